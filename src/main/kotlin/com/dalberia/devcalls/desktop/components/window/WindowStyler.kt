/*
 * Draws the compact window control dots in Compose and maps their clicks to AWT frame actions.
 * Maximize first tries native macOS full screen and falls back to toggling the frame's maximized
 * state. enableFullScreen separately opts a window into macOS full screen through reflection.
 */
package com.dalberia.devcalls.desktop.components.window

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import java.awt.Frame
import java.awt.Window

/**
 * Read from the system property on every access.
 */
private val isMacOs: Boolean
    get() = System.getProperty("os.name").startsWith("Mac", ignoreCase = true)

@Composable
fun renderWindowControls(
    onClose: () -> Unit,
    onMinimize: () -> Unit,
    onMaximize: () -> Unit,
) {
    // Left to right the buttons are close, minimize and maximize, 7 dp apart.
    Row(
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WindowControlButton(
            color = Color(0xFFFF5F57),
            onClick = onClose,
        )
        WindowControlButton(
            color = Color(0xFFFFBD2E),
            onClick = onMinimize,
        )
        WindowControlButton(
            color = Color(0xFF28C840),
            onClick = onMaximize,
        )
    }
}

@Composable
fun WindowControlButton(
    color: Color,
    onClick: () -> Unit,
) {
    // A 6 dp radius on a 12 dp box gives a full circle; clipping before background and clickable
    // keeps the fill inside that shape.
    Box(
        modifier =
            Modifier
                .width(12.dp)
                .height(12.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(color)
                .handCursor()
                .clickable(onClick = onClick),
    )
}

fun minimizeWindow(window: Window) {
    val frame = window as? Frame ?: return
    // OR keeps the existing bits, so a maximized frame comes back maximized after restore.
    // Non-Frame windows are ignored.
    frame.extendedState = frame.extendedState or Frame.ICONIFIED
}

fun toggleMacFullScreenOrMaximize(window: Window) {
    // False on non-macOS or when queuing the native call fails.
    if (!tryToggleMacFullScreen(window)) {
        toggleMaximize(window)
    }
}

fun toggleMaximize(window: Window) {
    val frame = window as? Frame ?: return
    frame.extendedState =
        if (frame.extendedState and Frame.MAXIMIZED_BOTH == Frame.MAXIMIZED_BOTH) {
            Frame.NORMAL
        } else {
            Frame.MAXIMIZED_BOTH
        }
}

fun enableFullScreen(window: Window) {
    if (!isMacOs) return

    // Reflection avoids a compile-time dependency on the Apple-only class; any failure, such as
    // the class being absent, is swallowed and leaves the window unchanged.
    runCatching {
        val fullScreenUtilitiesClass =
            Class.forName("com.apple.eawt.FullScreenUtilities")
        val setWindowCanFullScreen =
            fullScreenUtilitiesClass.getMethod(
                "setWindowCanFullScreen",
                Window::class.java,
                Boolean::class.javaPrimitiveType,
            )
        // Static method, so the receiver is null.
        setWindowCanFullScreen.invoke(null, window, true)
    }
}
