package com.dalberia.devcalls.desktop.data

import kotlinx.serialization.Serializable

/**
 * JSON body that FirstOpenAnalytics posts for one installation's first open.
 */
@Serializable
data class DesktopFirstOpenPayload(
    val installationId: String,
    val platform: String,
    val appVersion: String,
)
