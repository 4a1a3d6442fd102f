/*
 * Adapts the editor view model into a (String) -> Unit callback that passes each import error
 * message to CollectionImportActions.showImportError.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import com.dalberia.devcalls.presentation.request.CollectionImportActions
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel

internal class ImportErrorHandler(
    private val receiver: RequestEditorViewModel,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        CollectionImportActions.showImportError(receiver, p1)
    }
}
