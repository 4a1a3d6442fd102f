package com.dalberia.devcalls.desktop.strings

/**
 * Texts for the WebSocket editor.
 */
data class WebSocketStrings(
    val connect: String,
    val disconnect: String,
    val connected: String,
    val connecting: String,
    val disconnected: String,
    val messagesPlaceholder: String,
    val messageToSend: String,
    val textOrJson: String,
)
