/*
 * Collects a bug report: a required title, a required description and an optional image, handed to
 * onSubmit with the text trimmed. pickImage opens a native file dialog, decodes the chosen PNG or
 * JPEG, shrinks it and re-encodes it as a Base64 JPEG inside an ImageAttachment. The sending flag
 * and the error message come from the caller. The dialog never closes itself after a submit and
 * closes only through onDismiss.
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
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.LocalStrings
import java.awt.FileDialog
import java.awt.Frame
import java.awt.RenderingHints
import java.awt.Window
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Base64
import javax.imageio.ImageIO

@Composable
fun BugReportDialog(
    palette: Palette,
    window: Window,
    submitting: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onSubmit: (String, String, ImageAttachment?) -> Unit
) {
    val strings = LocalStrings.current
    // Input lives only while the dialog stays composed; reopening starts empty.
    var title by remember { mutableStateOf("") }
    var details by remember { mutableStateOf("") }
    var attachment by remember { mutableStateOf<ImageAttachment?>(null) }
    // Send stays disabled until both fields hold non-whitespace text and no send is running. The
    // check uses isNotBlank while the sent values are trimmed, so "  crash " goes out as "crash".
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onSubmit(title.trim(), details.trim(), attachment) },
                enabled = title.isNotBlank() && details.isNotBlank() && !submitting
            ) {
                Text(if (submitting) strings.accountStrings.sendingInProgress else strings.send)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !submitting) {
                Text(strings.cancel)
            }
        },
        title = { Text(LocalStrings.current.accountStrings.reportBug) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = { Text(strings.accountStrings.bugReportTitle) },
                    singleLine = true
                )
                // minLines gives the description four lines of height even while it is empty.
                OutlinedTextField(
                    value = details,
                    onValueChange = { details = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(strings.accountStrings.bugReportDescription) },
                    minLines = 4
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // pickImage runs inside the click handler, so the file is read, scaled and
                    // encoded before the attachment state changes.
                    OutlinedButton(
                        onClick = { attachment = pickImage(window, strings.accountStrings.selectImage) },
                        enabled = !submitting
                    ) {
                        Text(
                            if (attachment == null) strings.accountStrings.attachImage
                            else strings.accountStrings.changeImage
                        )
                    }
                    // Only the file name is shown; there is no preview of the image.
                    attachment?.let {
                        Text(it.name, color = palette.textSecondary)
                    }
                }
                // The caller's error text, when there is one, appears under the inputs and stays
                // until the caller passes null.
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error)
                }
            }
        },
        containerColor = palette.dialogBackground
    )
}

private fun pickImage(window: Window, title: String): ImageAttachment? {
    // A window that is not a Frame yields a dialog with no owner.
    val dialog = FileDialog(window as? Frame, title, FileDialog.LOAD).apply {
        // Each listed file is offered to isImageFile, which judges it by its extension only.
        setFilenameFilter(::isImageFile)
        // FileDialog is modal, so this blocks until the user closes it.
        isVisible = true
    }
    // A cancelled dialog leaves file null. The caller assigns the result, so cancelling also
    // clears an earlier attachment.
    val fileName = dialog.file ?: return null
    // FileDialog reports the directory and the name separately, so they are joined here into the
    // chosen path.
    val file = File(dialog.directory, fileName)
    // Null when no ImageIO reader handles the file or it can't be read. The name filter may be
    // ignored on some platforms, so this check still matters.
    val source = try { ImageIO.read(file) } catch (e: IOException) { null } ?: return null

    // Downscale so the longest side is at most 1600px, then re-encode as JPEG.
    val scale = Math.min(1.0, 1600.0 / Math.max(source.width, source.height))
    // Truncation can round a side to 0 on extreme aspect ratios, and BufferedImage rejects a zero
    // size. For 4000x2 the scale is 0.4, so the height becomes 0.8, then 0, and is raised to 1.
    val width = (source.width * scale).toInt().coerceAtLeast(1)
    val height = (source.height * scale).toInt().coerceAtLeast(1)
    // RGB without alpha, because the JPEG writer cannot store transparency; transparent PNG areas
    // come out black.
    val scaled = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val graphics = scaled.createGraphics()
    try {
        // Bicubic interpolation smooths the resize. With the scale above, 3200x2400 gives 0.5 and
        // is drawn at 1600x1200. An 800x600 image gives min(1.0, 2.0) = 1.0, keeps its size and is
        // still re-encoded.
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
        graphics.drawImage(source, 0, 0, width, height, null)
    } finally {
        // Disposing in finally releases the Graphics2D even when drawImage throws.
        graphics.dispose()
    }
    // use closes the stream after toByteArray has copied the encoded bytes out.
    val data = ByteArrayOutputStream().use {
        ImageIO.write(scaled, "jpg", it)
        it.toByteArray()
    }
    // The name keeps the picked file's own extension, while the data and the type are always JPEG.
    return ImageAttachment(
        name = file.name,
        data = Base64.getEncoder().encodeToString(data),
        type = "image/jpeg"
    )
}

/**
 * The match ignores case, so Photo.JPG passes and notes.gif does not. Where the platform honours
 * the filter, files without these endings are hidden.
 */
private fun isImageFile(dir: File, name: String): Boolean {
    return name.endsWith(".png", ignoreCase = true) ||
        name.endsWith(".jpg", ignoreCase = true) ||
        name.endsWith(".jpeg", ignoreCase = true)
}
