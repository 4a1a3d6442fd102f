/*
 * Holds the desktop app's shared visual constants and helpers: brand colors, a typography set, and
 * dark and light Palette instances that each pair a Material color scheme with extra colors.
 * Callers pick one Palette and pass it into appTextFieldColors and AppDropdownMenu. Those helpers
 * also read MaterialTheme for the primary color, so they must run inside composition under a
 * MaterialTheme. Extension functions map each HttpMethod to a foreground accent and a matching
 * translucent background.
 */
package com.dalberia.devcalls.desktop.components.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.dalberia.devcalls.domain.model.HttpMethod

val brandGreen = Color(0xFF45C98A)
val brandAmber = Color(0xFFE1B44F)
val brandOrange = Color(0xFFEE8D4A)

/**
 * Only five text styles are overridden; every other Typography slot keeps its Material 3 default,
 * and titleLarge sets no font size of its own.
 */
val AppTypography = Typography(
    bodyLarge = TextStyle(fontSize = 15.sp, fontFamily = FontFamily.SansSerif),
    bodyMedium = TextStyle(fontSize = 14.sp, fontFamily = FontFamily.SansSerif),
    bodySmall = TextStyle(fontSize = 12.sp, fontFamily = FontFamily.SansSerif),
    labelLarge = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.SansSerif),
    titleLarge = TextStyle(fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.SansSerif)
)

/**
 * After the color scheme, the nineteen extra colors are passed by position, so their order must
 * match Palette's constructor parameters; reordering them silently swaps roles. Colors are ARGB,
 * so 0x14FFFFFF is white at alpha 20/255, about 8%, which gives faint outlines over the dark
 * background.
 */
val DarkPalette = Palette(
    darkColorScheme(
        primary = Color(0xFF5B86F7),
        onPrimary = Color(0xFFF8FAFF),
        secondary = Color(0xFFA56AF5),
        onSecondary = Color(0xFFFDF9FF),
        background = Color(0xFF0D0F14),
        onBackground = Color(0xFFF7F8FC),
        surface = Color(0xFF181B23),
        onSurface = Color(0xFFF7F8FC),
        surfaceVariant = Color(0xFF262A34),
        error = Color(0xFFF06F73),
        outline = Color(0x14FFFFFF),
        outlineVariant = Color(0x14FFFFFF)
    ),
    Color(0xFF0D0F14),
    Color(0xCC11141A),
    Color(0xD9161921),
    Color(0xE6191C24),
    Color(0xE6161921),
    Color(0xE6101217),
    Color(0xE6262A34),
    Color(0xD9181B23),
    Color(0xFF343944),
    Color(0xC9181B23),
    Color(0xF2181B23),
    Color(0xB8262A34),
    Color(0x14FFFFFF),
    Color(0x2B5B86F7),
    Color(0x245B86F7),
    Color(0x14FFFFFF),
    Color(0xFFF7F8FC),
    Color(0xFFD9DCE5),
    Color(0xFFA9AFBF)
)

/**
 * Lists nineteen colors in the same order as DarkPalette, so each role exists in both themes. Here
 * most colors are opaque, and the light scheme leaves error at its Material default.
 */
val LightPalette = Palette(
    lightColorScheme(
        primary = Color(0xFF3B82F6),
        onPrimary = Color(0xFFFFFFFF),
        secondary = Color(0xFF8B5CF6),
        onSecondary = Color(0xFFFFFFFF),
        background = Color(0xFFFCFCFD),
        onBackground = Color(0xFF1A1C26),
        surface = Color(0xFFF4F5F7),
        onSurface = Color(0xFF1A1C26),
        surfaceVariant = Color(0xFFF2F3F6),
        outline = Color(0xFFE2E4EA),
        outlineVariant = Color(0xFFE2E4EA)
    ),
    Color(0xFFFCFCFD),
    Color.White,
    Color(0xFFF4F5F7),
    Color.White,
    Color(0xFFF7F8FA),
    Color(0xFFF2F3F6),
    Color(0xFFF2F3F6),
    Color(0xFFF4F5F7),
    Color(0xFFE2E4EA),
    Color(0xEFFFFFFF),
    Color.White,
    Color(0xFFF4F5F7),
    Color(0xFFE2E4EA),
    Color(0x203B82F6),
    Color(0x193B82F6),
    Color(0xFFE2E4EA),
    Color(0xFF1A1C26),
    Color(0xFF343742),
    Color(0xFF707583)
)

