/*
 * No-argument function value that calls clearGeneratedSwagger on the held RequestEditorViewModel
 * each time it is invoked.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.clearGeneratedSwagger

internal class ClearSwaggerAction(
    private val receiver: RequestEditorViewModel,
) : () -> Unit {
    fun clearSwagger() {
        this.receiver.clearGeneratedSwagger()
    }

    override fun invoke() {
        clearSwagger()
    }
}
