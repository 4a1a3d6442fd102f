/*
 * Shows at most one native macOS update notification per version: notifyIfAvailable records the
 * version under a lock, then hands display to the Swing event thread, and any failure along the
 * way clears the record so that version can be tried again.
 */
package com.dalberia.devcalls.desktop.features.update

import java.util.Locale
import javax.swing.SwingUtilities

object UpdateNotifier {
    @Volatile
    private var pendingVersion: String? = null


    fun notifyIfAvailable(manifest: AppUpdateManifest) {
        // Any OS name without "mac" returns here, before a version is recorded.
        if (!System.getProperty("os.name").lowercase(Locale.ROOT).contains("mac")) return
        val version = manifest.displayVersion
        // Check and set share one lock, so two concurrent calls for version 2.1 produce one
        // notification, and a repeated 2.1 returns here.
        synchronized(this) {
            if (version == pendingVersion) return
            pendingVersion = version
        }
        runCatching {
            SwingUtilities.invokeLater {
                showNativeNotification(manifest, version)
            }
        }.onFailure {
            clearPending(version)
        }
    }


    fun availableMessage(manifest: AppUpdateManifest): String =
        "È disponibile la versione ${manifest.displayVersion}"


    private fun clearPending(version: String) {
        synchronized(this) {
            // Only the failing version is cleared, so a newer version recorded meanwhile stays.
            if (version == pendingVersion) pendingVersion = null
        }
    }


    private fun showNativeNotification(manifest: AppUpdateManifest, version: String) {
        runCatching {
            DesktopNotifier.showNotification(
                title = "Dev Calls",
                identifier = "Aggiornamento disponibile",
                body = availableMessage(manifest),
            )
        }.onFailure {
            org.b.d.a(UpdateNotifier::class.java)
                .c("Unable to show the native update notification", it)
            clearPending(version)
        }
    }
}
