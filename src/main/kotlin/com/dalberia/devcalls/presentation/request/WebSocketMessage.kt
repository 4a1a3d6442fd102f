/*
 * Pairs message text with its direction; unlike the request classes, not serializable.
 */
package com.dalberia.devcalls.presentation.request

data class WebSocketMessage(
    val direction: MessageDirection,
    val text: String,
)
