/*
 * Lays out the environments page as one row with 12dp gaps: the navigation list at its own width,
 * and the details pane with the remaining width and full height.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEditorState

/**
 * The environments page (source of the decompiled EnvironmentList.kt): the list of environments
 * beside the variables of the selected one, which take the rest of the width.
 */
@Composable
internal fun EnvironmentList(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
) {
    // Null when no environment matches the selected id; the details pane then shows its prompt.
    val environment = state.environments.firstOrNull { it.id == state.selectedEnvironmentId }
    Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Receives the whole state and the view model; a new selectedEnvironmentId in the state is
        // picked up by the lookup above on the next recomposition.
        EnvironmentNavigation(state, viewModel, palette)
        EnvironmentDetails(environment, viewModel, palette, Modifier.weight(1f).fillMaxHeight())
    }
}
