/*
 * Holds one text and, when launchCopy runs, places it on the Compose clipboard as an AWT string
 * selection wrapped in a clip entry.
 */
package com.dalberia.devcalls.desktop.features.openapi

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.CoroutineScope

internal class CopyToClipboard(
    private val clipboard: Clipboard,
    private val text: String,
) {
    suspend fun launchCopy(scope: CoroutineScope) {
        clipboard.setClipEntry(
            ClipEntry(
                StringSelection(text),
            ),
        )
    }
}