/**
 * Composable because it reads MaterialTheme.colorScheme. Focus states (cursor, label and border)
 * take the theme's primary color, with the border at 70% alpha. Text, container and unfocused
 * colors come from the passed palette, so a palette that disagrees with the active theme mixes
 * both.
 */
@Composable
fun appTextFieldColors(palette: Palette) = OutlinedTextFieldDefaults.colors(
    focusedTextColor = palette.text,
    unfocusedTextColor = palette.text,
    focusedContainerColor = palette.base,
    unfocusedContainerColor = palette.base,
    cursorColor = MaterialTheme.colorScheme.primary,
    focusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
    unfocusedBorderColor = palette.border,
    focusedLabelColor = MaterialTheme.colorScheme.primary,
    unfocusedLabelColor = palette.pine,
)

/**
 * Wraps Material 3 DropdownMenu with a fixed look: 12dp rounded corners, a palette.surface1
 * background, a 1dp palette.border outline and a 14dp shadow, opened 6dp below its anchor.
 */
@Composable
fun AppDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    palette: Palette,
    modifier: Modifier = Modifier,
    minWidth: Dp = 196.dp,
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit
) {
    // widthIn is chained after the caller's modifier, so the minWidth floor applies on top of any
    // caller constraints. Tonal elevation 0 keeps the container at exactly palette.surface1,
    // leaving depth to the shadow and border.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier.widthIn(min = minWidth),
        offset = DpOffset(0.dp, 6.dp),
        properties = properties,
        shape = RoundedCornerShape(12.dp),
        containerColor = palette.surface1,
        tonalElevation = 0.dp,
        shadowElevation = 14.dp,
        border = BorderStroke(1.dp, palette.border),
        content = content
    )
}

/**
 * The accent color an [HttpMethod] renders as; methods without their own color use a neutral grey.
 */
internal fun HttpMethod.endpointColor(): Color = when (this) {
    HttpMethod.GET -> Color(0xFF5B8CFF)
    HttpMethod.POST -> Color(0xFF42C878)
    HttpMethod.PUT -> Color(0xFFE7AD45)
    HttpMethod.DELETE -> Color(0xFFF06F73)
    HttpMethod.PATCH -> Color(0xFFA879F5)
    HttpMethod.OPTIONS -> Color(0xFF25B7C7)
    // TRACE and HEAD are named explicitly, yet they share the grey that the else branch gives any
    // other method.
    HttpMethod.TRACE, HttpMethod.HEAD -> Color(0xFFA9AFBF)
    else -> Color(0xFFA9AFBF)
}

/**
 * Translucent background tint matching [endpointColor].
 */
internal fun HttpMethod.endpointBackgroundColor(): Color = when (this) {
    // Each method keeps the same RGB as in endpointColor, with alpha 0x20 (32/255, about 13%),
    // while the grey uses 0x18. The two when-lists must stay in step whenever a method's color
    // changes.
    HttpMethod.GET -> Color(0x205B8CFF)
    HttpMethod.POST -> Color(0x2042C878)
    HttpMethod.PUT -> Color(0x20E7AD45)
    HttpMethod.DELETE -> Color(0x20F06F73)
    HttpMethod.PATCH -> Color(0x20A879F5)
    HttpMethod.OPTIONS -> Color(0x2025B7C7)
    HttpMethod.TRACE, HttpMethod.HEAD -> Color(0x18A9AFBF)
    else -> Color(0x18A9AFBF)
}
