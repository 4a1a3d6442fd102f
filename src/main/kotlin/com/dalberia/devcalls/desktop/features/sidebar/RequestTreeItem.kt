/*
 * Draws one request row in the sidebar collection tree: the method in its colour, the name, and an
 * overflow menu. Only the menu's open flag is kept here. Opening, duplicating and deleting are all
 * left to the callbacks, and the menu closes before each one runs.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.methodColor
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.domain.model.HttpMethod

/** One request of the collection tree: a click opens it, its menu opens, duplicates or deletes it. */
@Composable
fun RequestTreeItem(
    method: HttpMethod,
    name: String,
    selected: Boolean,
    palette: Palette,
    onOpen: () -> Unit,
    onDuplicate: () -> Unit,
    onDelete: () -> Unit,
) {
    val strings = CurrentStrings.current
    // Remembered per row, so each request's menu opens on its own.
    var menuExpanded by remember { mutableStateOf(false) }
    // A selected row takes the full selection colour. clip before background rounds the highlight,
    // and clickable before padding makes the padded area part of the click target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(7.dp))
            .background(if (selected) palette.selectionBackground else Color.Transparent)
            .clickable(onClick = onOpen)
            .padding(start = 6.dp, top = 2.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 44 dp method column makes every request name start at the same horizontal
        // position.
        Text(method.name, color = methodColor(method), fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(44.dp))
        // The name takes all the width left over, which pushes the menu button to the right edge,
        // and ends in an ellipsis when it is too long.
        Text(name, color = palette.txPrimary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        Box {
            // The button takes its own click, so opening the menu does not also open the request.
            IconButton(onClick = { menuExpanded = true }, modifier = Modifier.size(26.dp)) {
                Icon(Icons.Filled.MoreVert, contentDescription = strings.requestActions, modifier = Modifier.size(16.dp), tint = palette.txSecondary)
            }
            AppDropdownMenu(menuExpanded, { menuExpanded = false }, palette) {
                // This item calls the same onOpen as a click on the row.
                DropdownMenuItem(
                    text = { Text(strings.openRequest) },
                    onClick = { menuExpanded = false; onOpen() },
                    leadingIcon = { Icon(Icons.AutoMirrored.Filled.OpenInNew, null, Modifier.size(18.dp)) },
                )
                DropdownMenuItem(
                    text = { Text(strings.duplicate) },
                    onClick = { menuExpanded = false; onDuplicate() },
                    leadingIcon = { Icon(Icons.Filled.ContentCopy, null, Modifier.size(18.dp)) },
                )
                // Delete calls onDelete at once. Unlike the collection row, no confirmation dialog
                // is shown from here.
                DropdownMenuItem(
                    text = { Text(strings.delete, color = MaterialTheme.colorScheme.error) },
                    onClick = { menuExpanded = false; onDelete() },
                    leadingIcon = { Icon(Icons.Filled.Delete, null, tint = MaterialTheme.colorScheme.error) },
                )
            }
        }
        // Leaves a 2 dp gap between the menu button and the row's right edge.
        Spacer(Modifier.width(2.dp))
    }
}
