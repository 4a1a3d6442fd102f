/*
 * Draws the request editor's left navigation rail from a RequestEditorState and sends every click
 * to the RequestEditorViewModel as a section change, a new request or a request selection. From
 * top to bottom it stacks five section icons, a gap, an add button, a scrolling strip of request
 * badges and a settings icon. The rail keeps no state of its own, so highlights follow whatever
 * the state says on each recomposition.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Http
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestSection
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.createRequestInSelectedCollection
import com.dalberia.devcalls.presentation.request.selectRequest
import com.dalberia.devcalls.presentation.request.selectSection
import kotlin.text.take

@Composable
fun SidebarRail(state: RequestEditorState, viewModel: RequestEditorViewModel, palette: Palette) {
    // Strings come from a composition local, so the icon descriptions follow whatever strings the
    // surrounding tree provides.
    val strings = CurrentStrings.current
    // Clipping comes before background, so the fill takes the 24dp rounded shape, and the border
    // is drawn with the same shape so the two outlines match; the last padding is inner spacing
    // for the items.
    Column(modifier = Modifier.width(62.dp).fillMaxHeight().clip(RoundedCornerShape(24.dp)).background(palette.surface).border(BorderStroke(1.dp, palette.border), RoundedCornerShape(24.dp)).padding(vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Each item is highlighted only when the active section equals the section its click
        // selects.
        SidebarRailItem(Icons.Filled.Http, strings.calls, state.activeWorkspaceSection == RequestSection.Collections, palette) { viewModel.selectSection(RequestSection.Collections) }
        SidebarRailItem(Icons.Filled.Folder, strings.collections, state.activeWorkspaceSection == RequestSection.Favorites, palette) { viewModel.selectSection(RequestSection.Favorites) }
        SidebarRailItem(Icons.Filled.Layers, strings.environments, state.activeWorkspaceSection == RequestSection.Environment, palette) { viewModel.selectSection(RequestSection.Environment) }
        SidebarRailItem(Icons.Filled.History, strings.history, state.activeWorkspaceSection == RequestSection.History, palette) { viewModel.selectSection(RequestSection.History) }
        SidebarRailItem(Icons.Filled.Groups, strings.workspace, state.activeWorkspaceSection == RequestSection.Team, palette) { viewModel.selectSection(RequestSection.Team) }
        Spacer(modifier = Modifier.height(8.dp))
        // This item is never highlighted, and its click goes straight to the view model function
        // passed by reference.
        SidebarRailItem(Icons.Filled.Add, strings.newRequest, false, palette, viewModel::createRequestInSelectedCollection)
        // One badge per request, labelled with the first letter of its method. The badges scroll in
        // the leftover height, which keeps the settings item pinned to the bottom of the rail.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            state.requests.forEach { req ->
                val selected = req.id == state.selectedRequest?.id
                // The badge uses the same 48 by 42 box and 16dp corners as SidebarRailItem, so
                // badges and icons line up in one column.
                Box(modifier = Modifier.width(48.dp).height(42.dp).clip(RoundedCornerShape(16.dp)).background(if (selected) palette.selection else Color.Transparent).clickable { viewModel.selectRequest(req.id) }, contentAlignment = Alignment.Center) {
                    // Only the first character of the method name is shown, so GET shows G, while
                    // POST and PUT both show P.
                    Text(req.method.name.take(1), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                }
            }
        }
        // The settings icon maps to the Profile section.
        SidebarRailItem(Icons.Filled.AccountCircle, strings.settings, state.activeWorkspaceSection == RequestSection.Profile, palette) { viewModel.selectSection(RequestSection.Profile) }
    }
}

/**
 * Draws one rail button: a rounded box that takes the selection fill only when selected and calls
 * onClick on a click, whose default does nothing. The icon uses the primary colour when selected
 * and the muted text colour otherwise, and the text serves only as the icon's content description.
 */
@Composable
fun SidebarRailItem(icon: ImageVector, text: String, selected: Boolean, palette: Palette, onClick: () -> Unit = {}) {
    Box(modifier = Modifier.width(48.dp).height(42.dp).clip(RoundedCornerShape(16.dp)).background(if (selected) palette.selection else Color.Transparent).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription = text, tint = if (selected) MaterialTheme.colorScheme.primary else palette.textMuted)
    }
}
