/*
 * Adds one lazy-list item per key-value entry, wrapping each in a full-width BoxWithConstraints so
 * KeyValuePanelContent can read the width it gets and choose its layout. Callbacks, strings and
 * palette pass through unchanged.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.domain.model.KeyValueEntry

internal fun LazyListScope.KeyValueListItems(
    entries: List<KeyValueEntry>,
    onUpdate: (String, String, String, Boolean) -> Unit,
    strings: AppStrings,
    palette: Palette,
    onToggle: (String, Boolean) -> Unit,
    onValueChange: (String) -> Unit,
) {
    // No item key is supplied, so rows are tracked by their position in the list.
    items(entries) { entry ->
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
        ) {
            KeyValuePanelContent(entry, onUpdate, strings, palette, onToggle, onValueChange)
        }
    }
}
