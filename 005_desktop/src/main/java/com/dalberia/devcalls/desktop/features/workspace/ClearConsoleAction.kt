/*
 * Adapts the view model's clearConsole call into a () -> Unit value for any no-argument handler.
 */
package com.dalberia.devcalls.desktop.features.workspace

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.clearConsole

internal class ClearConsoleAction(private val viewModel: RequestEditorViewModel) : () -> Unit {
    override fun invoke() = viewModel.clearConsole()
}
