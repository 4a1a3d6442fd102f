/*
 * Turns an index into the held message list into one monospaced Text row, with the colour and the
 * prefix each chosen from the message direction. Its shape matches a lazy-list item callback, but
 * the scope argument is never read.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

import com.dalberia.devcalls.desktop.components.theme.brandGreen
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.presentation.request.MessageDirection as WsDirection
import com.dalberia.devcalls.presentation.request.WebSocketMessage as WsMessage

// Draws one line of the WebSocket message log, prefixed and coloured by its direction.
internal class MessageItemRenderer(
    private val messages: List<WsMessage>,
    private val palette: Palette,
) {


    /**
     * The index must lie within messages, because an out-of-range index throws from the list
     * lookup.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        val message = messages[index]
        // Sent uses the theme primary, Received uses brandGreen and System uses the palette's
        // muted colour. The when has no else branch, so any new direction must be handled here.
        val color = when (message.direction) {
            WsDirection.Sent -> MaterialTheme.colorScheme.primary
            WsDirection.Received -> brandGreen
            WsDirection.System -> palette.muted
        }

        // For example, a Received message with text ping renders as "← ping".
        val prefix = when (message.direction) {
            WsDirection.Sent -> "→"
            WsDirection.Received -> "←"
            WsDirection.System -> "•"
        }

        Text(
            text = "$prefix ${message.text}",
            fontFamily = FontFamily.Monospace,
            color = color,
        )

    }



}
