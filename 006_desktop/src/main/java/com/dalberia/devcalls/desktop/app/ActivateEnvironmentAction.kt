/*
 * Adapts RequestEditorViewModel.activateEnvironment to a (String) -> Unit value: invoke passes the
 * environment name unchanged through onEnvironmentSelected.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.activateEnvironment

internal class ActivateEnvironmentAction(
    private val receiver: RequestEditorViewModel,
) : (String) -> Unit {
    fun onEnvironmentSelected(environment: String) {
        this.receiver.activateEnvironment(environment)
    }

    override fun invoke(environment: String) {
        onEnvironmentSelected(environment)
    }
}
