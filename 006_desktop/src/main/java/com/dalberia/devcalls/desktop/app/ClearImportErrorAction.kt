/*
 * Wraps RequestEditorViewModel.clearImportError as a no-argument function value, so it can be
 * passed wherever a () -> Unit is expected.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.clearImportError

internal class ClearImportErrorAction(
    private val receiver: RequestEditorViewModel,
) : () -> Unit {
    fun onClearImportError() {
        this.receiver.clearImportError()
    }

    override fun invoke() {
        onClearImportError()
    }
}
