/*
 * Shows a sidebar row with a single-line search box and a button that opens a method filter menu.
 * The caller owns both the search text and the selected method: this composable only draws the
 * values it is given and reports changes through the two callbacks. The only local state is
 * whether the menu is open. A null method means no method filter.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.B
import androidx.compose.c.a.b.V
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.PaletteDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.makeTextColor
import com.dalberia.devcalls.desktop.components.theme.paletteTextFieldColors
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.domain.model.CallMethod

@Composable
fun SidebarSearchFilter(
    search: String,
    selectedMethod: CallMethod?,
    palette: AppPalette,
    onSearchChange: (String) -> Unit,
    onMethodChange: (CallMethod?) -> Unit,
) {
    // Reading the composition local here means every label comes from whatever string set is
    // provided above this composable.
    val strings = LocalStrings.current
    // Starts closed, and remember keeps the flag across recompositions. The button sets it to
    // true; each menu choice and the menu's close callback set it back to false.
    var isExpanded by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each keystroke is only forwarded. The field shows new text only after the caller passes
        // the updated search back in. weight(1f) gives the field the width left after the 36dp
        // button and the 6dp gap.
        OutlinedTextField(
            value = search,
            onValueChange = { onSearchChange(it) },
            modifier = Modifier.weight(1f).height(48.dp),
            textStyle = MaterialTheme.typography.bodySmall,
            placeholder = {
                Text(strings.searchPlaceholder, color = palette.text, fontSize = 12.sp)
            },
            leadingIcon = {
                Icon(V.a(a_2.c.a), null, Modifier.size(17.dp), tint = palette.text)
            },
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = paletteTextFieldColors(palette),
        )

        // Method filter button; the border is highlighted while a method is selected
        Box {
            OutlinedIconButton(
                onClick = { isExpanded = true },
                modifier = Modifier.size(36.dp),
                shape = RoundedCornerShape(6.dp),
                border = BorderStroke(
                    1.dp,
                    if (selectedMethod != null) MaterialTheme.colorScheme.primary else palette.muted,
                ),
            ) {
                // The tint follows the filter. With a method selected, the icon takes the color
                // makeTextColor gives for that method; with null it falls back to palette.text.
                Icon(
                    B.a(a_2.c.a),
                    strings.filterByMethod,
                    Modifier.size(18.dp),
                    tint = selectedMethod?.let { makeTextColor(it) } ?: palette.text,
                )
            }

            // The second argument is the lambda the menu gets for closing itself, so the open flag
            // is reset there as well.
            PaletteDropdownMenu(isExpanded, { isExpanded = false }, palette) {
                // Sends null to clear the filter, then closes the menu.
                DropdownMenuItem(
                    text = { Text(strings.allMethods) },
                    onClick = {
                        onMethodChange(null)
                        isExpanded = false
                    },
                )
                // Builds one item per CallMethod entry, in the enum's declaration order, so a new
                // constant appears here without further changes. Each item reports its method
                // before closing the menu.
                CallMethod.entries.forEach { method ->
                    DropdownMenuItem(
                        text = { Text(method.name, color = makeTextColor(method)) },
                        onClick = {
                            onMethodChange(method)
                            isExpanded = false
                        },
                    )
                }
            }
        }
    }
}
