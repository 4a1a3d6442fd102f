/*
 * Pairs the window's current opacity with the callback that changes it.
 */
package com.dalberia.devcalls.desktop.components.surfaces

data class WindowAppearance(
    val opacity: Float,
    val onOpacityChange: (Float) -> Unit,
)
