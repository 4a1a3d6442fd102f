/*
 * Lays out the 260 dp request-editor side panel as a column holding, in order, creation controls,
 * a search and method filter, the collection list and a workspace footer. The search text and
 * chosen method exist only as remembered state here. The filter row writes them through its two
 * callbacks and the collection list reads them, so a change in one recomposes the other. Editor
 * state and the view model pass straight through to the children.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel

@Composable
fun Sidebar(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
) {
    // Both values start empty, with no method chosen. Because they are remembered, they survive
    // recomposition but reset when Sidebar leaves the composition.
    var searchQuery by remember { mutableStateOf("") }
    var methodFilter by remember { mutableStateOf<HttpMethod?>(null) }

    Column(
        modifier = Modifier
            .width(260.dp)
            .fillMaxHeight()
            .background(palette.panelBackground)
            .border(1.dp, palette.border)
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SidebarCreateControls(viewModel, palette)

        SidebarSearchFilter(
            search = searchQuery,
            selectedMethod = methodFilter,
            palette = palette,
            onSearchChange = { searchQuery = it },
            onMethodChange = { methodFilter = it },
        )

        // weight(1f) gives the list whatever height the other three children leave, which keeps
        // the footer pinned at the bottom.
        SidebarCollections(
            state = state,
            viewModel = viewModel,
            palette = palette,
            search = searchQuery,
            selectedMethod = methodFilter,
            modifier = Modifier.weight(1f),
        )

        SidebarWorkspaceFooter(state = state, viewModel = viewModel, palette = palette)
    }
}
