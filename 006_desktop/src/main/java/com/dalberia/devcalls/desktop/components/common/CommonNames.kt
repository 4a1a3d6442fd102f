package com.dalberia.devcalls.desktop.components.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.settings.SettingsRow
import com.dalberia.devcalls.desktop.components.settings.SettingsSection
import com.dalberia.devcalls.desktop.components.theme.AppPalette

// The same theme pieces as components.theme, under the package some screens import them from.

typealias Palette = AppPalette

@Composable
fun AppDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    palette: AppPalette,
    modifier: Modifier = Modifier,
    minWidth: Dp = 196.dp,
    content: @Composable ColumnScope.() -> Unit,
) = com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu(expanded, onDismissRequest, palette, modifier, minWidth, content = content)

/** A page header: the settings section with its subtitle and no rows. */
@Composable
fun ConnectionStatusBar(icon: ImageVector, title: String, subtitle: String, palette: AppPalette) =
    SettingsSection(title = title, icon = icon, palette = palette, subtitle = subtitle)

@Composable
fun LabeledValue(label: String, value: String, palette: AppPalette) = SettingsRow(label, value, palette)
