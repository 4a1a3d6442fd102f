package com.dalberia.devcalls.desktop.components.surfaces

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/** The pointer turns into a hand over the element while enabled. */
fun Modifier.handCursor(enabled: Boolean = true): Modifier {
    // When disabled, the receiver is returned unchanged and no hover icon is set.
    return if (enabled) pointerHoverIcon(PointerIcon.Hand) else this
}
