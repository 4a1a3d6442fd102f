package com.dalberia.devcalls.desktop.features.update

import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.Properties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Servizio applicativo di aggiornamento: legge la versione installata, interroga il manifest
 * remoto e confronta le versioni.
 */
object UpdateChecker {
    private val json = Json {
        ignoreUnknownKeys = true
    }
    val properties: Properties by lazy { loadProperties() }
    val currentVersion: String by lazy { properties.getProperty("version", "1.0.0") }
    val buildNumber: Int by lazy { properties.getProperty("buildNumber", "1").toIntOrNull() ?: 1 }
    val versionSummary: String by lazy {
        properties.getProperty("displayVersion", "$currentVersion-$buildNumber")
    }

    @Volatile
    var isUpdateAllowed: (suspend () -> Boolean)? = null

    /**
     * Esegue il controllo degli aggiornamenti in modo asincrono e non bloccante
     * e consegna lo stato risultante al callback.
     */
    fun checkForContinuousUpdates(callback: (UpdateState) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val currentState = runCatching {
                // The system property overrides the bundled updateUrl, which in turn overrides the
                // built-in default.
                val baseUrl = System.getProperty(
                    "devcalls.updateUrl",
                    properties.getProperty("updateUrl", "https://api.updates.example/app-update"),
                )!!
                // Appends with '&' when the configured URL already carries a query string,
                // otherwise starts one with '?'.
                val separator = if ('?' in baseUrl) '&' else '?'
                val platform = URLEncoder.encode(
                    getUpdatePlatform(),
                    StandardCharsets.UTF_8,
                )
                val requestedUrl = baseUrl + "${separator}platform=$platform&manifestVersion=2"
                val connection = URI(requestedUrl).toURL().openConnection()
                connection.connectTimeout = 10_000
                connection.readTimeout = 15_000
                val body = connection.getInputStream().bufferedReader().use { it.readText() }
                val manifest = json.decodeFromString<AppUpdateManifest>(body)
                // A manifest with a blank downloadUrl is never offered as available, even when its
                // version is newer.
                val hasVerifiableAsset = manifest.downloadUrl.isNotBlank()
                val availableManifest = manifest.takeIf {
                    hasVerifiableAsset && isNewerVersion(it.version, it.buildNumber, currentVersion, buildNumber)
                }
                // The state keeps publishedAt even when no update is offered, so callers can
                // still show it.
                UpdateState(update = availableManifest, publishedAt = manifest.publishedAt).also { state ->
                    state.update?.let { manifest ->
                        UpdateNotifier.notifyUpdate(manifest)
                    }
                }
            }.getOrElse { error ->
                UpdateState(error = error.message ?: "Impossibile verificare gli aggiornamenti")
            }
            // Riporta il callback sul thread UI.
            CoroutineScope(Dispatchers.Main).launch {
                callback(currentState)
            }
        }
    }

    /**
     * Delega l'avvio dell'aggiornamento a [UpdateInstaller].
     */
    fun downloadUpdate(manifest: AppUpdateManifest, callback: (String) -> Unit) {
        UpdateInstaller.launchUpdate(manifest, callback)
    }

    fun getUpdatePlatform(): String {
        // A non-blank devcalls.updatePlatform property overrides detection from os.name.
        System.getProperty("devcalls.updatePlatform")?.takeIf { it.isNotBlank() }?.let { return it }
        val osName = System.getProperty("os.name").lowercase(Locale.ROOT)
        return when {
            osName.contains("mac") -> "macos"
            osName.contains("win") -> "windows"
            else -> "linux"
        }
    }

    /**
     * Confronta le versioni numeriche separate da punti (ignorando il suffisso dopo '-')
     * con il build number come spareggio.
     */
    fun isNewerVersion(
        candidateVersion: String,
        candidateBuild: Int,
        currentVersion: String,
        currentBuild: Int,
    ): Boolean {
        val candidateParts = candidateVersion.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
        val currentParts = currentVersion.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
        // Missing or non-numeric segments count as 0, so "1.2" equals "1.2.0" and "1.2.x" equals
        // "1.2.0".
        val comparison = (0 until maxOf(candidateParts.size, currentParts.size))
            .firstOrNull { candidateParts.getOrElse(it) { 0 } != currentParts.getOrElse(it) { 0 } }
            ?.let { candidateParts.getOrElse(it) { 0 }.compareTo(currentParts.getOrElse(it) { 0 }) }
            ?: 0
        // The build number only decides when every version segment is equal: 1.2.0 build 5 is
        // newer than 1.2 build 4, but 1.1.9 build 99 is not newer than 1.2.0 build 1.
        return comparison > 0 || comparison == 0 && candidateBuild > currentBuild
    }

    /**
     * A missing resource yields empty properties, so the version defaults apply.
     */
    private fun loadProperties(): Properties {
        return Properties().also { props ->
            UpdateChecker::class.java.getResourceAsStream("/app-version.properties")?.use(props::load)
        }
    }
}
