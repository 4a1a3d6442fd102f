/*
 * Draws a fixed-height footer bar for the workspace. The left group shows a green dot, the local
 * workspace label and the selected environment's name, and the right group shows an info icon and
 * the request count. All text comes from RequestEditorState and the current localized strings, and
 * the bar keeps no state of its own.
 */
package com.dalberia.devcalls.desktop.features.workspace

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.brandGreen
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.presentation.request.RequestEditorState

@Composable
fun WorkspaceStatusBar(
    state: RequestEditorState,
    palette: Palette,
    modifier: Modifier = Modifier,
) {
    val strings = CurrentStrings.current
    // Finds the environment whose id equals selectedEnvironmentId and falls back to noEnvironment
    // when none matches. For example, a selected id "b" with environments "a" and "c" shows the
    // fallback text.
    val selectedEnvironment = state.environments.firstOrNull { it.id == state.selectedEnvironmentId }?.name
        ?: strings.noEnvironment

    // The caller's modifier is applied before the fill, height and padding set here. SpaceBetween
    // pushes the two groups to opposite ends of the bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(palette.panel)
            .border(1.dp, palette.borderSubtle)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The dot's colour is the brandGreen constant rather than a palette colour, so it
            // stays the same whatever palette is passed.
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .background(brandGreen, CircleShape),
            )
            Spacer(Modifier.width(7.dp))
            Text(
                text = strings.localWorkspace,
                color = palette.ink,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.width(14.dp))
            Text(
                text = selectedEnvironment,
                color = palette.muted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The null content description marks the icon as decorative, and the count text beside
            // it carries the meaning.
            Icon(Icons.Filled.Info, null, tint = palette.ink, modifier = Modifier.size(14.dp))
            Spacer(Modifier.width(6.dp))
            // The count is the full size of state.requests, with no filtering.
            Text(
                text = strings.requestCount(state.requests.size),
                color = palette.ink,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
