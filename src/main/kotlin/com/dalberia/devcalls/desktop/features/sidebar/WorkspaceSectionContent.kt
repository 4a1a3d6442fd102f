/*
 * Picks the side pane body from the state's active workspace section and passes the shared state,
 * view model and palette down to the matching page.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.runtime.Composable
import com.dalberia.devcalls.desktop.pages.profile.ProfilePage
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.features.collections.CollectionsList
import com.dalberia.devcalls.desktop.features.environment.EnvironmentList
import com.dalberia.devcalls.desktop.features.update.UpdateState
import com.dalberia.devcalls.desktop.team.TeamSettingsPage
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestSection

@Composable
fun WorkspaceSectionContent(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    updateState: UpdateState,
    onCheckForUpdates: () -> Unit,
) {
    // Collections and Favorites share one branch, so both render the same CollectionsList.
    when (state.activeWorkspaceSection) {
        // Favorites is the rail's collections page; for Collections the window shows the request
        // editor instead of this pane.
        RequestSection.Collections, RequestSection.Favorites -> CollectionsList(state, viewModel, palette)
        RequestSection.History -> HistoryPage(state, viewModel, palette)
        RequestSection.Environment -> EnvironmentList(state, viewModel, palette)
        // Team settings are the only branch not handed the editor state; they read from the view
        // model alone.
        RequestSection.Team -> TeamSettingsPage(viewModel, palette)
        // Only the Profile page gets the update state and update-check callback, which come from
        // the caller rather than from the view model.
        RequestSection.Profile -> ProfilePage(state, viewModel, palette, updateState, onCheckForUpdates)
    }
}
