/*
 * Lays out the sidebar in its two window sizes from the same state, view model and palette. Both
 * forms contain SidebarRail, and only the wide one adds the collections Sidebar next to it.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel

/** The wide window's sidebar: the section rail beside the collections, with the footer below them. */
@Composable
fun WorkspaceSidebar(state: RequestEditorState, viewModel: RequestEditorViewModel, palette: Palette) {
    // The wide row has no end padding, so the collections column runs up to the pane beside it.
    // The spacedBy gap keeps the rail 8dp from the collections.
    Row(Modifier.fillMaxHeight().padding(start = 8.dp, top = 8.dp, bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        SidebarRail(state, viewModel, palette)
        Sidebar(state, viewModel, palette)
    }
}

/** The narrow window's sidebar: the rail alone, the collections being the first pane. */
@Composable
fun CompactSidebar(state: RequestEditorState, viewModel: RequestEditorViewModel, palette: Palette) {
    // The compact form pads all four sides by 8dp, unlike the wide row, which leaves the end open.
    Box(Modifier.fillMaxHeight().padding(8.dp)) {
        SidebarRail(state, viewModel, palette)
    }
}
