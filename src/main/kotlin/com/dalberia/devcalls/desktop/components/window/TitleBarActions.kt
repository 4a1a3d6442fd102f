/*
 * Draws four icon-only buttons in a fixed order, each calling one of the caller's callbacks, with
 * a localized label used only as its accessibility description.
 */
package com.dalberia.devcalls.desktop.components.window

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.FileUpload
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalStrings

/** The title bar's new-request, import, profile and team buttons, left of the environment menu. */
@Composable
internal fun TitleBarActions(
    palette: AppPalette,
    onNewRequest: () -> Unit,
    onImport: () -> Unit,
    onOpenProfile: () -> Unit,
    onOpenTeam: () -> Unit,
) {
    val strings = LocalStrings.current
    // Each Triple binds an icon, a label and a callback; the list order is the on-screen order, so
    // a new action is one more Triple here.
    listOf(
        Triple(Icons.Rounded.Add, strings.newRequest, onNewRequest),
        Triple(Icons.Rounded.FileUpload, strings.importOpenApi, onImport),
        Triple(Icons.Rounded.AccountCircle, strings.userPage, onOpenProfile),
        Triple(Icons.Rounded.Groups, strings.teams, onOpenTeam),
    ).forEach { (icon, label, onClick) ->
        IconButton(onClick = onClick, modifier = Modifier.handCursor()) {
            // There is no visible text, so the label reaches users only through
            // contentDescription; every icon shares the palette's secondary text tint.
            Icon(icon, contentDescription = label, tint = palette.textSecondary)
        }
    }
}
