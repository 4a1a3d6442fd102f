/*
 * Saves a PDF response through a native AWT save dialog and decodes the body only after a file is
 * chosen. Any failure is reported in a Swing error box, and false is returned.
 */
package com.dalberia.devcalls.desktop.features.response

import com.dalberia.devcalls.domain.model.ApiResponse

import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.Base64

import javax.swing.JOptionPane

/**
 * Asks for a target file and writes the Base64-encoded PDF body of [response] there.
 * Returns whether the file was written.
 */
internal fun savePdf(response: ApiResponse, errorMessageFor: (String) -> String): Boolean {
    val base64 = response.bodyBase64
    // Without a Base64 body there is nothing to write, so no dialog opens.
    if (base64 == null) return false
    val dialog = FileDialog(null as Frame?, "Save PDF response", FileDialog.SAVE).apply {
        file = "response.pdf"
        // The FileDialog is modal, so this call blocks until the user confirms or cancels.
        isVisible = true
    }
    val fileName = dialog.file
    // A null file name means the dialog was cancelled.
    if (fileName == null) return false
    return try {
        val target = File(dialog.directory, fileName)
        // Malformed Base64 throws IllegalArgumentException, which is caught below along with I/O
        // errors.
        target.writeBytes(Base64.getDecoder().decode(base64))
        true
    } catch (e: Exception) {
        // The message falls back to the exception class name, then to an empty string, before
        // errorMessageFor formats it.
        JOptionPane.showMessageDialog(
            null as Frame?,
            errorMessageFor(e.message ?: e::class.simpleName ?: ""),
            "Dev Calls",
            JOptionPane.ERROR_MESSAGE,
        )
        false
    }
}
