/*
 * Draws one sidebar row with a search text field and a button that opens a menu for choosing an
 * HTTP method filter. Both values are hoisted: the caller supplies the current search text and
 * selected method and receives changes through the two callbacks, so the row shows only what the
 * caller passes back. The only local state is whether the method menu is open. The button opens
 * it, and each menu item reports its choice and then closes it. A non-null selected method is
 * shown by a primary-coloured button border and a method-coloured icon.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenuItem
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
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.methodColor
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.domain.model.HttpMethod

/**
 * A null selectedMethod means no method filter is applied, and the "all methods" menu item sends
 * null to clear it.
 */
@Composable
fun SidebarSearchFilter(
    search: String,
    selectedMethod: HttpMethod?,
    palette: Palette,
    onSearchChange: (String) -> Unit,
    onMethodChange: (HttpMethod?) -> Unit,
) {
    val strings = LocalStrings.current
    // This flag decides only whether the method dropdown below is expanded. It is remembered
    // across recompositions and starts false, so the menu is closed when the row first appears.
    var isSearchVisible by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each edit goes straight to onSearchChange without being stored here, so typing shows no
        // change unless the caller feeds the new text back through search. Weight 1f gives the
        // field all the width left after the 36dp button and the 6dp gap.
        OutlinedTextField(
            value = search,
            onValueChange = onSearchChange,
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            textStyle = MaterialTheme.typography.labelLarge,
            placeholder = {
                Text(
                    text = strings.search,
                    fontSize = 12.sp,
                    color = palette.textSecondary
                )
            },
            leadingIcon = {
                androidx.compose.material3.Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(17.dp),
                    tint = palette.textSecondary
                )
            },
            modifier = Modifier.weight(1f).height(48.dp),
            colors = appTextFieldColors(palette),
        )

        // Groups the filter button with the menu it opens, so both share one slot in the row.
        Box {
            // Clicking only opens the menu; the filter changes only when an item is picked. The
            // border switches on null: with GET selected it uses the primary colour, and with null
            // it uses palette.border.
            OutlinedIconButton(
                onClick = { isSearchVisible = true },
                modifier = Modifier.size(36.dp),
                shape = RoundedCornerShape(6.dp),
                border = BorderStroke(
                    1.dp,
                    if (selectedMethod != null) MaterialTheme.colorScheme.primary else palette.border
                )
            ) {
                // Unlike the search icon, whose description is null, this icon carries a localized
                // description, which is the button's only label.
                androidx.compose.material3.Icon(
                    // Method filter icon
                    imageVector = Icons.Default.FilterList,
                    contentDescription = strings.filterByMethod,
                    modifier = Modifier.size(18.dp),
                    tint = if (selectedMethod != null) {
                        // selectedMethod is non-null in this branch, so the icon takes that
                        // method's colour.
                        methodColor(selectedMethod)
                    } else {
                        // With no filter, the icon uses the same secondary colour as the search
                        // icon and placeholder, so nothing in the row stands out.
                        palette.textSecondary
                    }
                )
            }

            // Меню выпадающее
            AppDropdownMenu(
                expanded = isSearchVisible,
                onDismissRequest = { isSearchVisible = false },
                palette = palette
            ) {
                // Кнопка "Очистить фильтр"
                DropdownMenuItem(
                    text = { Text(strings.allMethods) },
                    onClick = {
                        onMethodChange(null)
                        isSearchVisible = false
                    }
                )

                // Элементы меню
                HttpMethod.entries.forEach { method ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = method.name,
                                color = methodColor(method)
                            )
                        },
                        onClick = {
                            onMethodChange(method)
                            isSearchVisible = false
                        }
                    )
                }
            }
        }
    }
}
