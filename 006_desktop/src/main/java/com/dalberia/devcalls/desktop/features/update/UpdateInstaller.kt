/*
 * Downloads the installer named in an AppUpdateManifest and hands installation to an external
 * script, so the running app can quit and be replaced. install runs on an IO coroutine. It first
 * reports the download, ignoring any failure. It then picks macOS or Windows from os.name,
 * downloads into a fresh temp directory and writes the matching InstallerScripts script there. It
 * starts that script with the current PID and paths, then exits the JVM. Any exception before the
 * exit is shown on the Swing thread through onError and an error dialog.
 */
package com.dalberia.devcalls.desktop.features.update

import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import javax.swing.JOptionPane
import javax.swing.SwingUtilities
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UpdateInstaller {
    fun install(
        manifest: AppUpdateManifest,
        onError: (String) -> Unit,
    ) {
        // Network and file work stays off the Swing thread. On success the coroutine never
        // completes, because both install paths end in exitProcess.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                reportDownload(manifest)
                when {
                    // The "mac" test runs before the "win" test. Lowercasing means values such as
                    // "Mac OS X" or "Windows 10" match.
                    System.getProperty("os.name").lowercase().contains("mac") -> runMacInstall(manifest)
                    System.getProperty("os.name").lowercase().contains("win") -> runWindowsInstall(manifest)
                    else -> error("L'installazione automatica non è ancora disponibile su questa piattaforma")
                }
            }.onFailure { throwable ->
                SwingUtilities.invokeLater {
                    // The same text goes to onError and to the modal dialog, both on the event
                    // dispatch thread.
                    val message = throwable.message ?: "Impossibile scaricare o avviare l'aggiornamento"
                    onError(message)
                    JOptionPane.showMessageDialog(null, message, "Aggiornamento Dev Calls", JOptionPane.ERROR_MESSAGE)
                }
            }
        }
    }

    /// Reports the download to the server; any failure is ignored.
    private fun reportDownload(manifest: AppUpdateManifest) {
        runCatching {
            // The base URL comes from the devcalls.serverBaseUrl system property, then
            // serverBaseUrl in UpdateChecker.properties, then the built-in default. Trailing
            // slashes are trimmed so that appending /downloads gives no double slash.
            val serverBaseUrl = System.getProperty(
                "devcalls.serverBaseUrl",
                UpdateChecker.properties.getProperty(
                    "serverBaseUrl",
                    "https://api.updates-server.example",
                ),
            ).trimEnd('/')
            val connection = URI("$serverBaseUrl/downloads").toURL().openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = 5_000
            connection.readTimeout = 5_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            val event = UpdateDownloadEvent(
                platform = UpdateChecker.updatePlatform,
                version = manifest.fullVersion,
            )
            val payload = InstallerScripts.json.encodeToString(UpdateDownloadEvent.serializer(), event)
            connection.outputStream.use { it.write(payload.toByteArray()) }
            try {
                // Reading the response completes the request, and HttpURLConnection throws here on
                // an error status. The outer runCatching swallows that, and disconnect runs either
                // way.
                connection.inputStream.use { it.readBytes() }
            } finally {
                connection.disconnect()
            }
        }
    }

    /// Only allows HTTPS downloads and rejects an empty file.
    private fun downloadInstaller(url: String, path: Path) {
        val installerUrl = URI(url)
        // A URL without a scheme has a null scheme. That compares unequal to "https", so the
        // require fails with the HTTPS message.
        require(installerUrl.scheme.equals("https", ignoreCase = true)) {
            "L'installer deve essere scaricato tramite HTTPS"
        }
        val connection = installerUrl.toURL().openConnection()
        connection.connectTimeout = 15_000
        connection.readTimeout = 60_000
        connection.getInputStream().use { input ->
            Files.copy(input, path, StandardCopyOption.REPLACE_EXISTING)
        }
        // The size check runs only after the whole stream has been copied to disk.
        require(Files.size(path) > 0) { "L'installer scaricato è vuoto" }
    }

    /// Finds the .app bundle to replace on macOS, or null if there is none.
    private fun findAppBundle(): String? {
        val candidates = listOfNotNull(
            System.getProperty("jpackage.app-path"),
            ProcessHandle.current().info().command().orElse(null),
        )
        // For each candidate, walks up its ancestors and takes the nearest component ending in
        // .app. For example, a command under "Dev Calls.app/Contents/MacOS" yields the "Dev
        // Calls.app" directory. If that nearest match is not a directory, the next candidate is
        // tried rather than searching higher.
        return candidates.firstNotNullOfOrNull { candidate ->
            generateSequence(File(candidate)) { it.parentFile }
                .firstOrNull { it.name.endsWith(".app", ignoreCase = true) }
                ?.takeIf { it.isDirectory }
                ?.absolutePath
        }
    }

    /// Downloads and installs the update on macOS.
    private fun runMacInstall(manifest: AppUpdateManifest) {
        val directory = Files.createTempDirectory("dev-calls-update-")
        val installer = directory.resolve("dev-calls-${manifest.fullVersion}.dmg")
        val script = directory.resolve("install-update.sh")
        downloadInstaller(manifest.downloadUrl, installer)
        Files.writeString(script, InstallerScripts.macInstallScript, StandardCharsets.UTF_8)
        // Failing here throws before any process starts, so the app keeps running and the error
        // reaches onFailure.
        val applicationPath = findAppBundle() ?: error(
            "Impossibile individuare Dev Calls.app. Installa l'app nella cartella Applicazioni e riprova.",
        )
        // The argument order must match $1 to $4 in macInstallScript. Running the script through
        // /bin/sh means the file needs no execute permission.
        ProcessBuilder(
            "/bin/sh",
            script.toString(),
            ProcessHandle.current().pid().toString(),
            applicationPath,
            installer.toString(),
            directory.toString(),
        ).start()
        // Exiting right away lets the script's kill -0 loop see this PID disappear. The child
        // process is never waited for.
        exitProcess(0)
    }

    /// Downloads and installs the update on Windows.
    private fun runWindowsInstall(manifest: AppUpdateManifest) {
        val directory = Files.createTempDirectory("dev-calls-update-")
        val installer = directory.resolve("dev-calls-${manifest.fullVersion}.msi")
        val script = directory.resolve("install-update.ps1")
        downloadInstaller(manifest.downloadUrl, installer)
        Files.writeString(script, InstallerScripts.windowsInstallScript, StandardCharsets.UTF_8)
        // An empty result makes the script skip the relaunch, because its ApplicationPath test
        // fails.
        val applicationPath = System.getProperty("jpackage.app-path")
            ?.takeIf { it.isNotBlank() }
            ?: ProcessHandle.current().info().command().orElse("")
        // The named arguments bind to the script's param block. Bypass lets the freshly written
        // .ps1 run regardless of the machine's execution policy.
        ProcessBuilder(
            "powershell.exe",
            "-NoProfile",
            "-ExecutionPolicy",
            "Bypass",
            "-File",
            script.toString(),
            "-InstallerPath",
            installer.toString(),
            "-ApplicationPath",
            applicationPath,
            "-UpdateDirectory",
            directory.toString(),
        ).start()
        // The JVM exits as soon as PowerShell has started, without waiting for msiexec.
        exitProcess(0)
    }
}
