package com.dalberia.devcalls.presentation.request

/** Reference to [refreshWorkspace] bound to a view model. */
internal class RefreshWorkspaceRef(
    private val viewModel: RequestEditorViewModel,
) : suspend (String) -> Unit {
    /**
     * Suspends until the view model's refresh returns, so callers resume only after it completes
     * or throws.
     */
    override suspend fun invoke(reason: String) {
        viewModel.refreshWorkspace(reason)
    }
}
