/*
 * Shows history entries as a lazily scrolled column of rows, each given two click handlers that
 * pass the entry's id to the view model's primary or secondary history action.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.presentation.request.HistoryEntry
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.runPrimaryHistoryAction
import com.dalberia.devcalls.presentation.request.runSecondaryHistoryAction

@Composable
internal fun HistoryList(
    history: List<HistoryEntry>,
    palette: Palette,
    viewModel: RequestEditorViewModel,
    modifier: Modifier = Modifier.fillMaxWidth(),
) {
    LazyColumn(modifier = modifier) {
        // Keying by id keeps each row's remembered handlers with its entry when the list reorders;
        // ids must be unique, since LazyColumn rejects duplicate keys.
        items(history, key = HistoryEntry::id) { entry ->
            val primaryAction = remember(viewModel, entry) {
                HistoryEntryPrimaryAction(viewModel, entry)
            }
            // Both handlers are rebuilt only when the view model or entry changes, so
            // recompositions with equal inputs give HistoryRow the same instances.
            val secondaryAction = remember(viewModel, entry) {
                HistoryEntrySecondaryAction(viewModel, entry)
            }

            HistoryRow(
                entry = entry,
                palette = palette,
                onPrimaryAction = primaryAction,
                onSecondaryAction = secondaryAction,
            )
        }
    }
}

/**
 * Holds the view model and entry from when it was built, so a click acts on that entry's id.
 */
private class HistoryEntryPrimaryAction(
    private val viewModel: RequestEditorViewModel,
    private val entry: HistoryEntry,
) : () -> Unit {
    override fun invoke() {
        viewModel.runPrimaryHistoryAction(entry.id)
    }
}

/**
 * Same shape as the primary handler, but calls the secondary history action.
 */
private class HistoryEntrySecondaryAction(
    private val viewModel: RequestEditorViewModel,
    private val entry: HistoryEntry,
) : () -> Unit {
    override fun invoke() {
        viewModel.runSecondaryHistoryAction(entry.id)
    }
}
