/*
 * Draws the WebSocket form of the request editor: a URL row with a connect or disconnect button, a
 * status badge with any error, a scrolling message log and a send row. Connection state is read
 * from state.webSocket on every recomposition. Its isConnected and isConnecting flags decide which
 * controls are enabled, so the URL can be edited only while idle, and messages can be typed and
 * sent only while connected. Actions go out through the view model's connectWebSocket,
 * disconnectWebSocket, sendWebSocketMessage and updateUrl. The only local state is the message
 * draft.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.brandGreen
import com.dalberia.devcalls.desktop.components.theme.brandAmber
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.connectWebSocket
import com.dalberia.devcalls.presentation.request.disconnectWebSocket
import com.dalberia.devcalls.presentation.request.sendWebSocketMessage
import com.dalberia.devcalls.presentation.request.updateUrl

/**
 * RequestEditor calls this for WebSocket requests. It draws nothing when state has no selected
 * request.
 */
@Composable
fun WebSocketEditor(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    modifier: Modifier,
) {
    val strings = CurrentStrings.current
    // With no request selected nothing is drawn; the early return skips the whole editor rather
    // than showing an empty form.
    val request = state.selectedRequest ?: return
    // One snapshot of the connection: the flags, the error text and the message list all come from
    // here, so the rows below agree on a single state.
    val ws = state.webSocket
    // The draft is keyed on the request id, so switching to another request starts with an empty
    // message box instead of carrying text across requests.
    var messageDraft by remember(request.id) { mutableStateOf("") }

    // Children stack top to bottom with 10 dp gaps: the URL row, the status row, the log and the
    // send row.
    Column(
        modifier = modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The URL field locks as soon as a connection starts, so the address cannot change under a
        // pending or open socket; edits go straight to updateUrl.
        OutlinedTextField(
            value = request.url,
            onValueChange = viewModel::updateUrl,
            modifier = Modifier.weight(1f),
            enabled = !ws.isConnected && !ws.isConnecting,
            label = { Text("URL") },
            placeholder = { Text("wss://echo.example/socket") },
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = appTextFieldColors(palette),
        )
        // While connecting, the disconnect button is already shown, so an attempt in progress can
        // be cancelled and a second connect cannot be started.
        if (!ws.isConnected && !ws.isConnecting) {
            // Shown only while idle. The click calls connectWebSocket with no arguments.
            Button(
                onClick = viewModel::connectWebSocket,
            ) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text(strings.webSocketStrings.connect)
            }
        } else {
            // The same disconnectWebSocket call serves both a pending attempt and an open socket.
            OutlinedButton(
                onClick = viewModel::disconnectWebSocket,
            ) {
                Icon(Icons.Filled.Close, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text(strings.webSocketStrings.disconnect)
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Connection status badge: connected, connecting or idle
        val statusColor = if (ws.isConnected) {
            brandGreen
        } else if (ws.isConnecting) {
            brandAmber
        } else {
            palette.textMuted
        }
        val statusLabel = if (ws.isConnected) {
            strings.webSocketStrings.connected
        } else if (ws.isConnecting) {
            strings.webSocketStrings.connecting
        } else {
            strings.webSocketStrings.disconnected
        }
        // The status colour tints the badge background at 12% alpha, behind the label drawn in the
        // full colour.
        Text(
            text = statusLabel,
            modifier = Modifier
                .background(statusColor.copy(alpha = 0.12f), RoundedCornerShape(7.dp))
                .padding(horizontal = 9.dp, vertical = 5.dp),
            color = statusColor,
        )
        // The error text appears beside the badge only while the state carries an error message.
        ws.error?.let { message ->
            Text(
                text = message,
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
    // The log takes all remaining height through its weight, keeping the URL row at the top and
    // the send row at the bottom.
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .background(palette.surfaceBright, RoundedCornerShape(10.dp))
            .border(1.dp, palette.outline, RoundedCornerShape(10.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        // The placeholder is a separate item, so an empty log still shows one row instead of a
        // blank box.
        if (ws.messages.isEmpty()) {
            item {
                Text(
                    text = strings.webSocketStrings.messagesPlaceholder,
                    color = palette.textMuted,
                )
            }
        }
        // Each row calls MessageItemRenderer with the full list and palette, then invokes the
        // result with the lazy item scope and the row index. With an empty list this adds no rows,
        // leaving only the placeholder.
        items(ws.messages.size) { index ->
            MessageItemRenderer(ws.messages, palette)(this, index)
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The draft field is enabled only while connected. It keeps its text when the connection
        // drops, and clears only when the request id changes.
        OutlinedTextField(
            value = messageDraft,
            onValueChange = { messageDraft = it },
            modifier = Modifier.weight(1f),
            enabled = ws.isConnected,
            label = { Text(strings.webSocketStrings.messageToSend) },
            placeholder = { Text(strings.webSocketStrings.textOrJson) },
            shape = RoundedCornerShape(8.dp),
            colors = appTextFieldColors(palette),
        )
        // The draft is cleared right after the send call; a blank or whitespace-only draft keeps
        // the button disabled, so empty frames are never sent from here.
        Button(
            onClick = {
                viewModel.sendWebSocketMessage(messageDraft)
                messageDraft = ""
            },
            enabled = ws.isConnected && messageDraft.isNotBlank(),
        ) {
            Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.send)
        }
    }
    }
}
