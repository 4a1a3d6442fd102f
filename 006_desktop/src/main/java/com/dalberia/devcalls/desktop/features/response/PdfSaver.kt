package com.dalberia.devcalls.desktop.features.response

import com.dalberia.devcalls.domain.model.ApiResponse

import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.Base64

/**
 * Asks for a destination and writes the base64-encoded PDF body of [response] there.
 * Returns false when there is no PDF body, the dialog is cancelled or the file can't be written.
 */
fun saveResponse(response: ApiResponse): Boolean {
    // A response without a base64 body returns early, so no dialog is ever shown.
    val base64 = response.bodyBase64 ?: return false
    // Mode 1 is FileDialog.SAVE; making the dialog visible blocks until the user closes it.
    val dialog = FileDialog(null as Frame?, "Save PDF response", 1).apply {
        file = "response.pdf"
        isVisible = true
    }
    // A null file means the dialog was cancelled.
    val selectedFile = dialog.file ?: return false
    // Invalid base64 or a failed write returns false, and an existing file is overwritten.
    return runCatching { File(dialog.directory, selectedFile).writeBytes(Base64.getDecoder().decode(base64)) }.isSuccess
}
