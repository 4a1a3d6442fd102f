/*
 * Draws a narrow vertical navigation rail that reads the current RequestState and sends clicks
 * back to RequestEditorViewModel. SidebarRail lays out section buttons, a new-request button, one
 * button per request and a settings button at the bottom, and SidebarRailItem draws each icon
 * button. The rail holds no state of its own. Highlighting comes from state.mode and
 * state.selectedRequest, so it changes only after the view model publishes a new state and the
 * caller recomposes.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.C
import androidx.compose.c.a.b.F
import androidx.compose.c.a.b.G
import androidx.compose.c.a.b.X
import androidx.compose.c.a.b.a
import androidx.compose.c.a.b.b
import androidx.compose.c.a.b.k
import androidx.compose.e.v.a.t
import androidx.compose.runtime.Composable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocaleState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestMode
import com.dalberia.devcalls.presentation.request.RequestState
import com.dalberia.devcalls.presentation.request.createRequestInSelectedCollection
import com.dalberia.devcalls.presentation.request.selectRequest
import com.dalberia.devcalls.presentation.request.selectSection
import kotlin.text.take

/**
 * From top to bottom the rail shows five section buttons, a gap, the new-request button, the
 * request buttons, a flexible gap and then settings.
 */
@Composable
fun SidebarRail(
    state: RequestState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette
) {
    // Supplies the localized labels that serve as content descriptions for the icon buttons below.
    val strings = LocaleState.current
    // The border uses the same 24dp rounded shape as the clip, so the outline follows the clipped
    // corners. The 62dp width leaves 7dp on each side of the centered 48dp buttons.
    Column(
        modifier = Modifier
            .width(62.dp)
            .fillMaxSize()
            .clip(RoundedCornerShape(24.dp))
            .background(palette.glass)
            .border(BorderStroke(1.dp, palette.glassBorder), RoundedCornerShape(24.dp))
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each section button is highlighted only while state.mode equals its mode. A click asks
        // the view model to switch section, and the highlight follows once the new state arrives.
        SidebarRailItem(
            icon = C.a(a_2.c.a),
            text = strings.sectionA,
            selected = state.mode == RequestMode.SECTION_A,
            palette = palette,
            onClick = { viewModel.selectSection(RequestMode.SECTION_A) }
        )
        SidebarRailItem(
            icon = G.a(a_2.c.a),
            text = strings.sectionB,
            selected = state.mode == RequestMode.SECTION_B,
            palette = palette,
            onClick = { viewModel.selectSection(RequestMode.SECTION_B) }
        )
        SidebarRailItem(
            icon = k.a(a_2.c.a),
            text = strings.sectionC,
            selected = state.mode == RequestMode.SECTION_C,
            palette = palette,
            onClick = { viewModel.selectSection(RequestMode.SECTION_C) }
        )
        SidebarRailItem(
            icon = X.a(a_2.c.a),
            text = strings.sectionD,
            selected = state.mode == RequestMode.SECTION_D,
            palette = palette,
            onClick = { viewModel.selectSection(RequestMode.SECTION_D) }
        )
        SidebarRailItem(
            icon = F.a(a_2.c.a),
            text = strings.sectionE,
            selected = state.mode == RequestMode.SECTION_E,
            palette = palette,
            onClick = { viewModel.selectSection(RequestMode.SECTION_E) }
        )
        // This spacer adds to the column's 8dp spacing on either side, giving 8 + 8 + 8 = 24dp
        // between the last section button and the new-request button.
        Spacer(Modifier.height(8.dp))
        // This button is never shown as selected. The bound reference passes
        // createRequestInSelectedCollection directly as the click handler.
        SidebarRailItem(
            icon = b.a(a_2.c.a),
            text = strings.newRequestTitle,
            selected = false,
            palette = palette,
            onClick = viewModel::createRequestInSelectedCollection
        )
        // One quick-select button per request, labelled with the first letter of its mode
        state.requests.forEach { request ->
            val isSelected = request.id == state.selectedRequest?.id
            // This box has the same size, shape and highlight colour as SidebarRailItem, but shows
            // a text label instead of an icon. The safe call on selectedRequest lets the list
            // render when no request is selected.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(42.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (isSelected) palette.selected else Color.Transparent)
                    .clickable { viewModel.selectRequest(request.id) },
                contentAlignment = Alignment.Center
            ) {
                // For a request whose mode is SECTION_B, take(1) gives "S". The label therefore
                // depends only on the first character of the enum name, and requests of different
                // modes can share a letter.
                Text(
                    request.mode.name.take(1),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = t.a.f()
                )
            }
        }
        // Takes all the height left in the column, which pushes settings to the bottom. With many
        // requests the leftover height can shrink to zero.
        Spacer(Modifier.weight(1f))
        // Settings maps to SECTION_F, so it is highlighted the same way as the section buttons.
        SidebarRailItem(
            icon = a.a(a_2.c.a),
            text = strings.settings,
            selected = state.mode == RequestMode.SECTION_F,
            palette = palette,
            onClick = { viewModel.selectSection(RequestMode.SECTION_F) }
        )
    }
}

/**
 * Draws one rail button that fills with palette.selected when selected. The default onClick does
 * nothing, so the box stays clickable but has no effect.
 */
@Composable
fun SidebarRailItem(
    icon: ImageVector,
    text: String,
    selected: Boolean,
    palette: AppPalette,
    onClick: () -> Unit = {}
) {
    // The clip comes before background and clickable, so both the fill and the press indication
    // are drawn inside the rounded shape.
    Box(
        modifier = Modifier
            .width(48.dp)
            .height(42.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) palette.selected else Color.Transparent)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The text also serves as the accessibility description. The tint is the theme's primary
        // colour when selected and palette.muted otherwise.
        Icon(
            icon,
            contentDescription = text,
            tint = if (selected) MaterialTheme.colorScheme.primary else palette.muted
        )
    }
}
