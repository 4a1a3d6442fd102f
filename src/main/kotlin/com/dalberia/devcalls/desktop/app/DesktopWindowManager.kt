package com.dalberia.devcalls.desktop.app

import java.awt.Desktop
import java.awt.EventQueue
import java.awt.Frame
import java.awt.Window
import java.awt.desktop.OpenURIEvent

/**
 * Keeps a reference to the main window and brings it to the front
 * when the OS opens a devcalls:// link.
 */
object DesktopWindowManager {
    /**
     * Null until a window is registered and again after that window is cleared. URI events that
     * arrive while it is null do nothing.
     */
    private var mainWindow: Window? = null

    /**
     * Register the OS-level handler for devcalls:// links, if the platform supports it.
     */
    fun registerOpenUriHandler() {
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        // Open-URI handling is optional on some platforms. Without this check, setting the handler
        // would throw.
        if (!desktop.isSupported(Desktop.Action.APP_OPEN_URI)) return
        desktop.setOpenURIHandler(::handleOpenUri)
    }

    /**
     * Store the reference to the main window.
     */
    fun setMainWindow(window: Window) {
        mainWindow = window
    }

    /**
     * Clear the main window reference if it is the given window.
     */
    fun clearMainWindow(window: Window) {
        // The reference is cleared only when it still points to the given window, so closing an
        // older window cannot clear a newer one.
        if (mainWindow === window) mainWindow = null
    }

    /**
     * De-iconify, show and focus the window.
     */
    private fun restoreAndFocusWindow(window: Window) {
        (window as? Frame)?.run {
            // Clears only the iconified bit and keeps any other state bits, such as maximized.
            if (extendedState and Frame.ICONIFIED != 0) {
                extendedState = extendedState and Frame.ICONIFIED.inv()
            }
        }
        window.isVisible = true
        window.toFront()
        window.requestFocus()
    }

    private fun restoreMainWindow() {
        mainWindow?.let(::restoreAndFocusWindow)
    }

    /**
     * Handle OS-level URI open requests (click on devcalls:// link).
     */
    private fun handleOpenUri(event: OpenURIEvent) {
        val uri = event.uri
        // The scheme is compared case-insensitively. Any other scheme is ignored.
        if (!uri.scheme.equals("devcalls", ignoreCase = true)) return

        // Restore and focus the window on the event dispatch thread.
        EventQueue.invokeLater { restoreMainWindow() }
    }
}
