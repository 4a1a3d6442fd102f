package com.dalberia.devcalls.desktop.features.update

/**
 * State of the update check; publishedAt is empty rather than null when no date is known.
 */
data class AppUpdateState(
    val isChecking: Boolean = false,
    val update: AppUpdateManifest? = null,
    val error: String? = null,
    val publishedAt: String = "",
)

/** The name the app shell and the checker use for [AppUpdateState]. */
typealias UpdateState = AppUpdateState
