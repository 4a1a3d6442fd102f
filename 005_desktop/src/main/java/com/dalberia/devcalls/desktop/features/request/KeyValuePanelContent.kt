/*
 * Lays out the editor row for one key-value entry and picks one of two arrangements from the width
 * its BoxWithConstraints parent offers. Both arrangements show an enabled checkbox, key field,
 * value field, secret toggle and remove button. The narrow form puts the value field on a line
 * below the others, and the wide form keeps everything in one row. Key and value edits go through
 * handler objects built from onUpdate and the current entry.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.domain.model.KeyValueEntry

// Below this width the value field moves to its own line under the key row.
private const val COMPACT_ROW_WIDTH = 620
/**
 * Start padding of the value field when it sits on its own line.
 */
private const val CHILD_INDENT = 56
/**
 * End padding of that same value field.
 */
private const val INPUT_END_PADDING = 48

/**
 * Must be called inside a BoxWithConstraints, whose scope supplies maxWidth.
 */
@Composable
internal fun BoxWithConstraintsScope.KeyValuePanelContent(
    entry: KeyValueEntry,
    onUpdate: (String, String, String, Boolean) -> Unit,
    strings: AppStrings,
    palette: Palette,
    onToggle: (String, Boolean) -> Unit,
    onValueChange: (String) -> Unit,
) {
    // The comparison is strict, so 600dp takes the stacked layout and exactly 620dp takes the
    // single row.
    if (maxWidth < COMPACT_ROW_WIDTH.dp) {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                entryEnabledCheckbox(entry = entry, onUpdate = onUpdate)
                // Keyed on onUpdate and entry so the handler is rebuilt whenever either changes;
                // without these keys it would keep holding the entry from the first composition.
                val keyHandler = remember(onUpdate, entry) { CompactKeyHandler(onUpdate, entry) }
                entryTextField(
                    value = entry.key,
                    onValueChange = keyHandler,
                    placeholder = strings.keyPlaceholder,
                    palette = palette,
                    modifier = Modifier.weight(1f),
                )
                secretToggle(
                    entry = entry,
                    palette = palette,
                    onToggle = onToggle,
                )
                removeEntryButton(
                    entryId = entry.id,
                    contentDescription = strings.removeEntry,
                    palette = palette,
                    onRemove = onValueChange,
                )
            }
            // This handler serves the value field on its own line; the narrow layout uses the
            // Compact handler classes and the wide layout the Wide ones.
            val valueHandler = remember(onUpdate, entry) { CompactValueHandler(onUpdate, entry) }
            entryTextField(
                value = entry.value,
                onValueChange = valueHandler,
                placeholder = strings.valuePlaceholder,
                palette = palette,
                modifier = Modifier.fillMaxWidth().padding(start = CHILD_INDENT.dp, end = INPUT_END_PADDING.dp),
                isSecret = entry.isSecret,
            )
        }
    } else {
        // Wide form: the value field follows the key field in the same row instead of sitting
        // below it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            entryEnabledCheckbox(entry = entry, onUpdate = onUpdate)
            val keyHandler = remember(onUpdate, entry) { WideKeyHandler(onUpdate, entry) }
            entryTextField(
                value = entry.key,
                onValueChange = keyHandler,
                placeholder = strings.keyPlaceholder,
                palette = palette,
                modifier = Modifier.weight(1f),
            )
            val valueHandler = remember(onUpdate, entry) { WideValueHandler(onUpdate, entry) }
            // With weights 1 and 1.35, the width left after the unweighted controls and spacing is
            // split between key and value; 470dp left over gives the key 200dp and the value
            // 270dp.
            entryTextField(
                value = entry.value,
                onValueChange = valueHandler,
                placeholder = strings.valuePlaceholder,
                palette = palette,
                modifier = Modifier.weight(1.35f),
                isSecret = entry.isSecret,
            )
            secretToggle(
                entry = entry,
                palette = palette,
                onToggle = onToggle,
            )
            removeEntryButton(
                entryId = entry.id,
                contentDescription = strings.removeEntry,
                palette = palette,
                onRemove = onValueChange,
            )
        }
    }
}
