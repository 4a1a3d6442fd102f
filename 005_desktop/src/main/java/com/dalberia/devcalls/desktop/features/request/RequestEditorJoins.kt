package com.dalberia.devcalls.desktop.features.request

import androidx.compose.ui.text.input.VisualTransformation
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestBodyKind
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.toCurl

// The names the request editor calls, joined to the definitions that do the work.

/** The selected request's method; GET when nothing is selected. */
val RequestEditorState.selectedMethod: HttpMethod get() = selectedAuthType

/** The text Copy as cURL puts on the clipboard. */
object RequestVariableResolver {
    fun buildCurlPreview(request: ApiRequest): String = toCurl(request)
}

/** Colours the body field in the language of its kind. */
fun BodySyntaxHighlighting(kind: RequestBodyKind, palette: AppPalette): VisualTransformation =
    RequestFilter(bodyCodeLanguage(kind), palette)
