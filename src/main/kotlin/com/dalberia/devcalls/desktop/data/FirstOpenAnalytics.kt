/*
 * Sends a one-time first-open report. It takes the pending installation id from LaunchTracker,
 * classifies the operating system, and POSTs the payload on an IO coroutine without blocking the
 * caller. Only a 2xx status marks the report sent. Any other outcome leaves the id pending, so a
 * later call sends it again.
 */
package com.dalberia.devcalls.desktop.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.StandardCharsets

object FirstOpenAnalytics {
    private val json = Json

    fun reportFirstOpen(
        apiBaseUrl: String,
        appVersion: String,
    ) {
        // Returns with no request when no id has been created yet or the report is already marked
        // sent.
        val installationId = LaunchTracker.getPendingInstallationId() ?: return
        val os = System.getProperty("os.name").lowercase()
        // "Mac OS X" maps to macos and "Windows 11" to windows. Every other name, unknown ones
        // included, is labelled linux.
        val platform =
            when {
                os.contains("mac") -> "macos"
                os.contains("win") -> "windows"
                else -> "linux"
            }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Trimming avoids a double slash when the base URL ends with '/'.
                val url = (URI.create("${apiBaseUrl.trimEnd('/')}/analytics/desktop-first-open")).toURL()
                val connection =
                    (url.openConnection() as HttpURLConnection).apply {
                        requestMethod = "POST"
                        connectTimeout = 5000
                        readTimeout = 5000
                        doOutput = true
                        setRequestProperty("Content-Type", "application/json")
                    }
                val payload = DesktopFirstOpenPayload(installationId, platform, appVersion)
                connection.outputStream.use {
                    it.write(json.encodeToString(payload).toByteArray(StandardCharsets.UTF_8))
                }
                // Reading the status waits for the server's reply, bounded by the 5-second read
                // timeout.
                val code = connection.responseCode
                connection.disconnect()
                if (code in 200..299) LaunchTracker.markFirstOpenSent()
            } catch (e: Throwable) {
                // Failures are ignored; the report is retried on a later call.
            }
        }
    }
}
