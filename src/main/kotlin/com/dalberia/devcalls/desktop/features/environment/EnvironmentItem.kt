/*
 * Renders one environment row: a status dot, the name over its variable count, rename and delete
 * buttons, and a trailing arrow. Selection is decided by comparing ids with
 * state.selectedEnvironmentId, and it changes the background, dot color, name color and font
 * weight together. A click elsewhere on the row calls selectEnvironment with the view model, while
 * the two buttons only call the caller's callbacks.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.theme.brandGreen
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.selectEnvironment

/** One environment of the list: a click makes it the active one; rename and delete ask first. */
@Composable
fun EnvironmentItem(
    environment: RequestEnvironment,
    state: RequestEditorState,
    palette: Palette,
    viewModel: RequestEditorViewModel,
    strings: AppStrings,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    // Only a row whose id equals the selected id is highlighted; if no environment has that id, no
    // row is.
    val selected = environment.id == state.selectedEnvironmentId
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(7.dp))
            .background(if (selected) palette.selectedBackground else Color.Transparent)
            .clickable { selectEnvironment(viewModel, environment.id) }
            .padding(9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(8.dp).background(if (selected) brandGreen else palette.muted, CircleShape))
        Spacer(Modifier.width(9.dp))
        // weight(1f) gives the text column all the width left after the fixed 28dp buttons and the
        // 16dp arrow, which keeps them at the right edge; the name is cut to one line.
        Column(Modifier.weight(1f)) {
            Text(
                environment.name,
                color = if (selected) palette.selectedText else palette.text,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
            )
            // The count comes first, then the localized word: three variables give "3 " followed
            // by strings.shortVariables.
            Text("${environment.variables.size} ${strings.shortVariables}", color = palette.muted, fontSize = 11.sp)
        }
        // The buttons consume their own clicks, so pressing one calls onRename or onDelete without
        // selecting the environment.
        IconButton(onClick = onRename, modifier = Modifier.size(28.dp)) {
            // The descriptions include the environment name, so screen readers can tell the
            // buttons of different rows apart.
            Icon(Icons.Filled.Edit, contentDescription = strings.renameTitle(environment.name), modifier = Modifier.size(16.dp), tint = palette.muted)
        }
        IconButton(onClick = onDelete, modifier = Modifier.size(28.dp)) {
            Icon(Icons.Filled.Delete, contentDescription = strings.deleteTitle(environment.name), modifier = Modifier.size(16.dp), tint = palette.muted)
        }
        // Decorative only: it has a null description and no click handler of its own.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, modifier = Modifier.size(16.dp), tint = palette.muted)
    }
}
