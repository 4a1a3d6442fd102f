/*
 * Draws a fixed-width sidebar of environments from RequestEditorState and sends create, import,
 * rename and delete actions to RequestEditorViewModel through its extension functions. Remembered
 * local state drives three modal dialogs that are declared after the column: an import-error
 * alert, a rename dialog and a delete confirmation. List rows only set that state through their
 * onRename and onDelete callbacks. Each dialog then calls the view model and clears its own state
 * to close. Import reads a .json file the user picks in a blocking AWT FileDialog.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.Layers
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.surfaces.paletteBackground
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.createEnvironment
import com.dalberia.devcalls.presentation.request.deleteEnvironment
import com.dalberia.devcalls.presentation.request.importEnvironment
import com.dalberia.devcalls.presentation.request.renameEnvironment
import java.awt.FileDialog
import java.awt.Frame
import java.io.File

/**
 * Sidebar listing the environments, with create, import, rename and delete actions.
 */
@Composable
fun EnvironmentNavigation(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
) {
    val strings = LocalStrings.current
    // Environment awaiting delete confirmation.
    var selectedEnvironment by remember { mutableStateOf<RequestEnvironment?>(null) }
    // Environment being renamed.
    var pendingEnvironment by remember { mutableStateOf<RequestEnvironment?>(null) }
    // Holds the rename field's text. onRename seeds it with the environment's current name, and
    // closing the dialog leaves it as is, so each new rename overwrites it.
    var nameDraft by remember { mutableStateOf("") }
    // When non-null, the import-failure alert is shown with this text: the exception message, or
    // the generic importFailed string if the message is null.
    var jsonError by remember { mutableStateOf<String?>(null) }

    // Fixed at 250 dp wide and full height. spacedBy puts 10 dp between the header, both buttons,
    // the divider and the list.
    Column(
        modifier = Modifier
            .width(250.dp)
            .fillMaxHeight()
            .paletteBackground(palette, 12.dp)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.Layers,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
            Spacer(Modifier.width(9.dp))
            Column {
                Text(
                    text = strings.environments,
                    color = palette.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                )
                // Subtitle built from the list size and the lowercased title. For example, 3
                // environments with a title of "Environments" gives "3 environments".
                Text(
                    text = "${state.environments.size} ${strings.environments.lowercase()}",
                    color = palette.textSecondary,
                    fontSize = 11.sp,
                )
            }
        }

        // Passes the createEnvironment extension as a reference, so no name is asked for here;
        // whatever name the new environment gets comes from the view model.
        Button(
            onClick = viewModel::createEnvironment,
            modifier = Modifier.fillMaxWidth().height(38.dp),
            shape = RoundedCornerShape(8.dp),
        ) {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = strings.newEnvironment,
                modifier = Modifier.size(17.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(strings.newEnvironment, maxLines = 1)
        }

        // The FileDialog has no owner frame and opens in LOAD mode, with a filter for names ending
        // in .json in any letter case. Setting isVisible blocks until the user picks a file or
        // cancels. On cancel, dialog.file is null and nothing else runs.
        OutlinedButton(
            onClick = {
                val dialog = FileDialog(null as Frame?, strings.fileStrings.importPostmanEnvironmentDialogTitle, FileDialog.LOAD)
                dialog.setFilenameFilter { _, name -> name.endsWith(".json", ignoreCase = true) }
                dialog.isVisible = true
                val fileName = dialog.file
                if (fileName != null) {
                    // Reading the file and importing share one Result chain. runCatching catches
                    // read errors, mapCatching runs the import, and getOrThrow turns a failed
                    // import Result into an exception. Both kinds of failure therefore land in the
                    // same onFailure, which opens the error alert. Success needs no handling here.
                    runCatching { File(dialog.directory, fileName).readText() }
                        .mapCatching { json -> viewModel.importEnvironment(json).getOrThrow() }
                        .onFailure { error ->
                            jsonError = error.message ?: strings.fileStrings.importFailed
                        }
                }
            },
            modifier = Modifier.fillMaxWidth().height(38.dp),
            shape = RoundedCornerShape(8.dp),
        ) {
            Icon(
                imageVector = Icons.Filled.FileUpload,
                contentDescription = null,
                modifier = Modifier.size(17.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(strings.environmentStrings.importFromPostman, maxLines = 1)
        }

        // Separates the action buttons from the scrollable environment list.
        HorizontalDivider(color = palette.divider)

        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Keying rows by environment.id keeps each row's composition tied to its environment
            // when items are added, removed or reordered. The ids must be unique within the list,
            // because LazyColumn rejects duplicate keys.
            items(state.environments, key = { environment -> environment.id }) { environment ->
                EnvironmentItem(
                    environment = environment,
                    state = state,
                    palette = palette,
                    viewModel = viewModel,
                    strings = strings,
                    onRename = {
                        pendingEnvironment = environment
                        nameDraft = environment.name
                    },
                    onDelete = { selectedEnvironment = environment },
                )
            }
        }
    }

    // AlertDialog opens its own window, so placing the dialogs after the Column does not change
    // layout. The OK button and an outside dismissal both clear jsonError to close the alert.
    jsonError?.let { message ->
        AlertDialog(
            onDismissRequest = { jsonError = null },
            confirmButton = {
                TextButton(onClick = { jsonError = null }) {
                    Text("OK")
                }
            },
            title = { Text(strings.fileStrings.importFailed) },
            text = { Text(message) },
        )
    }

    // Compares the trimmed draft, ignoring case, against every other environment and skips the one
    // being renamed, so keeping its own name or only changing its case is allowed. For example,
    // with another environment named "Prod", a draft of " prod " counts as taken.
    pendingEnvironment?.let { environment ->
        val nameTaken = state.environments.any { other ->
            other.id != environment.id && other.name.equals(nameDraft.trim(), ignoreCase = true)
        }
        // Save is enabled only for a non-blank draft that clashes with no other name. Only the
        // duplicate check trims; renameEnvironment receives nameDraft exactly as typed.
        val canSave = nameDraft.isNotBlank() && !nameTaken
        // Cancel and an outside dismissal both clear pendingEnvironment without calling the view
        // model, so the rename is simply dropped.
        AlertDialog(
            onDismissRequest = { pendingEnvironment = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.renameEnvironment(environment.id, nameDraft)
                        pendingEnvironment = null
                    },
                    enabled = canSave,
                ) {
                    Text(strings.save)
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingEnvironment = null }) {
                    Text(strings.cancel)
                }
            },
            title = { Text(strings.environmentStrings.renameEnvironment) },
            text = {
                val showError = nameDraft.isNotBlank() && nameTaken
                OutlinedTextField(
                    value = nameDraft,
                    onValueChange = { value -> nameDraft = value },
                    label = { Text(strings.name) },
                    supportingText = if (nameTaken) {
                        { Text(strings.environmentStrings.environmentNameExists) }
                    } else {
                        // With no name clash there is no supporting text. The error styling
                        // (showError) additionally requires a non-blank draft.
                        null
                    },
                    isError = showError,
                    singleLine = true,
                )
            },
        )
    }

    // Deletion uses the id captured when the confirmation opened, then clears selectedEnvironment.
    // Cancel or an outside dismissal deletes nothing.
    selectedEnvironment?.let { environment ->
        AlertDialog(
            onDismissRequest = { selectedEnvironment = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteEnvironment(environment.id)
                        selectedEnvironment = null
                    },
                ) {
                    // The error colour marks this confirm button as the destructive action.
                    Text(strings.delete, color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedEnvironment = null }) {
                    Text(strings.cancel)
                }
            },
            title = { Text(strings.environmentStrings.deleteEnvironment) },
            text = { Text(strings.environmentStrings.deleteEnvironmentConfirmation(environment.name)) },
        )
    }
}
