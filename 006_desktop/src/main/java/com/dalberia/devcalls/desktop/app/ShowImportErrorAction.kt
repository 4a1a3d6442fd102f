/*
 * (String) -> Unit adapter: invoking it passes the message unchanged to showImportError on the
 * held RequestEditorViewModel, through onImportError.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.showImportError

internal class ShowImportErrorAction(
    private val receiver: RequestEditorViewModel,
) : (String) -> Unit {
    fun onImportError(message: String) {
        this.receiver.showImportError(message)
    }

    override fun invoke(message: String) {
        onImportError(message)
    }
}
