/*
 * Checks ChecksumVerifier from start to finish. A stream is hashed into a temp file and a
 * published checksum line is parsed. A matching hash keeps the file, and a mismatch throws and
 * deletes it.
 */
package com.dalberia.devcalls.desktop.features.update

import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ChecksumVerifierTest {
    private val helloSha256 = "2cf24dba5fb0a30e26e83b2ac5b9e29e1b161e5c1fa7425e73043362938b9824"

    @Test
    fun `the published SHA-256 is accepted and a wrong one discards the download`() {
        val file = Files.createTempFile("dev-calls-update", ".dmg")
        val actual = ChecksumVerifier.computeSha256("hello".byteInputStream(), file)
        assertEquals(helloSha256, actual)
        // The published line differs from the computed hash by its sha256: prefix, its uppercase
        // hex and a trailing file name, and parseChecksum must strip all three for the next check
        // to pass.
        val published = ChecksumVerifier.parseChecksum("sha256:${helloSha256.uppercase()}  dev-calls.dmg")
        ChecksumVerifier.verifyChecksum(file, published!!, actual)
        assertTrue(Files.exists(file))

        assertFailsWith<IllegalStateException> {
            // Replacing every '2' changes the expected hash, so verification fails, and the next
            // assertion shows that the failure also removes the file.
            ChecksumVerifier.verifyChecksum(file, helloSha256.replace('2', '3'), actual)
        }
        assertFalse(Files.exists(file))
    }
}
