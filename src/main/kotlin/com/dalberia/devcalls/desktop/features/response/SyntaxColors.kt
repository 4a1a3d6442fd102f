/*
 * Holds one color for each kind of syntax token and builds a fixed set of them from a palette. A
 * background with luminance below 0.5 gets the dark set, and every other background gets the light
 * set.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.dalberia.devcalls.desktop.components.theme.Palette

// Syntax highlighting colors, chosen by how dark the palette's background is.
internal data class SyntaxColors(
    val property: Color,
    val string: Color,
    val number: Color,
    val keyword: Color,
    val tag: Color,
    val comment: Color,
    val punctuation: Color,
) {
    companion object {
        fun createForTheme(palette: Palette): SyntaxColors {
            // luminance() gives relative luminance from 0 for black to 1 for white. A background
            // of exactly 0.5 therefore counts as light, while pure black gives 0 and picks the
            // dark set.
            val isDarkTheme = palette.background.luminance() < 0.5f
            return if (isDarkTheme) {
                // In the dark set, each of the seven token kinds has its own color.
                SyntaxColors(
                    property = Color(0xFF7DCFFF),
                    string = Color(0xFF9ECE6A),
                    number = Color(0xFFFF9E64),
                    keyword = Color(0xFFBB9AF7),
                    tag = Color(0xFF7AA2F7),
                    comment = Color(0xFF737AA2),
                    punctuation = Color(0xFFA9B1D6),
                )
            } else {
                // The light set gives property and tag the same color, so these two token kinds
                // look alike on light backgrounds.
                SyntaxColors(
                    property = Color(0xFF005CC5),
                    string = Color(0xFF22863A),
                    number = Color(0xFFB31D28),
                    keyword = Color(0xFF6F42C1),
                    tag = Color(0xFF005CC5),
                    comment = Color(0xFF6A737D),
                    punctuation = Color(0xFF586069),
                )
            }
        }
    }
}
