/*
 * Provides the building blocks of the settings screen: a card with one value, a titled section
 * that holds caller content, and a label-value row. The card and the section share the same
 * paletteBackground(palette, 14.dp) call and 16dp inner padding, so they line up when stacked.
 */
package com.dalberia.devcalls.desktop.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.components.surfaces.paletteBackground

/** A card with an icon, a title and one value under it. */
@Composable
fun SettingsCard(icon: ImageVector, title: String, value: String, palette: AppPalette) {
    // Modifier order matters here. fillMaxWidth followed by paletteBackground gives a full-width
    // panel, and the padding after it keeps the 16dp gap inside that panel.
    Row(
        Modifier.fillMaxWidth().paletteBackground(palette, 14.dp).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(28.dp))
        Column {
            Text(title, color = palette.text, fontWeight = FontWeight.SemiBold)
            Text(value, color = palette.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A titled section; its rows and controls stand in [content]. */
@Composable
fun SettingsSection(
    title: String,
    icon: ImageVector,
    palette: AppPalette,
    subtitle: String? = null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // With the default empty content, a section draws only its header row.
    Column(
        Modifier.fillMaxWidth().paletteBackground(palette, 14.dp).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(20.dp))
            Column {
                Text(title, color = palette.text, fontWeight = FontWeight.SemiBold)
                // Only null hides the subtitle; an empty string still adds a Text. AppDialogFrame
                // differs and skips blank subtitles.
                if (subtitle != null) Text(subtitle, color = palette.muted, style = MaterialTheme.typography.bodySmall)
            }
        }
        // The content runs in this Column's scope and takes its 10dp spacing below the header.
        content()
    }
}

/** One label and its value on a line. */
@Composable
fun SettingsRow(title: String, value: String, palette: AppPalette) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The weighted title takes whatever width the value leaves, so the value stays at the
        // right edge and keeps its full length.
        Text(title, color = palette.subtle, modifier = Modifier.weight(1f))
        Text(value, color = palette.text)
    }
}
