/*
 * Sends a one-time first-open analytics report. It gets the installation id from LaunchTracker and
 * stops when none is returned, derives a platform label from the OS name, and posts a JSON payload
 * from an IO coroutine. Only a 2xx reply calls markFirstOpenSent, so after a failure the id stays
 * available to a later call.
 */
package com.dalberia.devcalls.desktop.data

import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object FirstOpenReporter {

    private val json = Json

    fun sendFirstOpen(baseUrl: String, appVersion: String) {
        val installationId = LaunchTracker.getFirstOpenInstallationId() ?: return
        val platform = run {
            val name = System.getProperty("os.name").lowercase()
            // "mac" is tested before "win"; any unmatched name maps to "linux".
            when {
                name.contains("mac") -> "macos"
                name.contains("win") -> "windows"
                else -> "linux"
            }
        }
        // Returns at once; runCatching swallows network and encoding errors, so failures are
        // silent.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                // trimEnd keeps a trailing slash in baseUrl from doubling.
                val url = URI.create("${baseUrl.trimEnd('/')}/analytics/desktop-first-open").toURL()
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    connectTimeout = 5000
                    readTimeout = 5000
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                }
                val body = DesktopFirstOpenPayload(installationId, platform, appVersion)
                conn.outputStream.use { it.write(json.encodeToString(body).toByteArray(StandardCharsets.UTF_8)) }
                val responseCode = conn.responseCode
                conn.disconnect()
                // Only a successful response marks the first open as reported.
                if (responseCode in 200..299) {
                    LaunchTracker.markFirstOpenSent()
                }
            }
        }
    }
}
