/*
 * Serializable record of installation ID, platform and app version; all three are required
 * strings.
 */
package com.dalberia.devcalls.desktop.data

import kotlinx.serialization.Serializable

@Serializable
internal data class DesktopFirstOpenPayload(
    val installationId: String,
    val platform: String,
    val appVersion: String,
)
