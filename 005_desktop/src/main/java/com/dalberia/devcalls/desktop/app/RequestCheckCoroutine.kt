/*
 * Returns what RequestEditorActions.checkImportAllowed answers for the held view model, changing
 * no flags, unlike ImportCheckCoroutine.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorActions
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel

internal class RequestCheckCoroutine(private val viewModel: RequestEditorViewModel) {
    suspend fun runCheck(): Boolean =
        RequestEditorActions.checkImportAllowed(viewModel)
}
