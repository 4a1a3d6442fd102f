/*
 * Draws the request composer bar and a tab strip as mostly stateless composables. The caller owns
 * the URL, method, method-menu flag and sending state, and gets every edit back through callbacks.
 * As the URL changes, a regex pulls out an unfinished variable token and filters environment
 * variable names into a suggestion popup. Picking a name rewrites the URL through onUrlChange, and
 * the new URL flows back in on the next composition. Only the open state of the extra-actions menu
 * is held locally, and AppTabs underlines the tab whose index equals selectedTab.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.components.theme.methodBackground
import com.dalberia.devcalls.desktop.components.theme.methodColor
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestProtocol

// Request composer bar (protocol/method selector, URL field with environment
// variable suggestions, send button with its extra actions menu) and the tab strip.

@Composable
fun RequestComposerBar(
    protocol: RequestProtocol,
    method: HttpMethod,
    url: String,
    environmentVariables: List<String>,
    methodExpanded: Boolean,
    onMethodExpandedChange: (Boolean) -> Unit,
    onMethodSelected: (HttpMethod) -> Unit,
    onUrlChange: (String) -> Unit,
    onSend: () -> Unit,
    onCancel: () -> Unit,
    onCopyCurl: () -> Unit,
    copyCurlEnabled: Boolean,
    isSending: Boolean,
    palette: Palette,
    modifier: Modifier = Modifier
) {
    val strings = LocalStrings.current
    // Unlike methodExpanded, which the caller holds, this flag lives only in this composable. It
    // survives recomposition but is lost when the bar leaves the composition.
    var actionsExpanded by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(7.dp)
    // Text typed after an unclosed "{{" at the end of the URL
    val query = remember(url) {
        Regex("\\{\\{([^{}]*)\$").find(url)?.groupValues?.get(1)?.trim()
    }
    // A null query yields an empty list, which keeps the suggestion popup closed. distinct drops
    // duplicate variable names so each appears once.
    val variableOptions = remember(environmentVariables, query) {
        if (query == null) {
            emptyList()
        } else {
            environmentVariables.filter { it.contains(query, ignoreCase = true) }.distinct()
        }
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The URL group takes all leftover width through weight(1f), while the send group to its
        // right keeps its fixed width.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .clip(shape)
                .background(palette.inputBackground)
                .border(BorderStroke(1.dp, palette.border), shape),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                // The selector is clickable only for HTTP. For every other protocol it shows a
                // label, and no menu can be opened from it.
                Box(
                    modifier = Modifier
                        .width(82.dp)
                        .fillMaxHeight()
                        .background(methodBackground(method))
                        .handCursor(protocol == RequestProtocol.HTTP)
                        .clickable(enabled = protocol == RequestProtocol.HTTP) { onMethodExpandedChange(true) },
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Non-HTTP protocols show protocolLabel in place of the method name. Text,
                        // icon and background colors still come from the current method.
                        Text(
                            text = if (protocol == RequestProtocol.HTTP) method.name else protocolLabel(protocol),
                            color = methodColor(method),
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1
                        )
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = methodColor(method)
                        )
                    }
                }
                // This menu anchors to the enclosing Box and is open only while methodExpanded is
                // true. The caller must change that flag in response to onMethodExpandedChange. A
                // pick closes the menu before reporting the selected method.
                AppDropdownMenu(
                    expanded = methodExpanded,
                    onDismissRequest = { onMethodExpandedChange(false) },
                    palette = palette
                ) {
                    // Every HttpMethod entry is offered, in declaration order.
                    HttpMethod.entries.forEach { item ->
                        DropdownMenuItem(
                            text = { Text(item.name, color = methodColor(item)) },
                            onClick = {
                                onMethodExpandedChange(false)
                                onMethodSelected(item)
                            }
                        )
                    }
                }
            }
            VerticalDivider(
                modifier = Modifier.fillMaxHeight().width(1.dp),
                color = palette.border
            )
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.CenterStart
            ) {
                BasicTextField(
                    value = url,
                    onValueChange = onUrlChange,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    textStyle = MaterialTheme.typography.bodyMedium.copy(color = palette.textPrimary),
                    singleLine = true,
                    cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The placeholder appears only while the URL is blank. It is drawn
                            // before innerTextField, so the field's cursor sits over it.
                            if (url.isBlank()) {
                                Text(
                                    "https://",
                                    color = palette.textSecondary,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                            innerTextField()
                        }
                    }
                )
                // The popup stays open for as long as there are matches. Its dismiss action does
                // nothing, so it closes only when the URL stops ending in an open "{{" token.
                // Making it non-focusable keeps keyboard input in the text field while it shows.
                AppDropdownMenu(
                    expanded = variableOptions.isNotEmpty(),
                    onDismissRequest = {},
                    palette = palette,
                    properties = PopupProperties(focusable = false)
                ) {
                    // Each click passes the current URL, so the replacement is applied to the text
                    // as it stands.
                    variableOptions.forEach { name ->
                        DropdownMenuItem(
                            text = { Text("{{" + name + "}}") },
                            onClick = { insertVariable(url, onUrlChange, name) }
                        )
                    }
                }
                // A thin progress line is drawn along the bottom edge of the URL box. Its
                // transparent track means only the moving bar is visible.
                if (isSending) {
                    LinearProgressIndicator(
                        modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().height(2.dp),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = Color.Transparent
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .height(40.dp)
                .clip(shape)
                .background(MaterialTheme.colorScheme.primary),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One button serves both actions. It calls onCancel while isSending is true and onSend
            // otherwise, and its label below follows the same flag.
            Button(
                onClick = if (isSending) onCancel else onSend,
                modifier = Modifier.width(86.dp).fillMaxHeight().handCursor(),
                shape = RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp),
                contentPadding = PaddingValues(horizontal = 14.dp)
            ) {
                Text(
                    text = if (isSending) strings.cancel else strings.send,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
            // The divider is translucent white because it sits on the primary-colored background.
            VerticalDivider(
                modifier = Modifier.fillMaxHeight().width(1.dp),
                color = Color.White.copy(alpha = 0.28f)
            )
            Box {
                IconButton(
                    onClick = { actionsExpanded = true },
                    modifier = Modifier.width(38.dp).fillMaxHeight().handCursor()
                ) {
                    Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
                }
                // The menu closes before onCopyCurl runs. When copyCurlEnabled is false the item
                // is shown but cannot be clicked.
                AppDropdownMenu(
                    expanded = actionsExpanded,
                    onDismissRequest = { actionsExpanded = false },
                    palette = palette
                ) {
                    DropdownMenuItem(
                        text = { Text(strings.copyCurl) },
                        onClick = {
                            actionsExpanded = false
                            onCopyCurl()
                        },
                        leadingIcon = { Icon(Icons.Default.ContentCopy, contentDescription = null) },
                        enabled = copyCurlEnabled
                    )
                }
            }
        }
    }
}

/**
 * Because this when is an expression over the enum, it must cover every RequestProtocol value. A
 * new protocol will not compile until it gets a branch here. The composer only calls this for
 * non-HTTP protocols.
 */
