package com.dalberia.devcalls.desktop.components.theme

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.surfaces.AppBackground
import com.dalberia.devcalls.desktop.components.surfaces.paletteBackground as surfacePaletteBackground
import com.dalberia.devcalls.domain.model.HttpMethod

// The screens reach the theme of AppTheme.kt and components/surfaces under these names too; each
// one stands for the definition it forwards to.

typealias AppPalette = com.dalberia.devcalls.desktop.components.surfaces.AppPalette
typealias Palette = AppPalette
typealias DevCallsPalette = AppPalette
typealias WindowAppearance = com.dalberia.devcalls.desktop.components.surfaces.WindowAppearance

val LocalWindowAppearance get() = com.dalberia.devcalls.desktop.components.surfaces.LocalWindowAppearance

fun darkPalette(): AppPalette = DarkPalette
fun lightPalette(): AppPalette = LightPalette
fun devCallsTypography(): Typography = AppTypography

fun Modifier.paletteSurface(palette: AppPalette, radius: Dp = 0.dp): Modifier = surfacePaletteBackground(palette, radius)
fun Modifier.panelSurface(palette: AppPalette, radius: Dp = 0.dp): Modifier = surfacePaletteBackground(palette, radius)

@Composable
fun PaletteBackground(palette: AppPalette, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) =
    AppBackground(palette, modifier, content)

fun methodColor(method: HttpMethod): Color = method.endpointColor()
fun methodBackground(method: HttpMethod): Color = method.endpointBackgroundColor()

// Status colours: green for a live or active state, amber while connecting, grey when idle.
val BrandGreen get() = brandGreen
val Accent get() = brandGreen
val ConnectedColor get() = brandGreen
val StatusDotColor get() = brandGreen
val ConnectingColor get() = brandAmber
val NeutralStatusColor = Color(0xFFA9AFBF)
val idleStatusColor get() = NeutralStatusColor

// AppShell provides the window opacity under these names.
typealias WindowOpacity = WindowAppearance
val LocalWindowOpacity get() = LocalWindowAppearance
