/*
 * Lets a MutableState<UpdateState> be passed as a plain () -> Unit; each invocation runs
 * checkForUpdates on the captured state.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.runtime.MutableState
import com.dalberia.devcalls.desktop.features.update.UpdateState

internal class CheckForUpdatesRef(
    private val state: MutableState<UpdateState>,
) : () -> Unit {
    internal fun runCheckForUpdates() = checkForUpdates(state)
    override fun invoke() = runCheckForUpdates()
}
