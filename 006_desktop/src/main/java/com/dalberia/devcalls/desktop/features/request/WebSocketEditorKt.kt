/*
 * Renders the editor for a WebSocket request: a URL field with a connect or disconnect button, a
 * status badge with any error, a scrolling message log, and a box for composing outgoing text. All
 * connection data is read from the `webSocket` part of `RequestState`, and every action goes to
 * `RequestEditorViewModel` extension functions. The only state kept here is the unsent draft. The
 * URL field locks once a connection starts, and the composer works only while connected.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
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

import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.components.surfaces.AuthFieldColors
import com.dalberia.devcalls.desktop.components.theme.StatusConnectedColor
import com.dalberia.devcalls.desktop.components.theme.StatusConnectingColor
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestState
import com.dalberia.devcalls.presentation.request.connectWebSocket
import com.dalberia.devcalls.presentation.request.disconnectWebSocket
import com.dalberia.devcalls.presentation.request.sendWebSocketMessage
import com.dalberia.devcalls.presentation.request.updateUrl

@Composable
fun WebSocketEditor(
    state: RequestState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
    modifier: Modifier,
) {
    // With no request selected, the composable emits nothing and returns before any remembered
    // state is created.
    val request = state.selectedRequest ?: return
    val ws = state.webSocket
    // Keying on `request.id` resets the draft to empty when another request is selected, while
    // recompositions of the same request keep what was typed.
    var inputText by remember(request.id) { mutableStateOf("") }

    Column(modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The address can be edited only when there is neither an open nor a pending
            // connection, so the URL cannot change under a live socket.
            OutlinedTextField(
                value = request.url,
                onValueChange = viewModel::updateUrl,
                modifier = Modifier.weight(1f),
                enabled = !ws.isConnected && !ws.isConnecting,
                label = { Text("URL") },
                placeholder = { Text("wss://") },
                singleLine = true,
                colors = AuthFieldColors(palette),
                shape = RoundedCornerShape(8.dp),
            )
            // This uses the same test as the URL field's `enabled` flag, so the disconnect button
            // shows during connecting too and can abort a pending attempt.
            if (!ws.isConnected && !ws.isConnecting) {
                Button(onClick = viewModel::connectWebSocket) {
                    Text("Connetti")
                }
            } else {
                OutlinedButton(onClick = viewModel::disconnectWebSocket) {
                    Text("Disconnetti")
                }
            }
        }

        // Connection status badge, followed by the last error if any
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // `isConnected` is checked before `isConnecting`, so if both flags were true the badge
            // would show the connected colour and label; with neither, it falls back to the muted
            // text colour.
            val statusColor = when {
                ws.isConnected -> StatusConnectedColor
                ws.isConnecting -> StatusConnectingColor
                else -> palette.textMuted
            }
            val statusLabel = when {
                ws.isConnected -> "Connesso"
                ws.isConnecting -> "Connessione\u2026"
                else -> "Disconnesso"
            }
            // The badge tints its own background with the status colour at 12% alpha, so it keeps
            // contrast whatever the palette.
            Text(
                statusLabel,
                modifier = Modifier
                    .background(statusColor.copy(alpha = 0.12f), RoundedCornerShape(7.dp))
                    .padding(horizontal = 9.dp, vertical = 5.dp),
                color = statusColor,
            )
            // Any non-null error is shown next to the badge in every connection state, not only
            // after a failure to connect.
            ws.errorMessage?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
            }
        }

        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(palette.surface, RoundedCornerShape(10.dp))
                .border(1.dp, palette.border, RoundedCornerShape(10.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // The hint is added only for an empty list, and `items` adds nothing then, so the hint
            // and messages never appear together.
            if (ws.messages.isEmpty()) {
                item {
                    Text("I messaggi WebSocket appariranno qui.", color = palette.textMuted)
                }
            }
            items(ws.messages) { message ->
                WebSocketMessageItem(message, palette)
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Unlike the URL field this is not single-line, so multi-line messages can be typed;
            // it is editable only while connected.
            OutlinedTextField(
                value = inputText,
                onValueChange = { inputText = it },
                modifier = Modifier.weight(1f),
                enabled = ws.isConnected,
                label = { Text("Messaggio") },
                placeholder = { Text("...") },
                colors = AuthFieldColors(palette),
                shape = RoundedCornerShape(8.dp),
            )
            // The draft is sent before it is cleared because the lambda reads `inputText` when it
            // runs, and clearing first would send an empty string. A draft of only spaces keeps
            // the button disabled, but a non-blank draft is sent as typed, untrimmed.
            Button(
                onClick = {
                    viewModel.sendWebSocketMessage(inputText)
                    inputText = ""
                },
                enabled = ws.isConnected && inputText.isNotBlank(),
            ) {
                Text("Invia")
            }
        }
    }
}
