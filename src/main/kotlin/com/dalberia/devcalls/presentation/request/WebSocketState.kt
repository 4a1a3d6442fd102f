/*
 * Holds a WebSocket snapshot: request id, two connection flags, messages and error, all empty by
 * default.
 */
package com.dalberia.devcalls.presentation.request

data class WebSocketState(
    val requestId: String? = null,
    val isConnecting: Boolean = false,
    val isConnected: Boolean = false,
    val messages: List<WebSocketMessage> = emptyList(),
    val error: String? = null
)
