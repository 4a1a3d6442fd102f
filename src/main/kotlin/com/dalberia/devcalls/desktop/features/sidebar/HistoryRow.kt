/*
 * Shows the request history as a searchable list and draws a single history entry. HistoryPage
 * keeps the search text and the clear-confirmation flag as local state. It filters state.history
 * through HistoryActions.filterHistory on every recomposition and uses both the full and the
 * filtered list to decide what to show. Clearing runs only from the confirmation dialog.
 * HistoryRow formats one entry's method, name, URL and outcome, and leaves both of its actions to
 * the caller's callbacks.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.dialogs.AppDialogFrame
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.components.theme.methodColor
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.presentation.request.HistoryActions
import com.dalberia.devcalls.presentation.request.HistoryEntry
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel

/** The history page: search, the matching calls newest first, and clearing after confirmation. */
@Composable
fun HistoryPage(state: RequestEditorState, viewModel: RequestEditorViewModel, palette: Palette, modifier: Modifier = Modifier) {
    val strings = CurrentStrings.current
    var query by remember { mutableStateOf("") }
    var confirmClear by remember { mutableStateOf(false) }
    // Recomputed on each recomposition from the current history and query, so a typed character or
    // a new history entry updates the list with no extra state.
    val entries = HistoryActions.filterHistory(state.history, query, null)
    Column(modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.weight(1f),
                singleLine = true,
                placeholder = { Text(strings.searchHistory, color = palette.textMuted) },
                leadingIcon = { Icon(Icons.Filled.Search, null, tint = palette.textSecondary) },
                shape = RoundedCornerShape(8.dp),
                colors = appTextFieldColors(palette),
            )
            // Enabled by the full history, not the filtered one, so clearing is still offered
            // while the search matches nothing.
            IconButton(onClick = { confirmClear = true }, enabled = state.history.isNotEmpty()) {
                Icon(Icons.Filled.DeleteSweep, contentDescription = strings.clearHistory, tint = palette.textSecondary)
            }
        }
        when {
            // The order of the checks matters. An empty history shows its own text even while a
            // query is typed, and the search-empty text appears only when there is history but
            // nothing matches.
            state.history.isEmpty() -> Text(strings.noHistory, color = palette.textMuted)
            entries.isEmpty() -> Text(strings.clearHistorySearchEmpty, color = palette.textMuted)
            else -> HistoryList(entries, palette, viewModel, Modifier.fillMaxWidth().weight(1f))
        }
    }
    if (confirmClear) {
        // The first lambda only closes the dialog. The trailing one closes it and then clears the
        // history through HistoryActions.
        AppDialogFrame(strings.clearHistory, strings.clearHistoryConfirm, strings.clearHistory, palette, { confirmClear = false }) {
            confirmClear = false
            HistoryActions.clearHistory(viewModel)
        }
    }
}

/** One call of the history: a click reopens it as a new request, the bin removes it. */
@Composable
fun HistoryRow(entry: HistoryEntry, palette: Palette, onPrimaryAction: () -> Unit, onSecondaryAction: () -> Unit) {
    val strings = CurrentStrings.current
    // An error message replaces the whole line. Otherwise status code, time and environment name
    // are joined with " · ", skipping nulls. Example: status 200, 143 ms and no environment give
    // "200 · 143 ms", and all three null give an empty line.
    val outcome = entry.error ?: listOfNotNull(entry.statusCode?.toString(), entry.elapsedMillis?.let { "$it ms" }, entry.environmentName).joinToString(" · ")
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onPrimaryAction).padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 52 dp column keeps names and URLs aligned whatever the length of the method
        // name.
        Text(entry.request.method.name, color = methodColor(entry.request.method), fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(52.dp))
        Column(Modifier.weight(1f)) {
            Text(entry.request.name, color = palette.textPrimary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(entry.request.url, color = palette.textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The colour follows isSuccessful, not whether error is set.
            Text(outcome, color = if (entry.isSuccessful) palette.textMuted else palette.accent, fontSize = 10.sp, maxLines = 1)
        }
        // Calls the same onPrimaryAction as a click on the row. The button takes its own click, so
        // the action runs once, not twice.
        IconButton(onClick = onPrimaryAction, modifier = Modifier.size(28.dp)) {
            Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = strings.openAsNewRequest, modifier = Modifier.size(16.dp), tint = palette.textSecondary)
        }
        // onSecondaryAction runs at once, with no confirmation from this row.
        IconButton(onClick = onSecondaryAction, modifier = Modifier.size(28.dp)) {
            Icon(Icons.Filled.Delete, contentDescription = strings.removeFromHistory, modifier = Modifier.size(16.dp), tint = palette.textSecondary)
        }
    }
}
