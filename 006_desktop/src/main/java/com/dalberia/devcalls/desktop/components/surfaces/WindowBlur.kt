package com.dalberia.devcalls.desktop.components.surfaces

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

fun Modifier.applyBlur(enabled: Boolean = true): Modifier {
    // When disabled, the receiver is returned unchanged and no hover icon is set.
    return if (enabled) pointerHoverIcon(PointerIcon.Hand) else this
}
