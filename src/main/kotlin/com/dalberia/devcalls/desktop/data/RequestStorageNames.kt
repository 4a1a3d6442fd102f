/*
 * Aliases and one-line forwarders that expose RequestStorage and the top-level file helpers under
 * other names; nothing here adds logic.
 */
package com.dalberia.devcalls.desktop.data

import java.io.File

// Main.kt names the desktop store CachedRequestStore and switches it with setNamespace; it is
// RequestStorage (files under the per-user data dir that appDataDirFor names).
typealias CachedRequestStore = RequestStorage

fun RequestStorage.setNamespace(namespace: String) = selectWorkspace(namespace)

/** RequestStorage calls DataFiles.kt's functions through its file name. */
object DataFiles {
    // The call is fully qualified so it reaches the top-level function; unqualified, it would
    // resolve to this member and recurse forever.
    fun appDataDirFor(namespace: String): File = com.dalberia.devcalls.desktop.data.appDataDirFor(namespace)
    fun writeTextAtomically(file: File, text: String) = com.dalberia.devcalls.desktop.data.writeTextAtomically(file, text)
}
