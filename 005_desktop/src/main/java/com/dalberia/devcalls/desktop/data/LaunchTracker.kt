/*
 * Counts launches in a per-environment preferences node and keeps the installation id used for the
 * first-open report. The id is created on the first launch and returned by
 * getFirstOpenInstallationId until markFirstOpenSent sets the flag.
 */
package com.dalberia.devcalls.desktop.data

import java.util.UUID

object LaunchTracker {

    /**
     * Reads and writes go to the "local" node until setEnvironment switches it.
     */
    private var prefs = EnvironmentPreferences.environmentNode(LaunchTracker::class.java, "local")

    fun setEnvironment(environment: String) {
        prefs = EnvironmentPreferences.environmentNode(LaunchTracker::class.java, environment)
    }

    fun registerLaunch(firstOpenSent: Boolean): Boolean {
        val newCount = prefs.getInt("launchCount", 0) + 1
        prefs.putInt("launchCount", newCount)
        if (newCount == 1) {
            prefs.put("firstOpenInstallationId", UUID.randomUUID().toString())
        }
        return LaunchPolicy.isSecondLaunch(newCount, firstOpenSent)
    }

    fun getFirstOpenInstallationId(): String? =
        if (prefs.getBoolean("firstOpenSent", false)) null
        else prefs.get("firstOpenInstallationId", null)

    fun markFirstOpenSent() {
        prefs.putBoolean("firstOpenSent", true)
    }
}
