/*
 * Lays out the main workspace in two forms: a wide one that shows the request editor and the
 * response side by side with a draggable divider, and a compact one that shows one pane at a time,
 * chosen from a selector row. Both draw a sidebar first. When the active section is anything but
 * Collections, both fill the rest of the row with a settings panel instead. The split ratio and
 * the selected pane live in remembered Compose state local to each layout, so they are lost when
 * that layout leaves composition. The compact layout also jumps to the response pane whenever
 * sending starts.
 */
package com.dalberia.devcalls.desktop.features.workspace

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp

import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.surfaces.paletteBackground
import com.dalberia.devcalls.desktop.features.collections.CollectionsList
import com.dalberia.devcalls.desktop.features.request.RequestEditor
import com.dalberia.devcalls.desktop.features.request.RequestTabBar
import com.dalberia.devcalls.desktop.features.response.ResponseViewer
import com.dalberia.devcalls.desktop.features.sidebar.CompactSidebar
import com.dalberia.devcalls.desktop.features.sidebar.WorkspaceSectionContent
import com.dalberia.devcalls.desktop.features.sidebar.WorkspaceSidebar
import com.dalberia.devcalls.desktop.features.update.UpdateState
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestSection
import com.dalberia.devcalls.presentation.request.clearConsole

import java.awt.Cursor

/**
 * Wide layout. The sidebar takes its own width, and whichever panel follows claims the remaining
 * width through a weight of 1 inside this Row.
 */
@Composable
fun DesktopWorkspace(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    updateState: UpdateState,
    onCheckForUpdates: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(0.dp)) {
        WorkspaceSidebar(state, viewModel, palette)
        // Any section other than Collections shows the settings panel in place of the editor and
        // response columns.
        when (state.activeWorkspaceSection) {
            RequestSection.Collections -> RequestWorkspace(state, viewModel, palette)
            else -> WorkspaceSettingsPanel(state, viewModel, palette, updateState, onCheckForUpdates)
        }
    }
}

/**
 * Declared on RowScope so it can call weight(1f) and take the width the sidebar leaves. The two
 * columns divide the space between them by splitRatio and 1 - splitRatio.
 */
