/*
 * Keeps the window background opacity in user preferences and clamps it to 0.5–1 on both read and
 * write.
 */
package com.dalberia.devcalls.desktop.data

import java.util.prefs.Preferences
import kotlin.ranges.coerceIn

object AppSettings {
    private val prefs = Preferences.userNodeForPackage(AppSettings::class.java)

    var backgroundOpacity: Float
        get() = prefs.getFloat("backgroundOpacity", 0.75f).coerceIn(0.5f, 1f)
        set(value) {
            prefs.putFloat("backgroundOpacity", value.coerceIn(0.5f, 1f))
        }
}
