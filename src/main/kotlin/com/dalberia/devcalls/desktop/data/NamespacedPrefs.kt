/*
 * Gives each store the Preferences node for a class and namespace by passing both unchanged to
 * EnvironmentPreferences.environmentNode.
 */
package com.dalberia.devcalls.desktop.data

import java.util.prefs.Preferences

/** The preference node of one app environment: EnvironmentPreferences.environmentNode under the name the stores call. */
object NamespacedPrefs {
    fun get(type: Class<*>, namespace: String): Preferences = EnvironmentPreferences.environmentNode(type, namespace)
}
