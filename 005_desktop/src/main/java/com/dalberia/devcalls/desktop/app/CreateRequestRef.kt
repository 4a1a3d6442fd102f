/*
 * Binds a RequestEditorViewModel to a () -> Unit whose invocation runs
 * createRequestInSelectedCollection on that view model.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.createRequestInSelectedCollection

internal class CreateRequestRef(
    private val viewModel: RequestEditorViewModel,
) : () -> Unit {
    internal fun createRequest() = viewModel.createRequestInSelectedCollection()
    override fun invoke() = createRequest()
}
