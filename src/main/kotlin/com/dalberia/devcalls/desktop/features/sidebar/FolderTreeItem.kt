package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestFolder

/**
 * Folder row with an expand / collapse chevron, the folder name and a menu for
 * creating requests and subfolders.
 *
 * @param folder Folder to render.
 * @param expanded Whether the folder is currently expanded (drives the chevron).
 * @param palette Active color palette.
 * @param onToggle Called when the row is clicked to toggle expansion.
 * @param onNewRequest Called when a new request is picked from the menu; the menu
 * is already closed by the time this runs.
 * @param onNewFolder Called when a new folder is picked from the menu; the menu is already closed.
 */
@Composable
fun FolderTreeItem(
    folder: RequestFolder,
    expanded: Boolean,
    palette: AppPalette,
    onToggle: () -> Unit,
    onNewRequest: () -> Unit,
    onNewFolder: () -> Unit,
) {
    // Whether the create menu is currently shown.
    var menuOpen by remember { mutableStateOf(false) }
    val strings = LocalStrings.current
    // Padding comes after clickable, so the 6dp start inset still responds to clicks and the whole
    // row toggles the folder.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .clickable(onClick = onToggle)
            .padding(start = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Down chevron when expanded, right chevron when collapsed. It has no content description,
        // so the folder name is the only readable label.
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(17.dp),
            tint = palette.textSecondary,
        )
        Spacer(Modifier.width(7.dp))
        // Weight 1f takes the leftover width, which keeps the add button at the right edge.
        // maxLines = 1 stops a long name from overflowing the fixed 32dp row.
        Text(
            folder.name,
            color = palette.textPrimary,
            maxLines = 1,
            modifier = Modifier.weight(1f),
        )
        // Box anchors the dropdown to the add button, so the menu opens beside it rather than at
        // the row start.
        Box {
            // The button handles its own click, so opening the menu does not also call onToggle on
            // the row.
            IconButton(
                onClick = { menuOpen = true },
                modifier = Modifier.size(25.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.AddCircle,
                    contentDescription = null,
                    tint = palette.accent,
                )
            }
            // Dismissing the menu (outside click or escape) only closes it and calls neither
            // create callback.
            AppDropdownMenu(
                menuOpen,
                { menuOpen = false },
                palette,
            ) {
                // The menu closes before the callback runs, so it does not stay open if the
                // callback shows other UI.
                DropdownMenuItem(
                    text = { Text(strings.newRequest) },
                    leadingIcon = {
                        Icon(
                            Icons.Filled.AddBox, null,
                            tint = palette.accent,
                            modifier = Modifier.size(16.dp),
                        )
                    },
                    onClick = {
                        menuOpen = false
                        onNewRequest()
                    },
                )
                DropdownMenuItem(
                    text = { Text(strings.collection.newSubfolder) },
                    leadingIcon = {
                        Icon(
                            Icons.Filled.CreateNewFolder, null,
                            tint = palette.accent,
                            modifier = Modifier.size(16.dp),
                        )
                    },
                    onClick = {
                        menuOpen = false
                        onNewFolder()
                    },
                )
            }
        }
    }
}
