/*
 * Draws the app's 48dp custom title bar as one draggable row. The compact flag decides where the
 * window controls and brand mark go: a fixed left column in wide mode, or the start of the
 * weighted middle row in compact mode. To their right come the TitleBarActions buttons, an
 * environment picker, a theme toggle, an update check with a tooltip, and a language menu that
 * also holds bug reporting. Window operations reach the frame through the window of the
 * FrameWindowScope receiver, and every other choice leaves through a callback.
 */
package com.dalberia.devcalls.desktop.components.window

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.components.resources.classpathPainterResource
import com.dalberia.devcalls.desktop.i18n.Language
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import java.awt.event.MouseEvent
import java.util.Locale

/**
 * Title bar for the window frame. It is an extension on FrameWindowScope so it can reach the
 * window to drag, minimize and maximize it. Selections are reported through the callbacks, and
 * this function changes no state except its own menu flags.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Suppress("LongMethod", "LongParameterList")
@Composable
fun FrameWindowScope.AppTitleBar(
    palette: AppPalette,
    compact: Boolean,
    darkTheme: Boolean,
    language: Language,
    environments: List<Pair<String, String>>,
    selectedEnvironmentId: String?,
    environmentName: String,
    onToggleTheme: () -> Unit,
    onLanguageSelected: (Language) -> Unit,
    onEnvironmentSelected: (String) -> Unit,
    onNewRequest: () -> Unit,
    onImport: () -> Unit,
    onOpenProfile: () -> Unit,
    onOpenTeam: () -> Unit,
    onCheckUpdates: () -> Unit,
    onReportBug: () -> Unit,
    onClose: () -> Unit,
) {
    // Menu open flags are local to this composition and are reset to closed whenever an item is
    // chosen or the menu is dismissed.
    var languageMenuExpanded by remember { mutableStateOf(false) }
    // The two flags are independent, one per dropdown, and each one is set only by its own button.
    var environmentMenuExpanded by remember { mutableStateOf(false) }
    // These strings come from the i18n package's LocalStrings, while the dialog files import
    // strings.LocalStrings.
    val strings = LocalStrings.current
    // Pressing and dragging anywhere on the bar moves the window. Buttons inside it still receive
    // their own clicks.
    WindowDraggableArea {
        // height(48.dp) fixes the bar's height, and the inner rows use fillMaxHeight to span all
        // of it. background comes before border, so the 1dp border is drawn on top of the filled
        // bar, around all four sides.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(palette.background)
                .border(1.dp, palette.border)
                .onPointerEvent(PointerEventType.Press) { event ->
                    // A double click with the primary button toggles the maximized state
                    val mouseEvent = event.nativeEvent as? MouseEvent
                    // A press that arrives without an AWT MouseEvent is ignored. Only the press
                    // whose clickCount is exactly 2 toggles, so a triple click toggles once rather
                    // than twice, and middle or right double clicks do nothing.
                    if (mouseEvent != null && mouseEvent.clickCount == 2 && mouseEvent.button == MouseEvent.BUTTON1) {
                        // The listener runs on each press, so the toggle happens on the second
                        // press, before the button is released. toggleMaximize gets the same
                        // receiver window that the control buttons act on.
                        toggleMaximize(window)
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The window controls and brand render in exactly one of two places. In wide mode they
            // sit in this fixed 260dp column, and in compact mode they move into the weighted row
            // below. Both branches test the same flag, so they never appear twice.
            if (!compact) {
                // The 260dp width is fixed, so the weighted row to its right always starts at the
                // same x position, whatever the controls and the brand need.
                Row(
                    modifier = Modifier
                        .width(260.dp)
                        .fillMaxHeight()
                        .background(Color.Transparent)
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The three actions are passed by position in the order close, minimize, then
                    // full screen or maximize. The compact branch must keep the same order, or the
                    // buttons fire the wrong action.
                    renderWindowControls(
                        onClose,
                        { minimizeWindow(window) },
                        { toggleMacFullScreenOrMaximize(window) },
                    )
                    // The 12dp gap between the controls and the brand matches the compact branch
                    // below.
                    Spacer(Modifier.width(12.dp))
                    // BrandMark draws the same icon and name in both layouts.
                    BrandMark(palette)
                }
            }
            // Weight 1 gives this row all the width left after the 260dp column, or the full width
            // in compact mode.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(Color.Transparent)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This weighted, mostly empty row pushes the environment, theme, update and
                // language buttons to the right edge.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Placed first in the spacer row, the controls keep to the left edge in
                    // compact mode, while the remaining empty width still pushes the buttons to
                    // the right.
                    if (compact) {
                        renderWindowControls(
                            onClose,
                            { minimizeWindow(window) },
                            { toggleMacFullScreenOrMaximize(window) },
                        )
                        Spacer(Modifier.width(12.dp))
                        BrandMark(palette)
                    }
                }
                // TitleBarActions comes right after the weighted spacer row, so it is the first of
                // the right-hand buttons. Its four callbacks go by position, in the order new
                // request, import, profile, team.
                TitleBarActions(palette, onNewRequest, onImport, onOpenProfile, onOpenTeam)
                // The Box groups the environment button with its menu, and the menu receives
                // environmentMenuExpanded as its expanded flag.
                Box {
                    // A click only opens the menu; nothing is selected until an item is chosen.
                    TextButton(
                        onClick = { environmentMenuExpanded = true },
                        modifier = Modifier.handCursor(),
                    ) {
                        // A 3dp corner radius on a 6dp square is half its side, which draws a
                        // filled circle as the environment dot.
                        Box(
                            Modifier
                                .width(6.dp)
                                .height(6.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(MaterialTheme.colorScheme.primary),
                        )
                        // 6dp after the dot and 2dp before the arrow set the spacing inside the
                        // button.
                        Spacer(Modifier.width(6.dp))
                        // The label is the caller's environmentName, which is passed separately
                        // from selectedEnvironmentId, so the caller has to keep the two in step.
                        Text(environmentName, color = palette.textSecondary)
                        Spacer(Modifier.width(2.dp))
                        // The arrow is decorative, so like the dot it has no content description.
                        Icon(
                            Icons.Rounded.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = palette.textMuted,
                        )
                    }
                    // Dismissing closes the menu without calling onEnvironmentSelected.
                    AppDropdownMenu(
                        expanded = environmentMenuExpanded,
                        onDismissRequest = { environmentMenuExpanded = false },
                        palette = palette,
                    ) {
                        // Each pair is read as (id, name). Only the id is sent back to the caller,
                        // and the name is only shown. The check mark goes on the item whose id
                        // equals selectedEnvironmentId, so a null selection marks nothing. An
                        // empty list opens an empty menu.
                        environments.forEach { (id, name) ->
                            DropdownMenuItem(
                                text = { Text(name) },
                                onClick = {
                                    environmentMenuExpanded = false
                                    onEnvironmentSelected(id)
                                },
                                modifier = Modifier.handCursor(),
                                leadingIcon = if (id == selectedEnvironmentId) {
                                    { Icon(Icons.Rounded.Check, contentDescription = null) }
                                } else {
                                    // Unselected entries get null, so no leading icon is drawn for
                                    // them.
                                    null
                                },
                            )
                        }
                    }
                }
                // The button only calls onToggleTheme. darkTheme chooses the icon and its
                // description but is never changed here.
                TextButton(
                    onClick = onToggleTheme,
                    modifier = Modifier.handCursor(),
                ) {
                    // The icon shows the theme a click switches to, so a dark theme shows the
                    // light-mode icon.
                    Icon(
                        if (darkTheme) Icons.Rounded.LightMode else Icons.Rounded.DarkMode,
                        contentDescription = if (darkTheme) strings.lightTheme else strings.darkTheme,
                    )
                }
                // The tooltip state is remembered in this composition, and the tooltip text is the
                // same string used as the icon's content description.
                TooltipBox(
                    positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                    tooltip = { PlainTooltip { Text(strings.checkSoftwareUpdate) } },
                    state = rememberTooltipState(),
                ) {
                    // A click calls onCheckUpdates straight away; no checking happens in this
                    // function.
                    IconButton(
                        onClick = onCheckUpdates,
                        modifier = Modifier.handCursor(),
                    ) {
                        // The tint is set to palette.textSecondary, while the theme icon above has
                        // no tint and so uses its button's content colour.
                        Icon(
                            Icons.Rounded.Refresh,
                            contentDescription = strings.checkSoftwareUpdate,
                            tint = palette.textSecondary,
                        )
                    }
                }
                // This follows the same Box pattern as the environment picker: the code button
                // opens a menu that receives languageMenuExpanded.
                Box {
                    TextButton(
                        onClick = { languageMenuExpanded = true },
                        modifier = Modifier.handCursor(),
                    ) {
                        // Locale.ROOT keeps the code from changing with the default locale's case
                        // rules, so "en" always shows as "EN".
                        Text(
                            language.code.uppercase(Locale.ROOT),
                            color = palette.textSecondary,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // Dismissing only clears languageMenuExpanded, so neither onLanguageSelected
                    // nor onReportBug runs.
                    AppDropdownMenu(
                        expanded = languageMenuExpanded,
                        onDismissRequest = { languageMenuExpanded = false },
                        palette = palette,
                    ) {
                        // Menu order follows the declaration order of Language.entries. The check
                        // mark marks only the current language.
                        Language.entries.forEach { entry ->
                            DropdownMenuItem(
                                text = { Text(entry.displayName) },
                                onClick = {
                                    languageMenuExpanded = false
                                    onLanguageSelected(entry)
                                },
                                modifier = Modifier.handCursor(),
                                leadingIcon = if (entry == language) {
                                    { Icon(Icons.Rounded.Check, contentDescription = null) }
                                } else {
                                    null
                                },
                            )
                        }
                        // The bug report action shares the language menu, below the divider. Like
                        // the other items, it closes the menu before calling back.
                        HorizontalDivider()
                        // The label is a fixed English literal, not a string from LocalStrings, so
                        // it does not change with the language selection.
                        DropdownMenuItem(
                            text = { Text("Report a bug") },
                            onClick = {
                                languageMenuExpanded = false
                                onReportBug()
                            },
                            leadingIcon = { Icon(Icons.Rounded.BugReport, contentDescription = null) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * App icon and name, shown in both wide and compact layouts. The 9dp corner clip rounds the 34dp
 * icon.
 */
@Composable
fun BrandMark(palette: AppPalette) {
    // The icon and the name sit in one row with 8dp between them, and the row has no click handler
    // of its own.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is looked up by this file name through classpathPainterResource.
        Image(
            painter = classpathPainterResource("app-icon-rounded-v2.png"),
            contentDescription = "Dev Calls",
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(9.dp)),
        )
        Spacer(Modifier.width(8.dp))
        // The app name is a literal here and in the image's content description, so both have to
        // change together.
        Text(
            "Dev Calls",
            color = palette.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
