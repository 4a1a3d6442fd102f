/*
 * Renders the sidebar's split create button. The left half calls createRequestInSelectedCollection
 * on the view model directly. The right half only flips the local isMenuOpen flag, and that flag
 * drives AppDropdownMenu. Each menu item first sets the flag back to false, then calls the view
 * model: one creates a folder, the other reads a spec file through pickSpecFile and passes its
 * text to importCollection. The menu flag is the only state kept here; every data change goes
 * through extension functions on RequestEditorViewModel.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.features.specfiles.pickSpecFile
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.createFolderInSelectedCollection
import com.dalberia.devcalls.presentation.request.createRequestInSelectedCollection
import com.dalberia.devcalls.presentation.request.importCollection
import com.dalberia.devcalls.presentation.request.showImportError

/**
 * Split button in the sidebar: the main part creates a request in the selected collection,
 * the arrow part opens a menu with further create actions.
 */
@Composable
fun SidebarCreateControls(viewModel: RequestEditorViewModel, palette: AppPalette) {
    // Reading the composition local here means every label follows the string table the app shell
    // currently provides, and this composable recomposes when the language changes.
    val strings = LocalStrings.current
    // Menu visibility is local UI state. It starts closed and survives recomposition through
    // remember.
    var isMenuOpen by remember { mutableStateOf(false) }
    // Clip comes before background so the gradient follows the 8dp rounded corners. The clip also
    // bounds the click ripples of both halves.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                Brush.horizontalGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.secondary,
                    ),
                ),
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this half all width left after the 1dp divider and the 40dp arrow
        // button. The whole half is clickable, not just the label.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickable(onClick = viewModel::createRequestInSelectedCollection),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the text beside it already labels the
            // action.
            Icon(
                Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            // The 6dp gap separates the 18dp icon from the label.
            Spacer(Modifier.width(6.dp))
            // No color is given, so the label uses the content color from the surrounding
            // composition. Only the weight is raised to medium.
            Text(
                strings.newRequest,
                fontWeight = FontWeight.Medium,
            )
        }
        // The divider is dark gray at 24% alpha, so it stays visible on both ends of the
        // primary-to-secondary gradient.
        VerticalDivider(
            modifier = Modifier.fillMaxHeight().width(1.dp),
            color = Color.DarkGray.copy(alpha = 0.24f),
        )
        // The Box keeps the arrow button and its menu together in the same 40dp slot, so the menu
        // is laid out from this slot and not from the whole row.
        Box {
            // The click only sets the flag to true, so pressing the arrow while the menu is open
            // leaves it open. The fixed 40dp width is what the weighted left half leaves room for.
            IconButton(
                onClick = { isMenuOpen = true },
                modifier = Modifier.width(40.dp).fillMaxHeight(),
            ) {
                Icon(Icons.Default.ArrowDropDown, contentDescription = null)
            }
            // Besides the two items, onDismissRequest is the only path that closes the menu, for
            // example a click outside it.
            AppDropdownMenu(
                expanded = isMenuOpen,
                onDismissRequest = { isMenuOpen = false },
                palette = palette,
            ) {
                // Each menu item closes the menu before running its action, so the menu does not
                // stay open whatever the action does.
                DropdownMenuItem(
                    text = { Text(strings.collection.newFolder) },
                    onClick = {
                        isMenuOpen = false
                        viewModel.createFolderInSelectedCollection()
                    },
                    leadingIcon = {
                        Icon(Icons.Default.Add, contentDescription = null)
                    },
                )
                // The import only runs when the picker yields a path. The view model's
                // showImportError is handed to the picker.
                DropdownMenuItem(
                    text = { Text(strings.importOpenApi) },
                    onClick = {
                        isMenuOpen = false
                        // The picker returns null when no file was chosen.
                        pickSpecFile(strings, viewModel::showImportError)?.let { specText ->
                            viewModel.importCollection(specText)
                        }
                    },
                    leadingIcon = {
                        Icon(Icons.Default.Description, contentDescription = null)
                    },
                )
            }
        }
    }
}
