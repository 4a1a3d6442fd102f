/*
 * Serializable crash record where id, category, message and appVersion must be supplied, while
 * occurredAtEpochMillis falls back to the current epoch milliseconds when omitted.
 */
package com.dalberia.devcalls.desktop.data

import kotlinx.serialization.Serializable

/**
 * When the optional fields are left out, a report has a null stack trace, empty context, platform
 * "desktop-jvm" and inFlight false.
 */
@Serializable
internal data class PendingCrashReport(
    val id: String,
    val category: String,
    val message: String,
    val stackTrace: String? = null,
    val context: Map<String, String> = emptyMap(),
    val appVersion: String,
    val platform: String = "desktop-jvm",
    val occurredAtEpochMillis: Long = System.currentTimeMillis(),
    val inFlight: Boolean = false,
)