@Composable
private fun RowScope.RequestWorkspace(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
) {
    // Share of the available width given to the request editor column.
    var splitRatio by remember { mutableFloatStateOf(0.5609756f) }
    // BoxWithConstraints supplies the pixel width that drag deltas, which are also in pixels, are
    // divided by. For example, a 1000 px area dragged 100 px to the right moves the ratio from
    // 0.50 to 0.60.
    BoxWithConstraints(Modifier.weight(1f).fillMaxHeight()) {
        val totalWidth = constraints.maxWidth.toFloat()
        Row(Modifier.fillMaxSize()) {
            Column(Modifier.weight(splitRatio).fillMaxHeight().paletteBackground(palette)) {
                RequestTabBar(state, viewModel, palette)
                Spacer(Modifier.height(8.dp))
                RequestEditor(state, viewModel, palette, false, Modifier.weight(1f).fillMaxWidth())
            }
            // The guard keeps a zero width from reaching the division in clampRatio, where a zero
            // delta over zero would produce NaN instead of a usable ratio.
            WorkspaceResizeHandle(palette = palette, onDrag = { delta ->
                if (totalWidth > 0f) {
                    splitRatio = clampRatio(splitRatio, delta, totalWidth)
                }
            })
            // The two weights always sum to 1. Because clampRatio keeps splitRatio within 0.25 to
            // 0.75, both weights stay positive, which Compose requires of weight().
            Column(Modifier.weight(1f - splitRatio).fillMaxHeight().paletteBackground(palette)) {
                ResponseViewer(state, palette, false, viewModel::clearConsole, Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Draws an 8 dp grab strip that shows the east-west resize cursor on hover and reports horizontal
 * drag distances in pixels to onDrag. rememberDraggableState keeps calling the latest onDrag, so a
 * changed totalWidth captured by the caller's lambda is used. The inner 2 dp box is the visible
 * divider line.
 */
@Composable
private fun WorkspaceResizeHandle(
    palette: Palette,
    onDrag: (Float) -> Unit,
) {
    Box(
        Modifier
            .width(8.dp)
            .fillMaxHeight()
            .background(palette.surface)
            .pointerHoverIcon(PointerIcon(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)))
            .draggable(rememberDraggableState(onDrag), Orientation.Horizontal),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .width(2.dp)
                .fillMaxHeight()
                .background(palette.divider)
        )
    }
}

// Moves the split by the dragged distance relative to the total width, kept between 25% and 75%.
fun clampRatio(value: Float, delta: Float, size: Float): Float =
    (value + delta / size).coerceIn(0.25f, 0.75f)

/**
 * Narrow layout. It uses the same sidebar-then-panel structure as DesktopWorkspace, but the
 * Collections section shows a single pane picked by selectedTab.
 */
@Composable
fun CompactWorkspace(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    updateState: UpdateState,
    onCheckForUpdates: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts on the collections list each time this composable enters composition.
    var selectedTab by remember { mutableStateOf(WorkspaceTab.Collections) }
    // Keyed on isSending, so the effect restarts on every change of the flag. It only switches to
    // Response when the flag has become true; when sending ends, the user stays on whatever pane
    // they have moved to.
    LaunchedEffect(state.isSending) {
        if (state.isSending) {
            selectedTab = WorkspaceTab.Response
        }
    }
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(0.dp)) {
        CompactSidebar(state, viewModel, palette)
        if (state.activeWorkspaceSection == RequestSection.Collections) {
            Column(Modifier.weight(1f).fillMaxHeight().paletteBackground(palette)) {
                // The trailing lambda is onSelected, and it writes the tapped tab straight into
                // selectedTab.
                CompactPaneSelector(
                    selected = selectedTab,
                    hasRequest = state.selectedRequest != null,
                    palette = palette,
                ) {
                    selectedTab = it
                }
                when (selectedTab) {
                    WorkspaceTab.Collections ->
                        Box(Modifier.fillMaxSize().padding(16.dp)) {
                            // The callback handed to CollectionsList moves the user on to the
                            // Request pane.
                            CollectionsList(state, viewModel, palette, { selectedTab = WorkspaceTab.Request })
                        }
                    WorkspaceTab.Request ->
                        Column(Modifier.fillMaxSize()) {
                            RequestTabBar(state, viewModel, palette)
                            RequestEditor(state, viewModel, palette, true, Modifier.weight(1f).fillMaxWidth())
                        }
                    WorkspaceTab.Response ->
                        ResponseViewer(state, palette, true, viewModel::clearConsole, Modifier.fillMaxSize())
                }
            }
        } else {
            WorkspaceSettingsPanel(state, viewModel, palette, updateState, onCheckForUpdates)
        }
    }
}

/**
 * A row of three equal-width cells in a fixed order: Collections, Request, Response. The selected
 * cell gets the palette's selected background, and the others get surfaceVariant.
 */
@Composable
private fun CompactPaneSelector(
    selected: WorkspaceTab,
    hasRequest: Boolean,
    palette: Palette,
    onSelected: (WorkspaceTab) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(palette.toolbar)
            .padding(horizontal = 8.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Labels come from the current localized strings, so the row recomposes if the strings
        // provider changes.
        val strings = LocalStrings.current
        listOf(
            WorkspaceTab.Collections to strings.calls,
            WorkspaceTab.Request to strings.requestLabel,
            WorkspaceTab.Response to strings.response,
        ).forEach { (tab, label) ->
            // Request and response panes need a request to show.
            val enabled = tab == WorkspaceTab.Collections || hasRequest
            // With enabled false, clickable ignores taps, so onSelected fires only for Collections
            // or when a request is selected. Tapping the already selected cell calls onSelected
            // again with the same tab.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        if (selected == tab) palette.selected else palette.surfaceVariant,
                        RoundedCornerShape(7.dp)
                    )
                    .clickable(enabled = enabled) { onSelected(tab) },
                contentAlignment = Alignment.Center,
            ) {
                // The disabled check comes first. If Response is selected while no request exists,
                // its label is drawn at half alpha on the selected background rather than in the
                // primary color.
                Text(
                    text = label,
                    color = if (!enabled) {
                        palette.text.copy(alpha = 0.5f)
                    } else if (selected == tab) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        palette.text
                    },
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Shared by both layouts. The RowScope receiver lets it take the remaining row width with
 * weight(1f), and WorkspaceSectionContent decides from state what the panel shows.
 */
@Composable
private fun RowScope.WorkspaceSettingsPanel(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    updateState: UpdateState,
    onCheckForUpdates: () -> Unit,
) {
    Box(
        Modifier
            .weight(1f)
            .fillMaxHeight()
            .paletteBackground(palette)
            .padding(16.dp)
    ) {
        WorkspaceSectionContent(state, viewModel, palette, updateState, onCheckForUpdates)
    }
}
