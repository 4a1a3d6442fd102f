/*
 * Shows a side panel that lists the environments in RequestState and lets the user create, import,
 * rename and delete them through RequestEditorViewModel extension functions. Four remembered state
 * variables drive three modal dialogs: an error message, a rename form and a delete confirmation.
 * Each dialog is shown while its variable is non-null and is closed by setting that variable back
 * to null. Create and import call the view model straight from their buttons, while rename and
 * delete only call it from a dialog's confirm button. The list is read from state on every
 * recomposition, so any change the view model makes appears there.
 */
package com.dalberia.devcalls.desktop.features.environment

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.appSurface
import com.dalberia.devcalls.desktop.i18n.LocaleState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.RequestState
import com.dalberia.devcalls.presentation.request.createEnvironment
import com.dalberia.devcalls.presentation.request.deleteEnvironment
import com.dalberia.devcalls.presentation.request.importPostmanEnvironment
import com.dalberia.devcalls.presentation.request.renameEnvironment
import java.awt.FileDialog
import java.awt.Frame
import java.io.File

/**
 * Holds no environment data of its own; all changes go through viewModel, and palette supplies the
 * panel's colours.
 */
@Composable
fun EnvironmentNavigation(
    state: RequestState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette
) {
    val strings = LocaleState.current
    // Environment waiting for delete confirmation
    var selectedEnvironment by remember { mutableStateOf<RequestEnvironment?>(null) }
    // Environment being renamed
    var pendingEnvironment by remember { mutableStateOf<RequestEnvironment?>(null) }
    // Text of the rename field
    var searchQuery by remember { mutableStateOf("") }
    // Set only when a Postman import fails; while it is non-null the error dialog stays on screen.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // The panel is fixed at 250dp wide and fills the height, with 10dp between the header,
    // buttons, divider and list.
    Column(
        modifier = Modifier
            .width(250.dp)
            .fillMaxHeight()
            .appSurface(palette, 12.dp)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Default.Settings,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            Spacer(Modifier.width(9.dp))
            Column {
                Text(strings.environment, color = palette.text, fontWeight = FontWeight.SemiBold)
                // Shows the count before the lowercased label, so three environments with the
                // label "Environment" read "3 environment".
                Text(
                    "${state.environments.size} ${strings.environment.lowercase()}",
                    color = palette.muted,
                    fontSize = 11.sp
                )
            }
        }
        // The function reference passes no arguments, so the view model chooses the new
        // environment's details; the row appears once state.environments changes.
        Button(
            onClick = viewModel::createEnvironment,
            modifier = Modifier.fillMaxWidth().height(38.dp),
            shape = RoundedCornerShape(8.dp)
        ) {
            Icon(Icons.Default.Add, contentDescription = strings.newEnvironment, modifier = Modifier.size(17.dp))
            Spacer(Modifier.width(6.dp))
            Text(strings.newEnvironment, maxLines = 1)
        }
        // FileDialog in LOAD mode is modal, so setting isVisible blocks until the user closes it.
        // A null file means the user cancelled, and then nothing runs. A read error and a failed
        // import Result both go to onFailure, because mapCatching turns getOrThrow's exception
        // into a failure. When the exception has no message, the fixed fallback text is shown
        // instead.
        OutlinedButton(
            onClick = {
                val dialog = FileDialog(null as Frame?, "Importa environment Postman JSON", FileDialog.LOAD)
                dialog.setFilenameFilter { _, name -> name.endsWith(".json", ignoreCase = true) }
                dialog.isVisible = true
                dialog.file?.let { fileName ->
                    runCatching { File(dialog.directory, fileName).readText() }
                        .mapCatching { viewModel.importPostmanEnvironment(it).getOrThrow() }
                        .onFailure { errorMessage = it.message ?: "Impossibile importare l'environment" }
                }
            },
            modifier = Modifier.fillMaxWidth().height(38.dp),
            shape = RoundedCornerShape(8.dp)
        ) {
            Text("Importa Postman")
        }
        Divider(color = palette.border)
        // Keying items by id keeps each row tied to its environment when the list is reordered,
        // renamed or shortened.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            items(state.environments, key = { it.id }) { environment ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(environment.name, color = palette.text, modifier = Modifier.weight(1f), maxLines = 1)
                    // Copies the current name into the field before the rename dialog opens, so
                    // the user edits the existing name rather than starting from empty.
                    IconButton(onClick = {
                        pendingEnvironment = environment
                        searchQuery = environment.name
                    }) {
                        Icon(Icons.Default.Edit, contentDescription = null)
                    }
                    // Only marks the environment for deletion; nothing is removed until the
                    // confirmation dialog's confirm button is pressed.
                    IconButton(onClick = { selectedEnvironment = environment }) {
                        Icon(Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
        }
    }

    // Both the OK button and a dismiss clear the message, which hides the dialog until the next
    // failed import.
    errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { errorMessage = null },
            confirmButton = {
                TextButton(onClick = { errorMessage = null }) { Text("OK") }
            },
            title = { Text("Errore") },
            text = { Text(message) }
        )
    }

    // The duplicate check runs again on every recomposition, so it follows each keystroke in the
    // field.
    pendingEnvironment?.let { environment ->
        val duplicate = state.environments.any {
            // The environment being renamed is skipped, and the comparison trims the input and
            // ignores case. Example: with "Prod" and "Dev", renaming Dev to " prod " matches Prod
            // and counts as a duplicate, while typing "dev" does not because Dev itself is
            // excluded.
            it.id != environment.id && it.name.equals(searchQuery.trim(), ignoreCase = true)
        }
        // Save is disabled for blank text or a duplicate name. When enabled, renameEnvironment
        // receives searchQuery as typed, without the trim used in the check.
        val canSave = searchQuery.isNotBlank() && !duplicate
        // The confirm button renames by the id captured when the dialog opened, then clears
        // pendingEnvironment to close the dialog.
        AlertDialog(
            onDismissRequest = { pendingEnvironment = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.renameEnvironment(environment.id, searchQuery)
                        pendingEnvironment = null
                    },
                    enabled = canSave
                ) {
                    Text("Salva")
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingEnvironment = null }) { Text("Annulla") }
            },
            title = { Text("Rinomina environment") },
            text = {
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    label = { Text("Nome") },
                    supportingText = if (duplicate) {
                        { Text("Esiste già un environment con questo nome") }
                    } else null,
                    isError = searchQuery.isNotBlank() && duplicate,
                    singleLine = true
                )
            }
        )
    }

    // The captured environment's id is what gets deleted, so the dialog acts on the row the user
    // clicked even if the list changes meanwhile. The prompt warns that the environment's
    // variables are removed along with it.
    selectedEnvironment?.let { environment ->
        AlertDialog(
            onDismissRequest = { selectedEnvironment = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteEnvironment(environment.id)
                        selectedEnvironment = null
                    }
                ) {
                    Text("Elimina")
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedEnvironment = null }) { Text("Annulla") }
            },
            title = { Text("Elimina environment") },
            text = { Text("Vuoi eliminare ${environment.name} e tutte le sue variabili?") }
        )
    }
}
