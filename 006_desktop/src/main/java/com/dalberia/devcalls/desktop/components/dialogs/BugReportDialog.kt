/*
 * Shows a bug-report dialog where the user enters a name and a description and can attach an image
 * from disk. The entered text and the attachment live in the dialog's own remembered state. On
 * submit they are handed to the caller, who owns the submitting flag and the error text and feeds
 * them back in to lock the controls and show failures. Choosing an image opens a native file
 * chooser. The chosen picture is shrunk, re-encoded as JPEG and wrapped as a Base64 attachment.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import java.awt.FileDialog
import java.awt.Frame
import java.awt.RenderingHints
import java.awt.Window
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.math.max
import kotlin.math.min
import kotlin.io.use

/**
 * The caller must set submitting while a send is in flight: it disables the picker, the cancel
 * button and the submit button, and changes the submit label.
 */
@Composable fun BugReportDialog(
    palette: AppPalette,
    window: Window,
    submitting: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onSubmit: (name: String, message: String, attachment: Attachment?) -> Unit,
) {
    // Held with remember, so the typed values survive recomposition but are lost when the dialog
    // leaves the composition.
    var name by remember { mutableStateOf("") }
    var messageText by remember { mutableStateOf("") }
    var attachment by remember { mutableStateOf<Attachment?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                "Bug?",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    name,
                    { name = it },
                    label = { Text("Nome") },
                    singleLine = true,
                )
                OutlinedTextField(
                    messageText,
                    { messageText = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Descrizione") },
                    minLines = 4,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A cancelled selection clears the current attachment
                    OutlinedButton(onClick = { attachment = pickImageAttachment(window) }, enabled = !submitting) {
                        Text(if (attachment == null) "Allega immagine" else "Cambia immagine")
                    }
                    attachment?.let {
                        Text(it.name, color = palette.secondaryText)
                    }
                }
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onSubmit(name.trim(), messageText.trim(), attachment) },
                enabled = name.isNotBlank() && messageText.isNotBlank() && !submitting,
            ) {
                Text(if (submitting) "Invio…" else "Invia")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !submitting) { Text("Annulla") } },
        containerColor = palette.dialogBackground,
    )
}

/**
 * Returns null when the user cancels or the file cannot be decoded as an image.
 */
private fun pickImageAttachment(window: Window): Attachment? {
    // If the window is not a Frame, the chooser gets no parent. Making it visible blocks until the
    // user closes the modal dialog.
    val dialog = FileDialog(window as? Frame, "Seleziona immagine", FileDialog.LOAD).apply {
        // Matches the extension case-insensitively, so "SHOT.PNG" is listed too.
        filenameFilter = FilenameFilter { _, filename -> filename.endsWith(".png", true) || filename.endsWith(".jpg", true) || filename.endsWith(".jpeg", true) }
        isVisible = true
    }
    val selectedFile = dialog.file?.let { File(dialog.directory, it) } ?: return null
    // ImageIO.read itself returns null when no reader fits the file, which also ends here with
    // null.
    val image = try { ImageIO.read(selectedFile) } catch (e: IOException) { null } ?: return null
    // Downscale so the longest side is at most 1600 px, then re-encode as JPEG
    val maxSide = 1600.0
    // Only shrinks, never enlarges. A 4000x3000 image gets scale 0.4 and becomes 1600x1200, while
    // an 800x600 image keeps scale 1.0.
    val scale = min(1.0, maxSide / max(image.width, image.height))
    val width = (image.width * scale).toInt().coerceAtLeast(1)
    // Stops a side from truncating to zero, which BufferedImage rejects. For example, 5000x2 gives
    // 1600x0.64, which becomes 1600x1.
    val height = (image.height * scale).toInt().coerceAtLeast(1)
    // An RGB type with no alpha channel is used because JPEG stores no alpha.
    val scaled = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val graphics = scaled.createGraphics()
    try {
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
        graphics.drawImage(image, 0, 0, width, height, null)
    } finally {
        graphics.dispose()
    }
    val bytes = ByteArrayOutputStream().use { output ->
        ImageIO.write(scaled, "jpg", output)
        output.toByteArray()
    }
    // The name is the original file name even when that file was a PNG. The content and MIME type
    // are always JPEG.
    return Attachment(selectedFile.name, Base64.getEncoder().encodeToString(bytes), "image/jpeg")
}
