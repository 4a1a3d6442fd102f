/*
 * Adapts reportClientError into a three-argument function value bound to one
 * RequestEditorViewModel instance.
 */
package com.dalberia.devcalls.presentation.request

/** Reference to [reportClientError] bound to a view model. */
internal class ReportClientErrorRef(
    private val viewModel: RequestEditorViewModel,
) : (String, Throwable, Map<String, String>) -> Unit {
    override fun invoke(
        context: String,
        throwable: Throwable,
        extra: Map<String, String>,
    ) {
        // Forwards context, throwable and extra in the same order.
        viewModel.reportClientError(context, throwable, extra)
    }
}
