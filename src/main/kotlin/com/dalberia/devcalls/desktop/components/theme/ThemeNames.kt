/*
 * Maps theme names onto components.surfaces and onto HttpMethod's colour extensions, so either
 * import path reaches the same types and colours.
 */
package com.dalberia.devcalls.desktop.components.theme

import androidx.compose.ui.graphics.Color
import com.dalberia.devcalls.domain.model.HttpMethod

// The screens reach the theme of AppTheme.kt and components/surfaces under these names too; each
// one stands for the definition it forwards to.

typealias AppPalette = com.dalberia.devcalls.desktop.components.surfaces.AppPalette
typealias Palette = AppPalette
typealias WindowAppearance = com.dalberia.devcalls.desktop.components.surfaces.WindowAppearance

/**
 * Declared with a getter, so every read goes to the surfaces package's LocalWindowAppearance.
 */
val LocalWindowAppearance get() = com.dalberia.devcalls.desktop.components.surfaces.LocalWindowAppearance

/**
 * Both colour functions only pass the call on to the HttpMethod extensions.
 */
fun methodColor(method: HttpMethod): Color = method.endpointColor()
fun methodBackground(method: HttpMethod): Color = method.endpointBackgroundColor()

// Status colours: green for a live or active state, amber while connecting, grey when idle.
val NeutralStatusColor = Color(0xFFA9AFBF)
