/*
 * Renders an editable list of key/value rows with a header, a button that adds a row and a message
 * shown when the list is empty. The panel keeps no state of its own: it shows the entries it is
 * given and reports every change through the callbacks, keyed by each entry's id. The caller must
 * pass back an updated list for any edit to appear, because the text fields and checkbox display
 * the entry values directly. The private helpers each draw one control of a row and forward their
 * events to the same callbacks.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.components.surfaces.AuthFieldColors
import com.dalberia.devcalls.desktop.components.theme.blockReplyWindow
import com.dalberia.devcalls.desktop.i18n.LocalAppStrings
import com.dalberia.devcalls.domain.model.KeyValueEntry

@Composable
fun KeyValuePanel(
    title: String,
    entries: List<KeyValueEntry>,
    palette: AppPalette,
    onAdd: () -> Unit,
    onUpdate: (id: String, key: String?, value: String?, enabled: Boolean) -> Unit,
    onRemove: (String) -> Unit,
) {
    val text = LocalAppStrings.current
    Column(
        Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                title,
                color = palette.text,
                fontWeight = FontWeight.Medium,
            )
            // The weighted spacer takes up the free width, so the add button sits at the right end
            // of the header.
            Spacer(Modifier.weight(1f))
            Button(
                onClick = onAdd,
                modifier = Modifier.blockReplyWindow(),
            ) {
                Icon(Icons.Filled.Add, text.addEntryDescription)
                Spacer(Modifier.width(4.dp))
                Text(text.addEntryLabel)
            }
        }

        // The message appears with the default enter and exit animations when the list becomes
        // empty, and hides the same way once a row is added.
        AnimatedVisibility(
            visible = entries.isEmpty(),
        ) {
            Text(
                text.emptyEntriesMessage,
                color = palette.muted,
            )
        }

        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Rows are keyed by entry id, so each row's composition stays with its entry when
            // another row is removed. Ids must be unique within the list, because the lazy list
            // throws on duplicate keys.
            items(
                items = entries,
                key = { it.id },
            ) { entry ->
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    EntryEnabledCheckbox(entry = entry, onUpdate = onUpdate)
                    // Each edit sends the entry's full current state with only the typed field
                    // replaced. For example, typing "Y" after "X" in entry "a", whose value is "1"
                    // and which is enabled, calls onUpdate("a", "XY", "1", true).
                    EntryTextField(
                        value = entry.key,
                        onValueChange = { onUpdate(entry.id, it, entry.value, entry.enabled) },
                        label = text.keyLabel,
                        palette = palette,
                        modifier = Modifier.weight(1f),
                    )
                    // Both fields have weight 1f, so they split the width left after the checkbox
                    // and remove button equally.
                    EntryTextField(
                        value = entry.value,
                        onValueChange = { onUpdate(entry.id, entry.key, it, entry.enabled) },
                        label = text.valueLabel,
                        palette = palette,
                        modifier = Modifier.weight(1f),
                    )
                    RemoveEntryButton(
                        id = entry.id,
                        description = text.removeEntryDescription,
                        palette = palette,
                        onRemove = onRemove,
                    )
                }
            }
        }
    }
}

/**
 * The text fields always pass a non-null key and value, but this checkbox passes nulls, so
 * onUpdate receives both forms for the same entry.
 */
@Composable
private fun EntryEnabledCheckbox(
    entry: KeyValueEntry,
    onUpdate: (id: String, key: String?, value: String?, enabled: Boolean) -> Unit,
) {
    Checkbox(
        checked = entry.enabled,
        // Only the enabled flag is passed; key and value are left null.
        onCheckedChange = { onUpdate(entry.id, null, null, it) },
        modifier = Modifier.blockReplyWindow(),
    )
}

@Composable
private fun EntryTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    palette: AppPalette,
    modifier: Modifier,
) {
    // singleLine keeps each key and value on one line. The field shows only the value passed in,
    // so text appears only after the caller feeds the update back.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        singleLine = true,
        colors = AuthFieldColors(palette),
        shape = RoundedCornerShape(12.dp),
    )
}

/**
 * The row's id is captured here, so onRemove receives the entry to drop without needing the whole
 * entry.
 */
@Composable
private fun RemoveEntryButton(
    id: String,
    description: String,
    palette: AppPalette,
    onRemove: (String) -> Unit,
) {
    IconButton(
        onClick = { onRemove(id) },
        modifier = Modifier.blockReplyWindow(),
    ) {
        Icon(
            imageVector = Icons.Filled.Remove,
            contentDescription = description,
            tint = palette.muted,
        )
    }
}
