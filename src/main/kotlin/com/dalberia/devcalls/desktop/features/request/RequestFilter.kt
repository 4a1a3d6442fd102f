/*
 * Applies highlight, using the BodyFormat and AppPalette given at construction, to the text shown
 * in a field, and leaves character offsets unchanged.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.OffsetMapping
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.features.response.highlight
import com.dalberia.devcalls.desktop.features.response.BodyFormat

internal class RequestFilter(private val format: BodyFormat, private val palette: AppPalette) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val ranges = highlight(text.text, format, palette)
        // OffsetMapping.Identity maps every offset to itself, so the AnnotatedString from
        // highlight must keep exactly the characters of text.text; otherwise cursor and selection
        // offsets would point to the wrong positions.
        return TransformedText(
            ranges,
            OffsetMapping.Identity
        )
    }
}
