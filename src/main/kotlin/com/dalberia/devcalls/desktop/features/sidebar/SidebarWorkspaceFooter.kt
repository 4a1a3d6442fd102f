/*
 * Renders the sidebar footer: a clickable header row that names the workspace and the selected
 * environment, then two navigation items. It sits between dividers in a glass-border colour. Every
 * click goes to viewModel.selectSection with a RequestSection. The footer keeps no local state.
 * What it shows, including which item is highlighted, is read from RequestEditorState, so it only
 * changes after the view model publishes a new state.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.brandGreen
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestSection
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.selectSection

/**
 * Emits its dividers, row and column as siblings with no wrapping layout, so the caller's
 * container decides how they stack.
 */
@Composable
fun SidebarWorkspaceFooter(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
) {
    // Labels come from the nearest LocalStrings provider, so they follow whatever language that
    // provider supplies.
    val strings = LocalStrings.current

    HorizontalDivider(color = palette.glassBorder)

    // — Workspace / environment selector header —
    val currentEnvName = state.environments.firstOrNull { it.id == state.selectedEnvironmentId }?.name ?: "—"
    // The environment name falls back to a dash when no environment's id equals
    // selectedEnvironmentId, for example when the list is empty. The clip comes before clickable,
    // so the ripple stays inside the rounded corners. Clicking selects Team, which leaves both
    // footer items below unhighlighted.
    Row(
        Modifier.fillMaxWidth()
            .height(42.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable { viewModel.selectSection(RequestSection.Team) }
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Outlined.Folder,
            contentDescription = null,
            Modifier.size(16.dp),
            tint = palette.muted,
        )
        Spacer(Modifier.width(7.dp))
        Text(strings.workspace, color = palette.muted, fontSize = 11.sp)
        Text(" / ", color = palette.muted, fontSize = 11.sp)
        // weight(1f) gives the name all width left after the fixed label texts, which pushes the
        // status dot to the row's right edge.
        Text(
            currentEnvName,
            modifier = Modifier.weight(1f),
            color = palette.subtle,
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace,
        )
        // Small round status dot
        Box(Modifier.size(7.dp).background(brandGreen, CircleShape))
    }

    HorizontalDivider(color = palette.glassBorder)

    // spacedBy(2.dp) puts a 2 dp gap between the two items, and none before the first or after the
    // last.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // Selection is derived from state.activeWorkspaceSection, so exactly one of these two
        // items is highlighted at most, and neither is while the section is Team.
        SidebarFooterItem(
            Icons.Outlined.Layers, strings.environments,
            selected = state.activeWorkspaceSection == RequestSection.Environment,
            palette = palette,
            modifier = Modifier.fillMaxWidth(),
            onClick = { viewModel.selectSection(RequestSection.Environment) },
        )
        // The item labelled with strings.collections selects RequestSection.Favorites, so the
        // highlight checks that section rather than one named after the label.
        SidebarFooterItem(
            Icons.Outlined.Public, strings.collections,
            selected = state.activeWorkspaceSection == RequestSection.Favorites,
            palette = palette,
            modifier = Modifier.fillMaxWidth(),
            onClick = { viewModel.selectSection(RequestSection.Favorites) },
        )
    }
}
