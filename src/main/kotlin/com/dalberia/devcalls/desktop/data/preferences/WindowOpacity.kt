/*
 * Reads and writes the window opacity straight through AppPreferences.backgroundOpacity; nothing
 * is cached or clamped here.
 */
package com.dalberia.devcalls.desktop.data.preferences

import com.dalberia.devcalls.desktop.data.AppPreferences

/** The window opacity kept in AppPreferences.backgroundOpacity (0.5 to 1). */
fun loadWindowOpacity(): Float = AppPreferences.backgroundOpacity

fun saveWindowOpacity(opacity: Float) {
    AppPreferences.backgroundOpacity = opacity
}
