/*
 * Shows an import failure in the shared app dialog frame, with a localized title and subtitle, a
 * warning icon, the raw message in the error color on a faint error-tinted rounded box, and a
 * close button aligned to the right.
 */
package com.dalberia.devcalls.desktop.features.openapi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.dialogs.AppDialogFrame
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalStrings

@Composable
fun ImportErrorDialog(
    message: String,
    palette: AppPalette,
    onDismiss: () -> Unit,
) {
    // The title, subtitle and button label come from the current locale's strings, while the
    // message is shown exactly as received.
    val strings = LocalStrings.current
    AppDialogFrame(
        title = strings.fileStrings.importFailed,
        subtitle = strings.fileStrings.fileNotImported,
        icon = Icons.Filled.Warning,
        palette = palette,
        onDismiss = onDismiss,
    ) {
        Text(
            text = message,
            color = MaterialTheme.colorScheme.error,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.error.copy(alpha = 0.08f),
                        RoundedCornerShape(10.dp),
                    ).padding(14.dp),
        )

        Row(modifier = Modifier.fillMaxWidth()) {
            // The weighted spacer takes all free width, which pushes the button to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // The button calls the same onDismiss as dismissing the frame, so callers handle a
            // single close path.
            TextButton(onClick = onDismiss) { Text(strings.close) }
        }
    }
}
