/*
 * Chooses between two fixed sets of syntax-highlighting colors, one per token kind, based on how
 * bright the app palette's background is, and returns the whole set from a single factory call.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.dalberia.devcalls.desktop.components.theme.AppPalette

/**
 * One color per token kind; being private, the class can only be built or read inside this file.
 */
private data class SyntaxColors(
    val property: Color,
    val string: Color,
    val number: Color,
    val keyword: Color,
    val tag: Color,
    val comment: Color,
    val punctuation: Color,
) {
    companion object {
        // Dark backgrounds get the first palette, everything else the light one.
        fun factory(palette: AppPalette): SyntaxColors {
            // luminance() runs from 0 for black to 1 for white, so black counts as dark while
            // white, or exactly 0.5, gets the light set.
            val isDark = palette.background.luminance() < 0.5f
            return if (isDark) {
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
