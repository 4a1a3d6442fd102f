/*
 * Persists three interface settings in this package's per-user Java Preferences node, read and
 * written through property accessors.
 */
package com.dalberia.devcalls.desktop.data

import java.util.prefs.Preferences

object AppPreferences {
    private val prefs = Preferences.userNodeForPackage(AppPreferences::class.java)

    /**
     * Clamped on both write and read, so setting 0.2 stores 0.5.
     */
    var backgroundOpacity: Float
        get() = prefs.getFloat("backgroundOpacity", 0.75f).coerceIn(0.5f, 1.0f)
        set(value) = prefs.putFloat("backgroundOpacity", value.coerceIn(0.5f, 1.0f))

    var darkTheme: Boolean
        get() = prefs.getBoolean("darkTheme", true)
        set(value) = prefs.putBoolean("darkTheme", value)

    var language: String?
        get() = prefs.get("language", null)
        set(value) = if (value == null) prefs.remove("language") else prefs.put("language", value)
}
