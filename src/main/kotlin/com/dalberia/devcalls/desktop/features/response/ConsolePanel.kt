/*
 * Renders a log console as a header row and a collapsible body. The header holds a title, the
 * entry count, a clear button and an expand/collapse toggle. When expanded, the body is a
 * scrollable, selectable list of the caller's lines, each tinted by consoleColor. Whether the
 * panel is open is local state, seeded once from initiallyExpanded. The caller owns the entries
 * and clears them through onClear. A LaunchedEffect keyed on the entry count and the open state
 * keeps the newest line in view.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalStrings

/** Collapsible console panel listing log entries. */
@Composable
fun Console(
    entries: List<String>,
    palette: AppPalette,
    onClear: () -> Unit,
    initiallyExpanded: Boolean,
) {
    // Because of remember, initiallyExpanded is read only on first composition, so later changes
    // to that argument do not reopen or close the panel.
    var expanded by remember { mutableStateOf(initiallyExpanded) }
    val scroll = rememberScrollState()
    val strings = LocalStrings.current

    // The keys are the list size and the open state, so the effect restarts when lines are added
    // or removed or the panel opens. Replacing entries with the same number of lines does not
    // scroll again.
    LaunchedEffect(entries.size, expanded) {
        // maxValue is the bottom of the content, so this slides to the last entry. The scroll
        // state lives outside the expanded branch, so its position survives collapsing.
        if (expanded) scroll.animateScrollTo(scroll.maxValue)
    }

    Column(modifier = Modifier.fillMaxWidth().background(palette.console)) {
        // Header with title, entry count and actions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .padding(start = 14.dp, end = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                strings.console,
                color = palette.text,
                fontWeight = FontWeight.SemiBold,
            )
            // The leading spaces separate the count from the title, e.g. "  3" after three
            // entries.
            Text("  ${entries.size}", color = palette.muted, style = MaterialTheme.typography.labelSmall)
            // The weighted spacer takes the free width, pushing both buttons to the right edge.
            Spacer(Modifier.weight(1f))
            // Clearing is disabled when there are no entries, so onClear fires only when there is
            // something to remove.
            IconButton(onClick = onClear, modifier = Modifier.size(32.dp), enabled = entries.isNotEmpty()) {
                Icon(Icons.Default.Delete, contentDescription = "Pulisci console", tint = palette.muted)
            }
            IconButton(onClick = { expanded = !expanded }, modifier = Modifier.size(32.dp)) {
                Icon(
                    if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = if (expanded) "Riduci console" else "Espandi console",
                    tint = palette.muted,
                )
            }
        }

        if (expanded) {
            Divider(color = palette.border)
            SelectionContainer {
                // The body grows with its lines between 96 and 220 dp. Beyond that it scrolls
                // using the same state the effect animates.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 96.dp, max = 220.dp)
                        .verticalScroll(scroll)
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The placeholder is not an entry, so the header count still shows 0.
                    if (entries.isEmpty()) {
                        Text("Nessun evento", color = palette.muted, fontFamily = FontFamily.Monospace)
                    } else {
                        // Each line is composed eagerly with no lazy list, so every entry is laid
                        // out even when off screen.
                        entries.forEach { line ->
                            Text(
                                line,
                                color = line.consoleColor(palette),
                                fontFamily = FontFamily.Monospace,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Picks the text color of a console line from its prefix or log level marker. */
@Composable
private fun String.consoleColor(palette: AppPalette): Color = when {
    // The first matching branch wins, so a line starting with ✕ that also contains "/WARN]" still
    // gets the error color.
    startsWith("✕") || contains("/ERROR]") -> MaterialTheme.colorScheme.error
    // Warning lines get a fixed color rather than one from the palette or theme.
    contains("/WARN]") -> Color(0xFFE7AD45)
    // Lines opening with either arrow use normal text color; any other line falls through to
    // muted.
    startsWith("▶") || startsWith("◀") -> palette.text
    else -> palette.muted
}
