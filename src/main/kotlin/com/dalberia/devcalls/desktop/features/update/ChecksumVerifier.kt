/*
 * Checks downloaded update files against a published SHA-256: parseChecksum normalizes the sidecar
 * text, computeSha256 hashes while copying to disk, and verifyChecksum compares the two and
 * deletes the file on mismatch.
 */
package com.dalberia.devcalls.desktop.features.update

import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.security.DigestInputStream
import java.security.MessageDigest
import java.util.Locale

object ChecksumVerifier {
    private val sha256Pattern = Regex("[0-9a-fA-F]{64}")

    fun parseChecksum(sidecar: String): String? {
        // Only the first whitespace-separated token counts, so "ABCD… update.zip" yields the hash;
        // anything but exactly 64 hex characters returns null.
        val token = sidecar.trim().split(Regex("\\s+")).firstOrNull() ?: return null
        val value = token.removePrefix("sha256:")
        return value.takeIf { sha256Pattern.matches(it) }?.lowercase(Locale.ROOT)
    }

    fun computeSha256(source: InputStream, target: Path): String {
        val digest = MessageDigest.getInstance("SHA-256")
        DigestInputStream(source, digest).use { input ->
            Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING)
        }
        // Each byte becomes two lowercase hex digits, 64 characters in all, once the copy has read
        // the stream to its end.
        return digest.digest().joinToString("") { byte -> "%02x".format(byte) }
    }

    fun verifyChecksum(downloadedFile: Path, expectedChecksum: String, actualChecksum: String) {
        val expectedBytes = expectedChecksum.lowercase(Locale.ROOT).toByteArray(Charsets.UTF_8)
        val actualBytes = actualChecksum.lowercase(Locale.ROOT).toByteArray(Charsets.UTF_8)
        // Both sides are lowercased first, so "AB…" matches "ab…"; isEqual checks every byte.
        if (!MessageDigest.isEqual(expectedBytes, actualBytes)) {
            Files.deleteIfExists(downloadedFile)
            error("L'aggiornamento scaricato non corrisponde al checksum pubblicato ed è stato scartato. Riprova più tardi.")
        }
    }
}
