/*
 * No-argument function value: each invoke calls createRequestInSelectedCollection on the held
 * RequestEditorViewModel and returns nothing.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.createRequestInSelectedCollection

internal class CreateRequestAction(
    private val receiver: RequestEditorViewModel,
) : () -> Unit {
    fun createRequest() {
        this.receiver.createRequestInSelectedCollection()
    }

    override fun invoke() {
        createRequest()
    }
}
