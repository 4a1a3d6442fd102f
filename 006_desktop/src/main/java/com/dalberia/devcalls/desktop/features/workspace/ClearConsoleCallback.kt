/*
 * Wraps a request editor view model as a no-argument function that clears its console each time it
 * is invoked.
 */
package com.dalberia.devcalls.desktop.features.workspace

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.clearConsole

private class ClearConsoleCallback(
    private val viewModel: RequestEditorViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearConsole()
    }
}
