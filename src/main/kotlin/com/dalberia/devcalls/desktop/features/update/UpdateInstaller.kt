/*
 * Downloads a platform-specific installer, verifies it against a SHA-256 checksum, writes a
 * bundled install script into a fresh temp directory, starts that script as a separate process and
 * then exits the app. launchUpdate runs everything on a background coroutine: it first posts a
 * best-effort download event to the server, then picks the macOS or Windows path from the OS name.
 * Both paths follow the same order: download and verify, write the script, check for unsaved
 * changes, spawn the script, exit. Any thrown failure is reported on the Swing thread through
 * onError and an error dialog.
 */
package com.dalberia.devcalls.desktop.features.update

import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import javax.swing.JOptionPane
import javax.swing.SwingUtilities
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object UpdateInstaller {
    fun launchUpdate(
        manifest: AppUpdateManifest,
        onError: (String) -> Unit,
    ) {
        // Each call builds its own scope on the default dispatcher, so the work is not tied to any
        // caller's scope or thread.
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                reportDownload(manifest)
                when {
                    // The "mac" test runs before the "win" test; any other OS name, such as Linux,
                    // reaches the error branch and is reported like any other failure.
                    System.getProperty("os.name").lowercase(Locale.ROOT).contains("mac") -> installOnMac(manifest)
                    System.getProperty("os.name").lowercase(Locale.ROOT).contains("win") -> installOnWindows(manifest)
                    else -> error("L'installazione automatica non è ancora disponibile su questa piattaforma")
                }
            }.onFailure { throwable ->
                SwingUtilities.invokeLater {
                    // Exceptions without a message fall back to this generic text for both the
                    // callback and the dialog.
                    val message = throwable.message ?: "Impossibile scaricare o avviare l'aggiornamento"
                    onError(message)
                    JOptionPane.showMessageDialog(
                        null,
                        message,
                        "Aggiornamento Dev Calls",
                        JOptionPane.ERROR_MESSAGE,
                    )
                }
            }
        }
    }

    private fun reportDownload(manifest: AppUpdateManifest) {
        // Wrapped in runCatching so a failed report never stops the installation.
        runCatching {
            val serverBaseUrl = System.getProperty(
                "devcalls.serverBaseUrl",
                UpdateChecker.properties.getProperty("serverBaseUrl", "https://api.update-server.example"),
            ).trimEnd('/')
            val connection = (URI("$serverBaseUrl/downloads").toURL().openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 5_000
                readTimeout = 5_000
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
            }

            connection.outputStream.use { output ->
                val payload = UpdateScripts.json.encodeToString(
                    UpdateDownloadEvent.serializer(),
                    UpdateDownloadEvent(
                        platform = UpdateChecker.getUpdatePlatform(),
                        version = manifest.version,
                    ),
                )
                output.write(payload.toByteArray(StandardCharsets.UTF_8))
            }

            try {
                // Reading the body completes the request; HttpURLConnection throws here on 4xx/5xx
                // responses, and the outer runCatching absorbs that.
                connection.inputStream.use { it.readBytes() }
            } finally {
                connection.disconnect()
            }
        }
    }

    private suspend fun installOnMac(manifest: AppUpdateManifest) {
        // A new directory per attempt holds the installer, the script and the log, and its path is
        // passed to the script.
        val updateDir = Files.createTempDirectory("dev-calls-update-")
        val installerPath = updateDir.resolve("dev-calls-${manifest.version}.dmg")
        val scriptPath = updateDir.resolve("install-update.sh")
        downloadInstaller(manifest, installerPath)
        Files.writeString(scriptPath, UpdateScripts.macOsScript, StandardCharsets.UTF_8)
        // Runs after the download, so the user is asked to save only when the update is ready to
        // launch.
        confirmNoUnsavedChanges()

        val appPath = findAppBundle() ?: error(
            "Impossibile individuare Dev Calls.app. Installa l'app nella cartella Applicazioni e riprova."
        )
        // Script arguments are the current PID, the .app path, the .dmg path and the update
        // directory; all output goes to install.log in that directory.
        ProcessBuilder(
            "/bin/sh",
            scriptPath.toString(),
            ProcessHandle.current().pid().toString(),
            appPath,
            installerPath.toString(),
            updateDir.toString(),
        ).redirectOutput(updateDir.resolve("install.log").toFile())
            .redirectErrorStream(true)
            .start()

        exitApplication()
    }

    private suspend fun installOnWindows(manifest: AppUpdateManifest) {
        val updateDir = Files.createTempDirectory("dev-calls-update-")
        val installerPath = updateDir.resolve("dev-calls-${manifest.version}.msi")
        val scriptPath = updateDir.resolve("install-update.ps1")
        downloadInstaller(manifest, installerPath)
        Files.writeString(scriptPath, UpdateScripts.windowsScript, StandardCharsets.UTF_8)
        confirmNoUnsavedChanges()

        // Prefers the packager's app-path property and falls back to the running command, which
        // may be an empty string.
        val appPath = System.getProperty("jpackage.app-path")
            ?.takeIf { it.isNotBlank() }
            ?: ProcessHandle.current().info().command().orElse("")
        // "-ExecutionPolicy Bypass" lets the freshly written .ps1 run regardless of the machine's
        // script policy.
        ProcessBuilder(
            "powershell.exe",
            "-NoProfile",
            "-ExecutionPolicy",
            "Bypass",
            "-File",
            scriptPath.toString(),
            "-InstallerPath",
            installerPath.toString(),
            "-ApplicationPath",
            appPath,
            "-UpdateDirectory",
            updateDir.toString(),
        ).start()

        exitApplication()
    }

    private suspend fun confirmNoUnsavedChanges() {
        // With no callback registered, the update is allowed.
        val canUpdate = UpdateChecker.isUpdateAllowed?.invoke() ?: true
        check(canUpdate) { "Alcune modifiche non sono state salvate. Salvale e riprova l'aggiornamento." }
    }

    private fun exitApplication(): Nothing {
        // Halts the JVM if a normal exit has not completed within the timeout
        Thread { forceHalt() }.apply {
            // Daemon status keeps the watchdog from holding the JVM open. If shutdown hooks block
            // exitProcess for more than 10 seconds, the watchdog halts the JVM.
            isDaemon = true
            name = "dev-calls-update-exit-watchdog"
            start()
        }
        exitProcess(0)
    }

    private fun forceHalt() {
        Thread.sleep(10_000)
        Runtime.getRuntime().halt(0)
    }

    private fun downloadInstaller(manifest: AppUpdateManifest, destination: Path) {
        val installerUri = URI(manifest.downloadUrl)
        // A URL with no scheme gives a null scheme, which fails this check as well.
        require(installerUri.scheme.equals("https", ignoreCase = true)) {
            "L'installer deve essere scaricato tramite HTTPS"
        }

        // The manifest checksum takes priority; if it is absent or unparseable, the ".sha256" file
        // next to the installer is tried, and only then does the update fail.
        val expectedChecksum = ChecksumVerifier.parseChecksum(manifest.checksum)
            ?: fetchChecksum(manifest.downloadUrl)
            ?: error("Impossibile verificare l'integrità dell'aggiornamento: checksum non disponibile.")

        val connection = installerUri.toURL().openConnection().apply {
            connectTimeout = 15_000
            readTimeout = 60_000
        }
        // The download stream and the destination go to computeSha256, whose result is checked
        // against the expected value below.
        val actualChecksum = connection.getInputStream().use { input ->
            ChecksumVerifier.computeSha256(input, destination)
        }
        // An empty download is rejected before checksum verification.
        require(Files.size(destination) > 0) { "L'installer scaricato è vuoto" }
        ChecksumVerifier.verifyChecksum(destination, expectedChecksum, actualChecksum)
    }

    private fun fetchChecksum(installerUrl: String): String? {
        // For example, ".../dev-calls.msi" becomes ".../dev-calls.msi.sha256"; at most 1024 bytes
        // are read, and any network error yields null.
        val checksumUrl = "$installerUrl.sha256"
        return runCatching {
            val connection = URI(checksumUrl).toURL().openConnection().apply {
                connectTimeout = 10_000
                readTimeout = 15_000
            }
            connection.getInputStream().use { input ->
                input.readNBytes(1024).toString(StandardCharsets.UTF_8)
            }
        }.getOrNull()?.let { content -> ChecksumVerifier.parseChecksum(content) }
    }

    /**
     * Walks up the parents of each candidate path to the first name ending in ".app". For example,
     * "/Applications/Dev Calls.app/Contents/MacOS/Dev Calls" gives "/Applications/Dev Calls.app".
     * If that ancestor is not a directory, the walk moves on to the next candidate.
     */
    private fun findAppBundle(): String? {
        val candidates = listOfNotNull(
            System.getProperty("jpackage.app-path"),
            ProcessHandle.current().info().command().orElse(null),
        )

        for (candidate in candidates) {
            var current: File? = File(candidate)
            while (current != null) {
                if (current.name.endsWith(".app", ignoreCase = true)) {
                    current.takeIf(File::isDirectory)?.absolutePath?.let { return it }
                    break
                }
                current = current.parentFile
            }
        }

        return null
    }
}
