package com.dalberia.devcalls.desktop.components.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalberia.devcalls.desktop.components.settings.SettingsRow
import com.dalberia.devcalls.desktop.components.settings.SettingsSection
import com.dalberia.devcalls.desktop.components.theme.AppPalette

// The same theme pieces as components.theme, under the package some screens import them from.

typealias Palette = AppPalette

/** A page header: the settings section with its subtitle and no rows. */
@Composable
fun ConnectionStatusBar(icon: ImageVector, title: String, subtitle: String, palette: AppPalette) =
    SettingsSection(title = title, icon = icon, palette = palette, subtitle = subtitle)

@Composable
fun LabeledValue(label: String, value: String, palette: AppPalette) = SettingsRow(label, value, palette)
