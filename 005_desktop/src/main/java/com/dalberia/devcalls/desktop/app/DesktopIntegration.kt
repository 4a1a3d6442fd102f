/*
 * Brings the recorded window forward when the desktop hands the app a devcalls URI. registerWindow
 * records the window, installOpenUriHandler must run once for events to arrive, and handleOpenUri
 * filters the scheme before bringToFront runs on the AWT event thread.
 */
package com.dalberia.devcalls.desktop.app

import java.awt.Desktop
import java.awt.EventQueue
import java.awt.Frame
import java.awt.Window
import java.awt.desktop.OpenURIEvent

object DesktopIntegration {
    private var activeWindow: Window? = null

    fun registerWindow(window: Window) {
        activeWindow = window
    }

    fun unregisterWindow(window: Window) {
        // Clears only if this window is still the recorded one, so unregistering an older window
        // keeps a newer one.
        if (window == activeWindow) {
            activeWindow = null
        }
    }

    fun installOpenUriHandler() {
        // Returns quietly where Desktop or APP_OPEN_URI is unsupported, leaving URI opens
        // unhandled.
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        if (!desktop.isSupported(Desktop.Action.APP_OPEN_URI)) return
        desktop.setOpenURIHandler(::handleOpenUri)
    }

    private fun bringToFront() {
        val window = activeWindow ?: return
        if (window is Frame && window.extendedState and Frame.ICONIFIED != 0) {
            // Clears just the ICONIFIED bit: ICONIFIED|MAXIMIZED_BOTH (7) becomes 6, so the window
            // comes back maximized.
            val deIconify = window.extendedState and Frame.ICONIFIED.inv()
            window.extendedState = deIconify
        }
        window.isVisible = true
        window.toFront()
        window.requestFocus()
    }

    private fun handleOpenUri(event: OpenURIEvent) {
        // A null scheme compares unequal here, so such URIs are ignored.
        if (!event.uri.scheme.equals("devcalls", ignoreCase = true)) return
        EventQueue.invokeLater {
            bringToFront()
        }
    }
}
