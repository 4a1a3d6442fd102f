/*
 * Builds the app backdrop, a full-size gradient box with two translucent glows behind the caller's
 * content, and a modifier that gives panels the palette's glass look. The glow and tint colors
 * come from MaterialTheme, not from the palette, so a theme must be in scope.
 */
package com.dalberia.devcalls.desktop.components.surfaces

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.paletteBackground(palette: AppPalette, radius: Dp = 0.dp): Modifier {
    // One shape serves both the clip and the border, so the 1 dp outline follows the same corners;
    // the default radius 0 gives square corners.
    val shape = RoundedCornerShape(radius)
    // Clipping comes first so the glass fill stays inside the rounded shape.
    return clip(shape)
        .background(palette.glass)
        .border(BorderStroke(1.dp, palette.glassBorder), shape)
}

@Composable
fun AppBackground(
    palette: AppPalette,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // Each tint is composited over the background, so every gradient stop is opaque whenever
    // palette.background is opaque.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.linearGradient(colors = listOf(
                palette.background,
                MaterialTheme.colorScheme.primary.copy(alpha = 0.10f).compositeOver(palette.background),
                MaterialTheme.colorScheme.secondary.copy(alpha = 0.08f).compositeOver(palette.background)))),
    ) {
        // The -220 dp offset puts almost half of this 460 dp tall glow above the top edge.
        AmbientGlow(
            width = 820.dp,
            height = 460.dp,
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.20f),
            modifier = Modifier.align(Alignment.TopCenter).offset(y = (-220).dp),
        )
        // Shifting 120 dp right and 150 dp down from the bottom-end corner leaves part of this
        // glow outside the box.
        AmbientGlow(
            width = 620.dp,
            height = 560.dp,
            color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.24f),
            modifier = Modifier.align(Alignment.BottomEnd).offset(x = 120.dp, y = 150.dp),
        )
        // Content is drawn after the glows, so it sits on top of them.
        content()
    }
}

@Composable
private fun AmbientGlow(
    width: Dp,
    height: Dp,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // On a box that is not square, CircleShape draws a pill; for 820 by 460 dp, the rounded ends
    // have a 230 dp radius.
    Box(
        modifier = modifier
            .width(width)
            .height(height)
            .clip(CircleShape)
            .background(color),
    )
}
