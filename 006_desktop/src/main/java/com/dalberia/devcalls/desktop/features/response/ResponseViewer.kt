package com.dalberia.devcalls.desktop.features.response

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Writes [text] to the system clipboard. */
private fun CoroutineScope.copyToClipboard(clipboard: Clipboard, text: String) {
    // setClipEntry suspends, so the write runs in a new coroutine on this scope.
    launch {
        clipboard.setClipEntry(ClipEntry(StringSelection(text)))
    }
}

/** Clears the pending copy action on dispose, unless another one has replaced it. */
@Composable
private fun ClearPendingCopyOnDispose(action: () -> Unit) {
    // Keyed on action, so a new lambda disposes the old effect and registers a new one.
    DisposableEffect(action) {
        onDispose {
            // Identity comparison keeps a newer pending action registered elsewhere from being
            // cleared by this one's disposal.
            if (PendingClipboardHolder.action === action) {
                PendingClipboardHolder.action = null
            }
        }
    }
}
