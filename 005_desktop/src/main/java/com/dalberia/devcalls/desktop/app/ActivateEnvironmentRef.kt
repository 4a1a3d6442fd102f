/*
 * Adapts a RequestEditorViewModel to a (String) -> Unit, so holders of a plain function can
 * activate an environment by id.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.activateEnvironment

internal class ActivateEnvironmentRef(
    private val viewModel: RequestEditorViewModel,
) : (String) -> Unit {
    internal fun activate(environmentId: String) =
        viewModel.activateEnvironment(environmentId)
    /**
     * Invoking the object is the same as calling activate with the id unchanged.
     */
    override fun invoke(environmentId: String) = activate(environmentId)
}
