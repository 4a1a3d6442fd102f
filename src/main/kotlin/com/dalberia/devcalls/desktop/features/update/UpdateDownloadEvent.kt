/*
 * Serializable record of one update download, keyed by platform and version.
 */
package com.dalberia.devcalls.desktop.features.update

import kotlinx.serialization.Serializable

/**
 * A missing source field decodes as "app-update".
 */
@Serializable
data class UpdateDownloadEvent(
    val platform: String,
    val version: String,
    val source: String = "app-update",
)
