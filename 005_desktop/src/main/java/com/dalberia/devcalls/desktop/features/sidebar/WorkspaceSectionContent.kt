package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.runtime.Composable
import com.dalberia.devcalls.desktop.account.profile.ProfileScreen
import com.dalberia.devcalls.desktop.components.status.ConnectionStatusBar
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.features.b.RequestPane
import com.dalberia.devcalls.desktop.features.environment.ResponsePane
import com.dalberia.devcalls.desktop.features.update.UpdateState
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.desktop.account.team.TeamSettingsScreen
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestSection

/**
 * Renders the pane for the section stored in state.activeSection, so switching sections is done by
 * changing that state value rather than by navigation here.
 */
@Composable
fun WorkspaceSectionContent(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    updateState: UpdateState,
    onCheckForUpdates: () -> Unit,
) {
    val t = CurrentStrings.current
    // The when is used as a statement over RequestSection, so a section added to that type gets no
    // pane until a branch is added here.
    when (state.activeSection) {
        RequestSection.Requests -> RequestPane(state, viewModel, palette)
        RequestSection.History -> HistoryList(state, viewModel, palette)
        RequestSection.Response -> ResponsePane(state, viewModel, palette)
        // Collaboration shows only a status bar fed from localized strings, not from live
        // connection state.
        RequestSection.Collaboration -> ConnectionStatusBar(t.socketStatus, t.heartbeat, palette)
        RequestSection.Team -> TeamSettingsScreen(viewModel, palette)
        RequestSection.Profile -> ProfileScreen(state, viewModel, palette, updateState, onCheckForUpdates)
    }
}
