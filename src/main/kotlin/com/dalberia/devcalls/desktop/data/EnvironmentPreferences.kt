/*
 * Resolves a per-environment preferences node under the caller's package node.
 */
package com.dalberia.devcalls.desktop.data

import java.util.prefs.Preferences

object EnvironmentPreferences {

    fun environmentNode(type: Class<*>, environment: String): Preferences {
        // Example: " Prod EU" becomes "prod-eu"; blank input becomes "local".
        val key = environment
            .trim()
            .lowercase()
            .replace(Regex("[^a-z0-9._-]"), "-")
            .ifBlank { "local" }

        return Preferences.userNodeForPackage(type)
            .node("environments")
            .node(key)
    }
}
