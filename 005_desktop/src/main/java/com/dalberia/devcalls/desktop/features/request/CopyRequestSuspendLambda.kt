/*
 * Copies a request to the clipboard as AWT string text produced by
 * RequestActions3.formatForClipboard, suspending while the clipboard entry is set.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.presentation.request.RequestActions3
import java.awt.datatransfer.StringSelection

internal suspend fun runCopy(clipboard: Clipboard, request: ApiRequest) {
    clipboard.setClipEntry(ClipEntry(StringSelection(RequestActions3.formatForClipboard(request))))
}
