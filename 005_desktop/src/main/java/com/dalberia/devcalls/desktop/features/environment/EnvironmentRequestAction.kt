/*
 * Ties a row click to the presentation layer: each invoke reads the environment's id at call time
 * and passes it, with the held view model, to RequestEnvironmentActions.selectEnvironment.
 */
package com.dalberia.devcalls.desktop.features.environment

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.RequestEnvironmentActions

// Selects the environment when its row is clicked.
internal class EnvironmentRequestAction(
    private val viewModel: RequestEditorViewModel,
    private val environment: RequestEnvironment,
) : () -> Unit {
    override fun invoke() {
        RequestEnvironmentActions.selectEnvironment(viewModel, environment.id())
    }
}
