/*
 * Two composables form a one-field text dialog for team actions. TeamTextDialog keeps the typed
 * text in remembered state and picks the icon, subtitle and placeholder from two flags. It draws
 * everything inside AppDialogFrame, and on confirm it passes the trimmed text to onConfirm.
 * DialogActions draws the right-aligned cancel and confirm row. TeamTextDialog enables its confirm
 * button only while the text is not blank.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.strings.LocalStrings

@Composable
fun TeamTextDialog(
    title: String,
    label: String,
    confirmLabel: String,
    palette: AppPalette,
    isInvite: Boolean = false,
    isInviteCode: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Text starts empty, so the confirm button is disabled when the dialog opens; remember keeps
    // the typed value across recompositions.
    var textState by remember { mutableStateOf("") }
    val strings = LocalStrings.current.teamStrings

    // Determiniamo l'icona in base al flag passato
    val confirmIcon = when {
        // isInviteCode is checked before isInvite, so with both flags true the invite-code icon,
        // subtitle and placeholder win; with both false the workspace-creation variants are used.
        isInviteCode -> Icons.Filled.VpnKey
        isInvite -> Icons.Filled.PersonAdd
        else -> Icons.Filled.Groups
    }

    // Uses the same flag order as the icon, so the subtitle always matches the icon shown.
    val subtitle = when {
        isInviteCode -> strings.enterInviteCode
        isInvite -> strings.inviteToWorkspace
        else -> strings.createSharedWorkspace
    }
    AppDialogFrame(
        title = title,
        subtitle = subtitle,
        icon = confirmIcon,
        palette = palette,
        onDismiss = onDismiss
    ) {
        // singleLine keeps the input to one line, which suits a code, an email or a team name.
        OutlinedTextField(
            value = textState,
            onValueChange = { textState = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text(label) },
            placeholder = {
                Text(
                    text = when {
                        // The placeholder follows the same flag precedence as the icon and
                        // subtitle.
                        isInviteCode -> strings.inviteCode
                        isInvite -> strings.emailPlaceholder
                        else -> strings.teamNamePlaceholder
                    },
                    color = palette.text
                )
            },
            shape = RoundedCornerShape(10.dp),
            colors = appTextFieldColors(palette)
        )

        // isNotBlank needs at least one non-whitespace character, so "   " keeps confirm disabled.
        // Trimming happens at click time on the current text, so " Team A " is delivered as "Team
        // A".
        DialogActions(
            confirmLabel = confirmLabel,
            icon = confirmIcon,
            enabled = textState.isNotBlank(),
            palette = palette,
            onDismiss = onDismiss,
            onConfirm = { onConfirm(textState.trim()) }
        )
    }
}

@Composable
fun DialogActions(
    confirmLabel: String,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    palette: AppPalette,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {

    // Arrangement.End pushes the cancel and confirm buttons to the right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Cancel stays enabled and calls the same onDismiss that the dialog frame receives.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.handCursor()
        ) {

            Text(
                text = LocalStrings.current.cancel,
                color = palette.text
            )
        }

        Spacer(
            modifier = Modifier.width(8.dp)
        )

        // enabled goes to both the cursor modifier and the button, so both follow the same flag.
        Button(
            onClick = onConfirm,
            modifier = Modifier.handCursor(enabled),
            enabled = enabled,
            shape = RoundedCornerShape(
                9.dp
            ),
            contentPadding = PaddingValues(
                horizontal = 20.dp,
                vertical = 11.dp
            )
        ) {

            // The icon is optional; when it is null its 7dp spacer is skipped too, so the label is
            // not pushed right.
            if (icon != null) {
                // No content description is set, because the label text beside the icon already
                // names the action.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(17.dp)
                )
                Spacer(
                    modifier = Modifier.width(7.dp)
                )
            }


            Text(
                text = confirmLabel,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
