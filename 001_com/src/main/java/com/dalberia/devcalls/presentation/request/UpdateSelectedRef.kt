/*
 * Adapts updateSelected into a function value that takes an ApiRequest transform, bound to one
 * RequestEditorViewModel instance.
 */
package com.dalberia.devcalls.presentation.request

/** Reference to [updateSelected] bound to a view model. */
internal class UpdateSelectedRef(
    private val viewModel: RequestEditorViewModel,
) : (
    (com.dalberia.devcalls.domain.model.ApiRequest)
    -> com.dalberia.devcalls.domain.model.ApiRequest,
) -> Unit {
    /**
     * The argument maps one ApiRequest to another.
     */
    override fun invoke(
        transform: (com.dalberia.devcalls.domain.model.ApiRequest) -> com.dalberia.devcalls.domain.model.ApiRequest,
    ) {
        // Hands the transform over unchanged; nothing is applied here.
        viewModel.updateSelected(transform)
    }
}
