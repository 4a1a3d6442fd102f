/*
 * Reads bundled version metadata, asks an update endpoint for a manifest and reports whether a
 * newer release exists. checkForUpdates builds the request URL from a configurable base URL plus
 * the platform and manifest version, then fetches and decodes the manifest on the IO dispatcher.
 * It compares the manifest with the installed version through isNewerVersion and hands an
 * AppUpdateState to the caller on the Main dispatcher. The lazily loaded properties feed version,
 * buildNumber, displayVersion and the default update URL.
 */
package com.dalberia.devcalls.desktop.features.update

import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Properties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Checks for updates of the desktop app.
 */
object UpdateChecker {
    private val json = Json {
        // Lets the manifest carry fields that AppUpdateManifest does not declare without failing
        // the decode.
        ignoreUnknownKeys = true
    }

    // Cached properties
    val props: Properties by lazy { loadProperties() }
    
    /**
     * Get the version from app-version.properties (e.g., "1.0.0")
     */
    val version: String by lazy { props.getProperty("version", "1.0.0") }
    
    /**
     * Get the build number from app-version.properties
     */
    val buildNumber: Int by lazy { props.getProperty("buildNumber", "1").toIntOrNull() ?: 1 }
    
    /**
     * Get the display version string (e.g., "1.0.0-42")
     */
    val displayVersion: String by lazy { props.getProperty("displayVersion", "${version}-${buildNumber}") }

    /**
     * Check for updates.
     * Fetches the manifest and notifies if an update is available.
     */
    fun checkForUpdates(
        onResult: (AppUpdateState) -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val state = try {
                val baseUrl = System.getProperty(
                    "devcalls.updateUrl",
                    props.getProperty("updateUrl", "https://updates.example/app-update")
                )
                // A base URL that already has a query keeps it, so "/u?ch=beta" becomes
                // "/u?ch=beta&platform=macos&manifestVersion=2".
                val separator = if (baseUrl.contains('?')) '&' else '?'
                val platform = getUpdatePlatform()
                val requestUrl = buildString {
                    append(baseUrl)
                    append(separator)
                    append("platform=")
                    append(URLEncoder.encode(platform, StandardCharsets.UTF_8))
                    append("&manifestVersion=")
                    append(2)
                }
                
                // readText blocks, which is why this runs on Dispatchers.IO; network, URL or JSON
                // failures all land in the catch below.
                val raw = URI(requestUrl).toURL().readText()
                val manifest = json.decodeFromString<AppUpdateManifest>(raw)
                
                // update stays null when downloadUrl is blank or the release is not newer, but
                // publishedAt is still reported.
                val update = manifest.takeIf {
                    it.downloadUrl.isNotBlank() && isNewerVersion(
                        remoteVersion = it.version,
                        remoteBuild = it.buildNumber,
                        installedVersion = version,
                        installedBuild = buildNumber,
                    )
                }

                AppUpdateState(
                    update = update,
                    publishedAt = manifest.publishedAt,
                ).also { currentState ->
                    // Show "Update available" notification if update found
                    currentState.update?.let { updateInfo ->
                        com.dalberia.devcalls.desktop.features.update.UpdateNotifier.showUpdateAvailableNotification(updateInfo)
                    }
                }
            } catch (error: Throwable) {
                // Any Throwable becomes an error state with a fallback text when the message is
                // null, so onResult is still called.
                AppUpdateState(
                    error = error.message ?: "Impossibile verificare gli aggiornamenti",
                )
            }

            // Switch to UI thread to callback
            CoroutineScope(Dispatchers.Main).launch {
                // The callback runs on the Main dispatcher, so callers can update UI state
                // directly.
                onResult(state)
            }
        }
    }

    fun runUpdater(
        manifest: AppUpdateManifest,
        onError: (String) -> Unit,
    ) {
        // Install the update from the manifest using UpdateInstaller
        com.dalberia.devcalls.desktop.features.update.UpdateInstaller.install(
            manifest = manifest,
            onError = onError,
        )
    }

    fun getUpdatePlatform(): String {
        // Allow override via system property
        System.getProperty("devcalls.updatePlatform")?.takeIf { it.isNotBlank() }?.let {
            // A blank override is ignored and detection falls through to os.name.
            return it
        }
        // "mac" is tested before "win"; every other OS name, not only Linux, maps to "linux".
        val osName = System.getProperty("os.name").lowercase()
        return when {
            osName.contains("mac") -> "macos"
            osName.contains("win") -> "windows"
            else -> "linux"
        }
    }

    private fun loadProperties(): Properties {
        return Properties().apply {
            // A missing resource leaves the Properties empty, so the getters fall back to "1.0.0"
            // and build 1.
            UpdateChecker::class.java.getResourceAsStream("/app-version.properties")?.use { load(it) }
        }
    }

    fun isNewerVersion(
        remoteVersion: String,
        remoteBuild: Int,
        installedVersion: String,
        installedBuild: Int,
    ): Boolean {
        // Drops any suffix after '-' and treats non-numeric parts as 0, e.g. "1.2-beta" becomes
        // [1, 2].
        val remote = remoteVersion.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
        val installed = installedVersion.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
        // Missing trailing parts count as 0, so "1.2" and "1.2.0" are equal and the build numbers
        // decide.
        val firstDifferent = (0 until maxOf(remote.size, installed.size)).firstOrNull {
            (remote.getOrElse(it) { 0 } != installed.getOrElse(it) { 0 })
        }
        val versionCompare = firstDifferent?.let { remote.getOrElse(it) { 0 }.compareTo(installed.getOrElse(it) { 0 }) } ?: 0
        // "1.10.0" against "1.9.3" differs at index 1, and 10 > 9 gives true whatever the builds;
        // with equal versions, remote build 5 against installed 4 gives true.
        return versionCompare > 0 || (versionCompare == 0 && remoteBuild > installedBuild)
    }
}
