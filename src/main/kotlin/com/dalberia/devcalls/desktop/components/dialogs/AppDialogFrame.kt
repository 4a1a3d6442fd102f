/*
 * Builds the shared dialog frame: a Compose Dialog holding a rounded, bordered Surface, whose
 * column puts an icon and title header above the caller's content. The confirmation overload fills
 * that content with a right-aligned pair of cancel and confirm buttons and always uses the delete
 * icon. AppDialog passes everything on to the first overload unchanged. None of them keeps any
 * open state, so a dialog closes only when its caller stops composing it.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.strings.LocalStrings

/** The frame every app dialog stands in: icon, title and subtitle over the dialog's own content. */
@Composable
fun AppDialogFrame(
    title: String,
    subtitle: String,
    icon: ImageVector,
    palette: AppPalette,
    onDismiss: () -> Unit,
    width: Dp = 420.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Every dismiss request from the Dialog goes straight to onDismiss; the frame never hides
    // itself.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.width(width),
            shape = RoundedCornerShape(18.dp),
            color = palette.glassStrong,
            border = BorderStroke(1.dp, palette.glassBorder),
        ) {
            Column(Modifier.padding(22.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(22.dp))
                    Column {
                        Text(title, color = palette.text, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                        // A blank subtitle is left out entirely, so the confirmation overload with
                        // an empty or whitespace-only message shows only the title.
                        if (subtitle.isNotBlank()) Text(subtitle, color = palette.muted, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The content runs in this column's ColumnScope, so its children get the same 22dp
                // padding and 14dp spacing as the header.
                content()
            }
        }
    }
}

/** The frame as a confirmation: the message, then cancel and the confirming button. */
@Composable
fun AppDialogFrame(
    title: String,
    message: String,
    confirmLabel: String,
    palette: AppPalette,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) = AppDialogFrame(title, message, Icons.Outlined.Delete, palette, onDismiss) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The weighted spacer takes all the free width, which pushes both buttons to the right
        // end.
        Spacer(Modifier.weight(1f))
        TextButton(onClick = onDismiss) { Text(LocalStrings.current.cancel) }
        // Confirm only calls onConfirm, and closing the dialog afterwards is left to the caller.
        // Its label is drawn in the theme's error colour.
        TextButton(onClick = onConfirm) { Text(confirmLabel, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * Takes the same parameters and defaults as the first AppDialogFrame and passes them through in
 * the same order.
 */
@Composable
fun AppDialog(
    title: String,
    subtitle: String,
    icon: ImageVector,
    palette: AppPalette,
    onDismiss: () -> Unit,
    width: Dp = 420.dp,
    content: @Composable ColumnScope.() -> Unit,
) = AppDialogFrame(title, subtitle, icon, palette, onDismiss, width, content)
