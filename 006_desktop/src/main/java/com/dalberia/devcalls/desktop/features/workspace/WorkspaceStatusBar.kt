/*
 * Draws the workspace's single-row status bar from a request state and a colour palette. The left
 * group shows a round indicator, a localized status label and the name of the selected
 * environment. The right group shows an icon next to a localized count of the state's items. Text
 * comes from LocaleState.current, and colours come from the passed palette, except for the
 * indicator, which uses a fixed colour.
 */
package com.dalberia.devcalls.desktop.features.workspace

import androidx.compose.c.a.b.j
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.StatusIndicatorColor
import com.dalberia.devcalls.desktop.i18n.LocaleState
import com.dalberia.devcalls.presentation.request.RequestState

@Composable
fun WorkspaceStatusBar(
    state: RequestState,
    palette: AppPalette,
    modifier: Modifier = Modifier
) {
    val strings = LocaleState.current
    // Finds the environment whose id equals selectedEnvironmentId; a null id or an id matching no
    // environment yields null, and if ids repeat the first match wins.
    val selectedEnvironment = state.environments.firstOrNull { it.id == state.selectedEnvironmentId }
    // Fixed 32 dp height with 12 dp horizontal padding; the border comes before the padding in the
    // chain, so it outlines the whole bar, not just the inset content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(palette.chrome)
            .border(1.dp, palette.border)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.f(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(7.dp).background(StatusIndicatorColor, CircleShape))
            Spacer(Modifier.width(7.dp))
            Text(strings.statusLabel, color = palette.muted, style = MaterialTheme.typography.l())
            Spacer(Modifier.width(14.dp))
            // When no environment was found, the fixed literal text is shown instead of a name.
            Text(
                selectedEnvironment?.name ?: "Nessun ambiente",
                color = palette.subtle,
                style = MaterialTheme.typography.l()
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(j.a(Icons.c), null, Modifier.size(14.dp), tint = palette.muted)
            Spacer(Modifier.width(6.dp))
            // The number passed is the size of state.items, so an empty list gives zero.
            Text(
                strings.requestCountLabel(state.items.size),
                color = palette.muted,
                style = MaterialTheme.typography.l()
            )
        }
    }
}
