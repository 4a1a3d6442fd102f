/*
 * Chooses which panel fills the workspace section from the current request mode, passing the
 * shared editor state, view model and palette into the chosen panel.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.runtime.Composable
import com.dalberia.devcalls.desktop.components.info.InfoText
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.features.collections.CollectionTreeItem
import com.dalberia.devcalls.desktop.features.response.ResponseSection
import com.dalberia.devcalls.desktop.panels.environment.EnvironmentPanel
import com.dalberia.devcalls.desktop.panels.settings.SettingsPanel
import com.dalberia.devcalls.desktop.ui.AppPalette
import com.dalberia.devcalls.desktop.ui.PaletteLocal
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestMode
import kotlin.collections.takeLast

/**
 * The update state and the update-check callback are only forwarded to the settings branch.
 */
@Composable
fun WorkspaceSectionContent(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    updateState: com.dalberia.devcalls.desktop.features.update.UpdateState,
    onCheckForUpdates: () -> Unit
) {
    // Read from the composition, this palette supplies the titles and text for the history and
    // code branches.
    val appPalette: AppPalette = PaletteLocal.current
    when (state.mode) {
        RequestMode.RESPONSE -> ResponseSection(
            state,
            viewModel,
            palette
        )
        RequestMode.COLLECTIONS -> CollectionTreeItem(state, viewModel, palette)
        // Shows at most the eight newest entries, one per line: with 10 entries, entries 3 through
        // 10 appear. An empty history, or one with only blank entries, shows the empty text
        // instead.
        RequestMode.HISTORY -> InfoText(appPalette.title, state.history.takeLast(8).joinToString("\n").ifBlank { appPalette.emptyText }, palette)
        // Its text comes only from the palette, not from the editor state.
        RequestMode.CODE -> InfoText(appPalette.code, appPalette.output, palette)
        RequestMode.ENVIRONMENTS -> EnvironmentPanel(viewModel, palette)
        RequestMode.SETTINGS -> SettingsPanel(
            state,
            viewModel,
            palette,
            updateState,
            onCheckForUpdates
        )
    }
}
