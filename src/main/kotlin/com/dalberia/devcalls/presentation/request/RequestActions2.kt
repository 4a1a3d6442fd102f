/*
 * Extensions on RequestViewModel that pass socket commands to socketSession and edit the console
 * log kept in stateFlow.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.coroutines.flow.update

fun RequestViewModel.connectWebSocket() {
    // Does nothing when no request is selected.
    val request = stateFlow.value.findSelectedRequest() ?: return
    socketSession.connect(request)
}

fun RequestViewModel.disconnectWebSocket() {
    socketSession.disconnect()
}

fun RequestViewModel.sendWebSocketMessage(text: String) {
    socketSession.sendMessage(text)
}

fun RequestViewModel.appendMessage(text: String) {
    stateFlow.update {
        // Keeps only the newest 200 entries, so adding to a full log drops the oldest.
        it.copy(consoleEntries = (it.consoleEntries + text).takeLast(200))
    }
}

fun RequestViewModel.clearConsole() {
    stateFlow.update { it.copy(consoleEntries = emptyList()) }
}