private fun protocolLabel(protocol: RequestProtocol): String = when (protocol) {
    RequestProtocol.HTTP -> "HTTP"
    RequestProtocol.GraphQL -> "GraphQL"
    RequestProtocol.GRPC -> "gRPC"
    RequestProtocol.WebSocket -> "WS"
    RequestProtocol.SocketIO -> "Socket.IO"
}

// Replaces the trailing "{{..." of the URL with the chosen variable reference
private fun insertVariable(url: String, onUrlChange: (String) -> Unit, name: String) {
    val start = url.lastIndexOf("{{")
    if (start >= 0) {
        onUrlChange(url.substring(0, start) + "{{" + name + "}}")
    }
}

/**
 * Tabs split the row width equally and report clicks by index. A selectedTab outside the titles
 * range highlights no tab.
 */
@Composable
fun AppTabs(
    selectedTab: Int,
    titles: List<String>,
    palette: Palette,
    onSelected: (Int) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).height(40.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each title gets the same weight, so long titles are ellipsized rather than widening
        // their tab.
        titles.forEachIndexed { index, title ->
            val selected = selectedTab == index
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(Color.Transparent)
                    .handCursor()
                    .clickable { onSelected(index) }
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = if (selected) palette.textPrimary else palette.textSecondary,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The underline box is present in every tab, transparent unless selected. This
                // keeps tab layout the same when the selection changes.
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(2.dp)
                        .background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent)
                )
            }
        }
    }
}
