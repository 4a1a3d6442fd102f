/*
 * Counts launches in a namespaced preferences node, creates a random installation id on the first
 * launch, and records whether the first-open report went out. FirstOpenAnalytics reads the pending
 * id from it and marks the report sent. Because setNamespace swaps the node, counts and ids are
 * kept per namespace.
 */
package com.dalberia.devcalls.desktop.data

import java.util.UUID

object LaunchTracker {
    private var prefs = NamespacedPrefs.get(LaunchTracker::class.java, "local")

    fun setNamespace(namespace: String) {
        prefs = NamespacedPrefs.get(LaunchTracker::class.java, namespace)
    }

    /**
     * Launches 1, 2 and 3 without a session return false, true and false.
     */
    fun recordLaunch(hasAuthSession: Boolean): Boolean {
        val launchCount = prefs.getInt("launchCount", 0) + 1
        prefs.putInt("launchCount", launchCount)
        if (launchCount == 1) {
            prefs.put("firstOpenInstallationId", UUID.randomUUID().toString())
        }
        return shouldSendFirstOpen(launchCount = launchCount, hasAuthSession = hasAuthSession)
    }

    fun getPendingInstallationId(): String? =
        if (prefs.getBoolean("firstOpenSent", false)) {
            null
        } else {
            prefs.get("firstOpenInstallationId", null)
        }

    fun markFirstOpenSent() {
        prefs.putBoolean("firstOpenSent", true)
    }
}
