/*
 * Gives composables the window appearance; without a provider, opacity is 1 and changes do
 * nothing.
 */
package com.dalberia.devcalls.desktop.components.surfaces

import androidx.compose.runtime.staticCompositionLocalOf

val LocalWindowAppearance = staticCompositionLocalOf {
    WindowAppearance(
        opacity = 1f,
        onOpacityChange = {},
    )
}
