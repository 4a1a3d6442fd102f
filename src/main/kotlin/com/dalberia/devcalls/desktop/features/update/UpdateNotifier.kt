/*
 * Shows at most one native update notification per version on macOS and does nothing on other
 * systems. notifyUpdate records the version under a lock before scheduling the notification on the
 * Swing event thread, so repeated or concurrent calls for the same version are dropped. If
 * scheduling or showing fails, clearNotifiedVersion resets the record so that a later call can try
 * again.
 */
package com.dalberia.devcalls.desktop.features.update

import java.util.Locale
import javax.swing.SwingUtilities

/**
 * Displays a native macOS notification for an available update, once per version.
 */
object UpdateNotifier {
    @Volatile
    private var lastNotifiedVersion: String? = null

    fun notifyUpdate(manifest: AppUpdateManifest) {
        val osName = System.getProperty("os.name").lowercase(Locale.ROOT)
        if (!osName.contains("mac")) {
            return
        }

        val version = manifest.fullVersion
        synchronized(this) {
            if (lastNotifiedVersion == version) {
                return
            }
            // The version is recorded before the notification is shown, so a second call that
            // arrives while the first is still queued returns early.
            lastNotifiedVersion = version
        }

        runCatching {
            SwingUtilities.invokeLater {
                showNativeNotification(manifest, version)
            }
        }.onFailure {
            clearNotifiedVersion(version)
        }
    }

    private fun showNativeNotification(manifest: AppUpdateManifest, version: String) {
        runCatching {
            val title = "Dev Calls"
            val subtitle = "Aggiornamento disponibile"
            val message = buildMessage(manifest)
            MacNotifier.showNotification(title, subtitle, message)
        }.onFailure { throwable ->
            org.slf4j.LoggerFactory.getLogger(UpdateNotifier::class.java)
                .warn("Unable to show the native update notification", throwable)
            clearNotifiedVersion(version)
        }
    }

    fun buildMessage(manifest: AppUpdateManifest): String {
        return "È disponibile la versione ${manifest.fullVersion}"
    }

    private fun clearNotifiedVersion(version: String) {
        synchronized(this) {
            // Clears only if no other version was recorded in the meantime, so a failed 1.2 does
            // not erase a later 1.3.
            if (lastNotifiedVersion == version) {
                lastNotifiedVersion = null
            }
        }
    }

}
