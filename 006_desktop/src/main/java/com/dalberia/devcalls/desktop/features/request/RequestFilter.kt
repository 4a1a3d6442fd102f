package com.dalberia.devcalls.desktop.features.request

import androidx.compose.e.v.a_2
import androidx.compose.e.v.b.H
import androidx.compose.e.v.b.I
import androidx.compose.e.v.b.t
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.features.response.BodyHighlighter
import com.dalberia.devcalls.domain.model.BodyFormat

/**
 * Applies syntax colouring to an editable body, using the highlighting that responses use.
 */
internal class RequestFilter(private val profile: BodyFormat, private val config: AppPalette) : I {
    override fun filter(text: a_2): H {
        // Colour ranges come from the text's current content, so they follow every edit without
        // extra state.
        val ranges = BodyHighlighter.highlight(text.b(), ProfileMapper.map(profile), config)
        // The second argument is passed through unchanged; colouring adds no characters, so the
        // text length never changes.
        return H(
            ranges,
            t.a.a()
        )
    }
}
