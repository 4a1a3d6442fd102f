/*
 * Serializable bug report payload; both image fields may be omitted as null, and absent version or
 * OS fields take fixed defaults.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
internal data class ClientBugReportRequest(
    val title: String,
    val description: String,
    val imageBase64: String? = null,
    val imageMimeType: String? = null,
    val appVersion: String = "desktop",
    val operatingSystem: String = "unknown",
    val osVersion: String = "unknown",
)
