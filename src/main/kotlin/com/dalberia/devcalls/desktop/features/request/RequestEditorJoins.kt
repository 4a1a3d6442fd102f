package com.dalberia.devcalls.desktop.features.request

import androidx.compose.ui.text.input.VisualTransformation
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.domain.model.RequestBodyKind

// The names the request editor calls, joined to the definitions that do the work.

/** Colours the body field in the language of its kind. */
fun BodySyntaxHighlighting(kind: RequestBodyKind, palette: AppPalette): VisualTransformation =
    RequestFilter(bodyCodeLanguage(kind), palette)
