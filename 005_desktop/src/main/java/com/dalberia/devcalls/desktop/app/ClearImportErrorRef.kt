/*
 * Adapts clearImportError to a () -> Unit, so invoking the object clears the import error on the
 * captured view model.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.clearImportError

internal class ClearImportErrorRef(
    private val viewModel: RequestEditorViewModel,
) : () -> Unit {
    internal fun clearError() = viewModel.clearImportError()
    override fun invoke() = clearError()
}
