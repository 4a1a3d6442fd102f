/*
 * No-argument callback that EnvironmentListItem uses as its row click handler. Invoking it calls
 * RequestEditorActions.selectEnvironment with the stored view model and the environment's id.
 */
package com.dalberia.devcalls.desktop.features.environment

import com.dalberia.devcalls.presentation.request.RequestEditorActions
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment

internal class EnvironmentSelectAction(
    private val viewModel: RequestEditorViewModel,
    private val environment: RequestEnvironment,
) : () -> Unit {
    fun selectEnvironment() {
        RequestEditorActions.selectEnvironment(viewModel, environment.id)
    }

    override fun invoke() {
        selectEnvironment()
    }
}
