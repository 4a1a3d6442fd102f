/*
 * Serializable crash report payload: category, message and occurredAtEpochMillis have no defaults
 * and must be supplied, while the other fields fall back to defaults.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
internal data class ClientCrashReportRequest(
    val category: String,
    val message: String,
    val stackTrace: String? = null,
    val context: Map<String, String> = emptyMap(),
    val appVersion: String = "desktop",
    val platform: String = "desktop-jvm",
    val occurredAtEpochMillis: Long,
)
