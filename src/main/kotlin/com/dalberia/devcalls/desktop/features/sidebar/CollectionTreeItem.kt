/*
 * Draws one sidebar row for a request collection and owns the small UI state around it: the
 * overflow menu, the delete confirmation, the share-team picker and the highlight while a file is
 * dragged over the row. Every real change goes out through the callbacks; this code only decides
 * when to call them. A row click toggles expansion. Menu items either call a callback directly or
 * open one of the two dialogs, and those dialogs call onDelete or onShareWithTeam when confirmed.
 * A file dropped on the row reaches onImportFile only after the checks in the drop target.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.dialogs.AppDialogFrame
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.presentation.request.RemoteTeam
import com.dalberia.devcalls.presentation.request.RequestCollection
import java.awt.datatransfer.DataFlavor
import java.io.File

/**
 * Draws one collection row in the sidebar tree, with its overflow menu, delete confirmation and
 * share picker. The menu, dialog and drop-hover flags live only in this composable.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun CollectionTreeItem(
    collection: RequestCollection,
    requestCount: Int,
    expanded: Boolean,
    selected: Boolean,
    palette: Palette,
    onToggle: () -> Unit,
    onNewRequest: () -> Unit,
    onNewFolder: () -> Unit,
    onGenerateOpenApi: () -> Unit,
    teams: List<RemoteTeam>,
    onShareWithTeam: (teamId: String) -> Unit,
    onSaveLocalCopy: () -> Unit,
    onDelete: () -> Unit,
    onImportFile: (File) -> Unit,
) {
    // These flags are remembered for this row alone, so each collection row has its own menu,
    // dialogs and hover state.
    val strings = CurrentStrings.current
    var menuExpanded by remember { mutableStateOf(false) }
    var deleteRequested by remember { mutableStateOf(false) }
    var sharePickerOpen by remember { mutableStateOf(false) }
    var dropHovered by remember { mutableStateOf(false) }
    // Accepts a single dropped .json file and hands it to onImportFile.
    val dropTarget = remember(collection.id) {
        // Because this is remembered on collection.id, the same target object goes to
        // dragAndDropTarget across recompositions, and a new one is built only for a different
        // collection.
        object : DragAndDropTarget {
            /**
             * The hover flag is cleared on exit, end and drop, so the highlight cannot stay on
             * after a drag leaves or is cancelled.
             */
            override fun onEntered(event: DragAndDropEvent) {
                // shouldStartDragAndDrop already limits sessions to file lists, so any file drag
                // lights the row whatever its extension; the extension is checked only on drop.
                dropHovered = true
            }
            override fun onExited(event: DragAndDropEvent) {
                dropHovered = false
            }
            override fun onEnded(event: DragAndDropEvent) {
                dropHovered = false
            }
            /**
             * Rejects the drop by returning false unless exactly one .json file arrives.
             * onImportFile is called only on the accepted path.
             */
            override fun onDrop(event: DragAndDropEvent): Boolean {
                // Cleared first, so the highlight goes off even when the drop is rejected below.
                dropHovered = false
                // A failing getTransferData or a payload that is not a list becomes an empty list,
                // which is then rejected, so a bad drop never throws out of the handler.
                val files = runCatching {
                    @Suppress("UNCHECKED_CAST")
                    (event.awtTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<Any?>)
                }.getOrNull()?.filterIsInstance<File>().orEmpty()
                // The extension check ignores case, so "api.JSON" is accepted. A file named just
                // "json" has an empty extension and is rejected, as are zero files or two or more.
                if (files.size != 1 || !files.single().extension.equals("json", ignoreCase = true)) {
                    // Returning false reports the drop as not taken, and nothing else happens.
                    return false
                }
                // single() cannot throw here, because the check above proved there is exactly one
                // file.
                onImportFile(files.single())
                return true
            }
        }
    }
    // The default team is the collection's own remote team if it is still in the list, otherwise
    // the first team, and null when there are no teams. Keying on teams recomputes it when the
    // list changes.
    var selectedShareTeamId by remember(collection.id, teams) {
        // Example: teamId "t2" with teams t1 and t2 picks t2. teamId "t9" with the same list picks
        // t1. No teamId and an empty list gives null.
        mutableStateOf(
            collection.teamId?.takeIf { remoteId -> teams.any { it.id == remoteId } }
                ?: teams.firstOrNull()?.id
        )
    }
    // Modifier order matters here. clip before background gives the highlight rounded corners, and
    // clickable before padding makes the padded area part of the click target. dragAndDropTarget
    // only lets drags carrying a file list reach dropTarget.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(7.dp))
            .background(
                color = when {
                    // Drop hover wins over selection. A selected row uses the same colour at 45%
                    // alpha so the two states stay distinct.
                    dropHovered -> palette.selectionBackground
                    selected -> palette.selectionBackground.copy(alpha = 0.45f)
                    else -> Color.Transparent
                },
            )
            .dragAndDropTarget(
                shouldStartDragAndDrop = { event ->
                    event.awtTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                },
                target = dropTarget,
            )
            .clickable(onClick = onToggle)
            .padding(start = 4.dp, top = 7.dp, end = 0.dp, bottom = 7.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The arrow only mirrors expanded; the row's own click does the toggling, so the icon has
        // no description or click of its own.
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = palette.iconTint,
        )
        Spacer(modifier = Modifier.width(7.dp))
        // The text column takes all the spare width, which keeps the menu button at the right edge
        // and lets a long name end in an ellipsis.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(1.dp),
        ) {
            Text(
                text = collection.name,
                color = palette.txPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The count comes from the caller and is formatted by the strings.
            Text(
                text = strings.requestCount(requestCount),
                color = palette.txSecondary,
                fontSize = 10.sp,
            )
        }
        Box {
            // The button takes its own click, so opening the menu does not also toggle the row.
            IconButton(onClick = { menuExpanded = true }, modifier = Modifier.size(28.dp)) {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = strings.collectionActions,
                    modifier = Modifier.size(17.dp),
                    tint = palette.txSecondary,
                )
            }
            // Every item closes the menu before running its action, so the menu never stays open
            // behind a dialog.
            AppDropdownMenu(menuExpanded, { menuExpanded = false }, palette) {
                // The first three items hand off to their callbacks at once, with no dialog in
                // between.
                DropdownMenuItem(
                    text = { Text(strings.newRequest) },
                    onClick = {
                        menuExpanded = false
                        onNewRequest()
                    },
                    leadingIcon = { Icon(Icons.Filled.Add, contentDescription = null) },
                )
                DropdownMenuItem(
                    text = { Text(strings.collection.newFolder) },
                    onClick = {
                        menuExpanded = false
                        onNewFolder()
                    },
                    leadingIcon = { Icon(Icons.Filled.Create, contentDescription = null) },
                )
                DropdownMenuItem(
                    text = { Text(strings.generateOpenApi) },
                    onClick = {
                        menuExpanded = false
                        onGenerateOpenApi()
                    },
                    leadingIcon = { Icon(Icons.Filled.Build, contentDescription = null) },
                )
                // Saving a local copy is offered only for collections linked to a remote team.
                if (collection.teamId != null) {
                    DropdownMenuItem(
                        text = { Text(strings.collection.makeOffline) },
                        onClick = {
                            menuExpanded = false
                            onSaveLocalCopy()
                        },
                        leadingIcon = { Icon(Icons.Filled.Check, contentDescription = null) },
                    )
                }
                // The picked team is reset to the default each time the picker opens. Without
                // this, a team chosen in a cancelled picker would carry over to the next opening.
                DropdownMenuItem(
                    text = { Text(strings.collection.shareTeams) },
                    onClick = {
                        menuExpanded = false
                        selectedShareTeamId =
                            collection.teamId?.takeIf { remoteId -> teams.any { it.id == remoteId } }
                                ?: teams.firstOrNull()?.id
                        sharePickerOpen = true
                    },
                    leadingIcon = { Icon(Icons.Filled.Share, contentDescription = null) },
                )
                // Delete only raises the confirmation flag. onDelete runs later, from the dialog's
                // confirm action.
                DropdownMenuItem(
                    text = { Text(strings.delete, color = MaterialTheme.colorScheme.error) },
                    onClick = {
                        menuExpanded = false
                        deleteRequested = true
                    },
                    leadingIcon = { Icon(Icons.Filled.Delete, contentDescription = null) },
                )
            }
        }
    }
    // The dialog is shown for as long as the flag is set. The first lambda only clears the flag,
    // so dismissing the dialog deletes nothing; the second is the confirm path.
    if (deleteRequested) {
        AppDialogFrame(
            strings.delete,
            strings.deleteCollectionConfirm(collection.name),
            strings.delete,
            palette,
            { deleteRequested = false },
            {
                // The flag is cleared before onDelete, so the dialog is already closing when the
                // callback runs.
                deleteRequested = false
                onDelete()
            },
        )
    }
    if (sharePickerOpen) {
        // The confirm button is disabled while no team is selected, which is always the case when
        // the team list is empty. The let also skips the callback on null.
        AlertDialog(
            onDismissRequest = { sharePickerOpen = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        selectedShareTeamId?.let(onShareWithTeam)
                        sharePickerOpen = false
                    },
                    enabled = selectedShareTeamId != null,
                ) {
                    Text(strings.shareWithTeam)
                }
            },
            dismissButton = {
                TextButton(onClick = { sharePickerOpen = false }) {
                    Text(strings.cancel)
                }
            },
            title = { Text(strings.collection.shareTeams) },
            text = {
                if (teams.isEmpty()) {
                    // With no teams, the body is only a notice and there is nothing to pick.
                    Text(strings.collection.noTeamsYet)
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(strings.collection.chooseTeamsAccess(collection.name))
                        // There is one row per team. Clicking the row or its radio button sets the
                        // same id, so exactly one team is picked at a time.
                        teams.forEach { team ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(7.dp))
                                    .clickable { selectedShareTeamId = team.id }
                                    .padding(vertical = 5.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // A radio is on only when its team's id equals
                                // selectedShareTeamId. Teams are compared by id, so two teams with
                                // the same name still show apart.
                                RadioButton(
                                    selected = selectedShareTeamId == team.id,
                                    onClick = { selectedShareTeamId = team.id },
                                )
                                Text(text = team.name, color = palette.txPrimary)
                            }
                        }
                    }
                }
            },
        )
    }
}
