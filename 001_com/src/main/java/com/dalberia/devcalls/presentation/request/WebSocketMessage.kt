/*
 * Pairs a message's text with its MessageDirection.
 */
package com.dalberia.devcalls.presentation.request

data class WebSocketMessage(
    val direction: MessageDirection,
    val text: String,
)
