/*
 * Behaves exactly like CheckForUpdatesActionOne: each invoke calls checkForUpdates with the held
 * update state.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.d.aq
import com.dalberia.devcalls.desktop.features.update.AppUpdateState

internal class CheckForUpdatesActionTwo(
    private val updateState: aq<AppUpdateState>,
) : () -> Unit {
    fun invokeCheckForUpdates() {
        checkForUpdates(updateState)
    }

    override fun invoke() {
        invokeCheckForUpdates()
    }
}
