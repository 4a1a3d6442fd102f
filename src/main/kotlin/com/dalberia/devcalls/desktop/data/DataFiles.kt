/*
 * Resolves a per-namespace data directory under each platform's usual application-data location.
 * It also writes text files by moving a temporary sibling over them, so readers see either the old
 * or the new contents when atomic moves are supported.
 */
package com.dalberia.devcalls.desktop.data

import java.io.File
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Locale

fun appDataDirFor(namespace: String): File {
    // For example, " Team Alpha/1 " becomes "team-alpha-1", and a blank name becomes "local".
    val safeNamespace = namespace.trim().lowercase(Locale.ROOT).replace(Regex("[^a-z0-9._-]"), "-").ifBlank { "local" }
    val userHome = System.getProperty("user.home")
    val os = System.getProperty("os.name").orEmpty().lowercase(Locale.ROOT)

    val base = when {
        os.contains("mac") ->
            File(userHome, "Library/Application Support/Dev Calls")

        os.contains("win") ->
            File(System.getenv("APPDATA")?.takeIf { it.isNotBlank() } ?: userHome, "Dev Calls")

        else ->
            File(System.getenv("XDG_DATA_HOME")?.takeIf { it.isNotBlank() } ?: "$userHome/.local/share", "dev-calls")
    }

    return File(base, safeNamespace)
}

fun writeTextAtomically(file: File, text: String) {
    file.parentFile?.mkdirs()
    // The temp file sits in the same directory so the move stays on one file system.
    val tempFile = File(file.parentFile, ".${file.name}.tmp")
    tempFile.writeText(text)
    try {
        Files.move(
            tempFile.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE,
        )
    } catch (error: AtomicMoveNotSupportedException) {
        Files.move(
            tempFile.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
        )
    }
}
