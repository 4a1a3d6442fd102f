/*
 * Wraps copying one string to the system clipboard as a suspend call.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.CoroutineScope

private class ClipboardCopyLambda(private val clipboard: Clipboard, private val text: String) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // StringSelection carries the text as an AWT string transferable, which ClipEntry passes
        // to the Compose clipboard.
        clipboard.setClipEntry(ClipEntry(StringSelection(text)))
    }
}
