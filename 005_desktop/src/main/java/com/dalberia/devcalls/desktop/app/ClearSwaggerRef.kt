/*
 * Exposes clearGeneratedSwagger on a captured RequestEditorViewModel as a no-argument function;
 * each invocation calls it once.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.clearGeneratedSwagger

internal class ClearSwaggerRef(
    private val viewModel: RequestEditorViewModel,
) : () -> Unit {
    internal fun clearSwagger() = viewModel.clearGeneratedSwagger()
    override fun invoke() = clearSwagger()
}
