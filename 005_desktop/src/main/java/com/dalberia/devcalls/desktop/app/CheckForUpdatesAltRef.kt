/*
 * Wraps a MutableState<UpdateState> as a () -> Unit that hands it to checkForUpdates; its body
 * matches CheckForUpdatesRef.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.runtime.MutableState
import com.dalberia.devcalls.desktop.features.update.UpdateState

internal class CheckForUpdatesAltRef(
    private val state: MutableState<UpdateState>,
) : () -> Unit {
    internal fun runCheckForUpdatesAlt() = checkForUpdates(state)
    override fun invoke() = runCheckForUpdatesAlt()
}
