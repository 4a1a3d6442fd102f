/*
 * Draws the request tab bar: a horizontally scrolling row of open request tabs and, to its right,
 * a button for creating a request of a chosen protocol. The bar reads open requests, the selected
 * request and dirty flags from RequestEditorState, and sends every user action to the
 * RequestEditorViewModel through its extension functions: select, close, close all, close others,
 * duplicate and new. Each tab keeps its own context-menu flag, and the add button shares one flag
 * for its protocol menu. Three private mappings turn each protocol into a full name, a short tab
 * label and a menu symbol.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.methodColor
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.domain.model.RequestProtocol as Protocol
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.closeAllRequests
import com.dalberia.devcalls.presentation.request.closeOtherRequests
import com.dalberia.devcalls.presentation.request.closeRequest
import com.dalberia.devcalls.presentation.request.duplicateRequest
import com.dalberia.devcalls.presentation.request.newRequest
import com.dalberia.devcalls.presentation.request.selectRequest

/**
 * The opt-in is needed for onPointerEvent, which the tabs use to catch secondary clicks for their
 * context menus.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RequestTabBar(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
) {
    val strings = LocalStrings.current
    val scrollState = rememberScrollState()
    var detailsVisible by remember { mutableStateOf(false) }
    // The effect is keyed on both the tab count and the selected id, so it restarts on opening or
    // closing a tab and also on any change of selection. A restart cancels a scroll animation that
    // is still running. The emptiness check skips scrolling when no tabs are left.
    LaunchedEffect(state.openRequests.size, state.selectedRequestId) {
        if (state.openRequests.isNotEmpty()) {
            // keep the end of the tab strip in view when tabs change
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }
    // tab row scrolls horizontally, extra actions sit on the right
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(palette.background)
            .border(1.dp, palette.border)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the tab strip all the width the add button and spacer leave free. Because
        // the inner row scrolls, extra tabs overflow into the scroll area and the add button stays
        // visible.
        Box(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // One tab is emitted per open request, in list order. A tab counts as selected
                // only when its id equals the selected request's id, so a null selection
                // highlights no tab.
                state.openRequests.forEach { request ->
                    val selected = request.id == state.selectedRequest?.id
                    // The flag sits inside a loop without key(), so its slot depends on position.
                    // Keying remember on request.id resets the flag to hidden when a different
                    // request moves into that position after a close.
                    var menuVisible by remember(request.id) { mutableStateOf(false) }
                    Box {
                        // The minimum width of 96dp keeps short tabs clickable. A primary click
                        // selects the tab, and a secondary press only opens the menu.
                        Row(
                            modifier = Modifier
                                .widthIn(min = 96.dp)
                                .height(32.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(if (selected) palette.selected else Color.Transparent)
                                // secondary click opens the tab's context menu
                                .onPointerEvent(PointerEventType.Press) { event ->
                                    if (event.button == PointerButton.Secondary) {
                                        menuVisible = true
                                    }
                                }
                                .clickable { viewModel.selectRequest(request.id) }
                                .padding(horizontal = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A selected tab starts with a 3dp by 20dp bar in the primary colour
                            // and a 7dp gap before its label.
                            if (selected) {
                                Box(
                                    Modifier
                                        .width(3.dp)
                                        .height(20.dp)
                                        .clip(RoundedCornerShape(2.dp))
                                        .background(MaterialTheme.colorScheme.primary),
                                )
                                Spacer(Modifier.width(7.dp))
                            }
                            // protocol label for the tab
                            Text(
                                protocolShortName(request.protocol),
                                color = if (request.protocol == Protocol.HTTP) {
                                    // HTTP tabs colour their label by request method. Every other
                                    // protocol falls back to the theme's primary colour.
                                    methodColor(request.method)
                                } else {
                                    MaterialTheme.colorScheme.primary
                                },
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily.Monospace,
                                maxLines = 1,
                            )
                            Spacer(Modifier.width(8.dp))
                            // The name is capped at 132dp and ends with an ellipsis, so one long
                            // name cannot widen its tab without limit.
                            Text(
                                request.name,
                                modifier = Modifier.widthIn(max = 132.dp),
                                color = if (selected) palette.onSelected else palette.muted,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            // unsaved-changes dot
                            if (state.isDirty(request.id)) {
                                Spacer(Modifier.width(6.dp))
                                // An 8dp box with a 4dp corner radius is drawn as a full circle.
                                Box(
                                    Modifier
                                        .size(8.dp)
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(MaterialTheme.colorScheme.tertiary),
                                )
                            }
                            // The 22dp close target uses an 11dp radius, which also makes it a
                            // circle. Its own clickable calls closeRequest for this tab's id only.
                            Spacer(Modifier.width(4.dp))
                            // close tab
                            Box(
                                modifier = Modifier
                                    .size(22.dp)
                                    .clip(RoundedCornerShape(11.dp))
                                    .clickable { viewModel.closeRequest(request.id) },
                                contentAlignment = Alignment.Center,
                            ) {
                                // Adding the request name to the label gives each close button a
                                // distinct accessible description.
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = "${strings.close}: ${request.name}",
                                    modifier = Modifier.size(15.dp),
                                    tint = if (selected) palette.iconSelected else palette.muted,
                                )
                            }
                        }
                        // The menu sits in the same Box as the tab, so it is anchored to that tab.
                        // It is shown and hidden by that tab's own flag.
                        AppDropdownMenu(
                            expanded = menuVisible,
                            onDismissRequest = { menuVisible = false },
                            palette = palette,
                        ) {
                            // Every menu item clears the flag before calling the view model. The
                            // menu is therefore hidden even when the action removes this tab.
                            DropdownMenuItem(
                                text = { Text(strings.closeAllTabs) },
                                onClick = {
                                    menuVisible = false
                                    viewModel.closeAllRequests()
                                },
                            )
                            // Passes this tab's id as the one to keep open.
                            DropdownMenuItem(
                                text = { Text(strings.closeOthers) },
                                onClick = {
                                    menuVisible = false
                                    viewModel.closeOtherRequests(request.id)
                                },
                            )
                            // Duplicates this tab's request. Selection and placement of the copy
                            // are left to the view model.
                            DropdownMenuItem(
                                text = { Text(strings.duplicate) },
                                onClick = {
                                    menuVisible = false
                                    viewModel.duplicateRequest(request.id)
                                },
                            )
                        }
                    }
                }
            }
        }
        Spacer(Modifier.width(8.dp))
        // new request button with its protocol picker
        Box {
            // A plain click only opens the protocol menu. No request is created until a protocol
            // is picked.
            Box(
                modifier = Modifier
                    .width(34.dp)
                    .height(32.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(palette.buttonBackground)
                    .clickable { detailsVisible = true },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = strings.requestActions,
                    tint = palette.muted,
                )
            }
            // The detailsVisible flag is shared by the add button and this menu. Dismissing the
            // menu or picking an item resets it.
            AppDropdownMenu(
                expanded = detailsVisible,
                onDismissRequest = { detailsVisible = false },
                palette = palette,
            ) {
                // Protocol.entries lists the constants in declaration order, so the menu has one
                // item per protocol in that order. Each item creates a request with its protocol
                // and then closes the menu.
                Protocol.entries.forEach { protocol ->
                    DropdownMenuItem(
                        text = { Text(protocolName(protocol)) },
                        onClick = {
                            viewModel.newRequest(protocol)
                            detailsVisible = false
                        },
                        leadingIcon = {
                            Text(
                                protocolSymbol(protocol),
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily.Monospace,
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * The full name shown in the new-request menu. The when has no else branch, so adding a protocol
 * constant stops compilation until each of the three mappings handles it.
 */
private fun protocolName(protocol: Protocol): String = when (protocol) {
    Protocol.HTTP -> "HTTP"
    Protocol.GraphQL -> "GraphQL"
    Protocol.GRPC -> "gRPC"
    Protocol.WebSocket -> "WebSocket"
    Protocol.SocketIO -> "Socket.IO"
}

/**
 * Short labels of up to four characters fit beside the name in the narrow tab.
 */
private fun protocolShortName(protocol: Protocol): String = when (protocol) {
    Protocol.HTTP -> "HTTP"
    Protocol.GraphQL -> "GQL"
    Protocol.GRPC -> "RPC"
    Protocol.WebSocket -> "WS"
    Protocol.SocketIO -> "SIO"
}

/**
 * A single-character leading icon in each new-request menu item, drawn in a monospace font so the
 * symbols line up.
 */
private fun protocolSymbol(protocol: Protocol): String = when (protocol) {
    Protocol.HTTP -> "↔"
    Protocol.GraphQL -> "◇"
    Protocol.GRPC -> "g"
    Protocol.WebSocket -> "≋"
    Protocol.SocketIO -> "◉"
}
