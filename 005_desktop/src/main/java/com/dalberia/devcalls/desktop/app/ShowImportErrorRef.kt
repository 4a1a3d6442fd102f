/*
 * Turns a RequestEditorViewModel into a (String) -> Unit; each invocation forwards the message
 * unchanged to showImportError.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.showImportError

internal class ShowImportErrorRef(
    private val viewModel: RequestEditorViewModel,
) : (String) -> Unit {
    internal fun showError(message: String) = viewModel.showImportError(message)
    override fun invoke(message: String) = showError(message)
}
