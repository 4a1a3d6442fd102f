/*
 * Acts as a suspend function of a coroutine scope; each invocation formats the request through
 * RequestEditor.formatRequest and passes the text, wrapped in a StringSelection and then f, to
 * clipboard.a.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.e.o.f
import androidx.compose.e.o.g

import com.dalberia.devcalls.domain.model.ApiRequest

import java.awt.datatransfer.StringSelection

import kotlinx.coroutines.CoroutineScope

/**
 * Copies the textual form of [request] to the clipboard.
 */
private class CopyRequestLambda(private val clipboard: g, private val request: ApiRequest) :
    suspend (CoroutineScope) -> Unit {
    suspend fun copyRequest() {
        clipboard.a(
            f(StringSelection(RequestEditor.formatRequest(request)))
        )
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is ignored.
        return copyRequest()
    }
}
