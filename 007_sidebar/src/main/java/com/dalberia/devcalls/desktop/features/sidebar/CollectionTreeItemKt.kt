/*
 * Renders one collection row in the sidebar, with an overflow menu, a delete confirmation dialog
 * and a dialog for choosing a team to share with. Expansion, selection, request count and every
 * action come in from the caller; the function keeps only local UI state. That state is three
 * visibility flags and the chosen team id. Menu items either call a callback directly or set a
 * flag, and the matching dialog is drawn after the row on the next recomposition. Each dialog
 * clears its own flag whether the user confirms or dismisses it.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.dialog.CollectionEditor
import com.dalberia.devcalls.desktop.components.theme.CollectionItemRow
import com.dalberia.devcalls.desktop.components.theme.CollectionItemStyle
import com.dalberia.devcalls.desktop.strings.LocalDesktopThemeStrings
import com.dalberia.devcalls.presentation.request.RemoteTeam
import com.dalberia.devcalls.presentation.request.RequestCollection

@Composable
fun CollectionTreeItem(
    collection: RequestCollection,
    requestCount: Int,
    isExpanded: Boolean,
    isSelected: Boolean,
    style: CollectionItemStyle,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onShare: () -> Unit,
    teams: List<RemoteTeam>,
    onRename: (String) -> Unit,
    onCreateRequest: () -> Unit,
    onCreateFolder: () -> Unit
) {
    val strings = LocalDesktopThemeStrings.current
    // Controls whether the overflow menu is open; the menu's dismiss lambda and every item reset
    // it to false.
    var expandedMenu by remember { mutableStateOf(false) }
    // True while the delete confirmation dialog is shown.
    var showDeleteConfirm by remember { mutableStateOf(false) }
    // True while the share-with-team dialog is shown.
    var expandedCollection by remember { mutableStateOf(false) }
    // Prefer the collection's current team if the user belongs to it, otherwise the first available team.
    var selectedTeamId by remember(collection.id, teams) {
        // Keyed on collection.id and teams, so the default is recomputed when either changes. With
        // teams [A, B], a collectionId of B gives B, a collectionId of C gives A, and an empty
        // team list gives null.
        mutableStateOf(collection.collectionId?.takeIf { id -> teams.any { team -> team.id == id } } ?: teams.firstOrNull()?.id)
    }

    // The clip comes before background and clickable, so the rounded corners apply to both the
    // selection fill and the ripple. A click anywhere on the row calls onClick, except on the menu
    // button, which handles its own click.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(7.dp))
            .background(if (isSelected) style.accent.copy(alpha = 0.45f) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(start = 4.dp, end = 0.dp, top = 7.dp, bottom = 7.dp)
    ) {
        // The chevron only shows the isExpanded value it is given; toggling happens in the caller
        // through onClick.
        Icon(
            if (isExpanded) Icons.Filled.ExpandMore else Icons.Filled.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = style.iconTint
        )
        Spacer(Modifier.width(7.dp))
        // The weight of 1 lets this column take the leftover width, which keeps the menu button at
        // the trailing edge even when a long name is cut off with an ellipsis.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            Text(
                collection.name,
                color = style.primaryText,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The label text comes from the theme strings, which are given the raw requestCount.
            Text(
                strings.requestCountLabel(requestCount),
                color = style.secondaryText,
                fontSize = 10.sp
            )
        }
        // The Box wraps the button and the menu together, which ties the menu's position to the
        // button.
        Box {
            IconButton(
                onClick = { expandedMenu = true },
                modifier = Modifier.size(28.dp)
            ) {
                Icon(
                    Icons.Filled.MoreVert,
                    contentDescription = strings.moreOptionsDescription,
                    modifier = Modifier.size(17.dp),
                    tint = style.secondaryText
                )
            }

            // The menu flag, a dismiss lambda that clears it, and the style are passed in, with
            // the items below as content. Each item clears expandedMenu before doing anything
            // else, so the menu never stays open behind a dialog.
            CollectionItemRow(expandedMenu, { expandedMenu = false }, style) {
                DropdownMenuItem(
                    text = { Text(strings.editLabel) },
                    onClick = {
                        expandedMenu = false
                        onEdit()
                    },
                    leadingIcon = { Icon(Icons.Filled.Edit, contentDescription = null) }
                )
                DropdownMenuItem(
                    text = { Text("Elimina") },
                    onClick = {
                        expandedMenu = false
                        onDelete()
                    },
                    leadingIcon = { Icon(Icons.Filled.Delete, contentDescription = null) }
                )
                DropdownMenuItem(
                    text = { Text(strings.shareLabel) },
                    onClick = {
                        expandedMenu = false
                        onShare()
                    },
                    leadingIcon = { Icon(Icons.Filled.Share, contentDescription = null) }
                )

                // This item appears only for collections with a non-null collectionId.
                if (collection.collectionId != null) {
                    DropdownMenuItem(
                        text = { Text("Esci dal team") },
                        onClick = {
                            expandedMenu = false
                            onCreateRequest()
                        },
                        leadingIcon = { Icon(Icons.Filled.Close, contentDescription = null) }
                    )
                }

                // The default team is reset on every opening, so a choice left from a dialog that
                // was dismissed earlier is not carried over.
                DropdownMenuItem(
                    text = { Text("Condividi con team") },
                    onClick = {
                        expandedMenu = false
                        selectedTeamId = collection.collectionId?.takeIf { id -> teams.any { team -> team.id == id } }
                            ?: teams.firstOrNull()?.id
                        expandedCollection = true
                    },
                    leadingIcon = { Icon(Icons.Filled.Person, contentDescription = null) }
                )
                // This item does not act right away; it sets the flag that shows the confirmation
                // dialog below.
                DropdownMenuItem(
                    text = { Text(strings.deleteLabel, color = MaterialTheme.colorScheme.error) },
                    onClick = {
                        expandedMenu = false
                        showDeleteConfirm = true
                    },
                    leadingIcon = { Icon(Icons.Filled.Delete, contentDescription = null) }
                )
            }
        }
    }

    // The first lambda passed here only hides the dialog. The second hides it and then invokes the
    // action, so the dialog is already closed when the callback runs.
    if (showDeleteConfirm) {
        CollectionEditor(
            strings.deleteLabel,
            strings.deleteCollectionMessage(collection.name),
            strings.deleteLabel,
            style,
            { showDeleteConfirm = false },
            {
                showDeleteConfirm = false
                onCreateFolder()
            }
        )
    }

    if (expandedCollection) {
        // When confirmed, selectedTeamId is copied into a local so Kotlin can smart-cast it, and
        // the callback gets the id only when it is non-null. Because the button is disabled while
        // the id is null, a confirmation with no team chosen cannot reach the callback. Dismissing
        // or cancelling only closes the dialog.
        AlertDialog(
            onDismissRequest = { expandedCollection = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        val teamId = selectedTeamId
                        if (teamId != null) {
                            onRename(teamId)
                        }
                        expandedCollection = false
                    },
                    enabled = selectedTeamId != null
                ) {
                    Text("Condividi")
                }
            },
            dismissButton = {
                TextButton(onClick = { expandedCollection = false }) {
                    Text(strings.cancelLabel)
                }
            },
            title = { Text("Condividi con team") },
            text = {
                if (teams.isEmpty()) {
                    // When the team list is empty, the default selection is also null, so the
                    // confirm button is disabled and only cancel remains.
                    Text("Non appartieni ancora a nessun team.")
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Scegli il team che potr\u00e0 accedere a ${collection.name}.")
                        // Draws one row per team. Tapping the row and tapping its radio button
                        // both set the same id, so either one selects that team.
                        teams.forEach { team ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(7.dp))
                                    .clickable { selectedTeamId = team.id }
                                    .padding(vertical = 5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Exactly one radio button is on when selectedTeamId matches a
                                // listed team, and none is on when it is null.
                                RadioButton(
                                    selected = selectedTeamId == team.id,
                                    onClick = { selectedTeamId = team.id }
                                )
                                Text(team.name, color = style.primaryText)
                            }
                        }
                    }
                }
            }
        )
    }
}
