/*
 * Extension functions on RequestViewModel manage the open request tabs, the selected request and
 * the app environment by replacing state through stateFlow.update. Each close path first resets
 * the WebSocket state if the socket's request is among those closing, then removes ids from
 * openRequestIds and picks a new selection. closeRequestsBefore and closeRequestsAfter slice the
 * open list around a focus request and hand that slice to closeRequests. deleteRequest closes the
 * tab at once, then deletes in a coroutine and reports the outcome as a message.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun RequestViewModel.openRequest(requestId: String) {
    val exists = stateFlow.value.requests.any { it.id == requestId }
    if (!exists) return
    // Only a socket bound to a different request is reset; reopening the request the socket
    // belongs to keeps it running.
    if (stateFlow.value.webSocket.requestId != null && stateFlow.value.webSocket.requestId != requestId) resetWebSocketState()
    stateFlow.update { current ->
        val next = (current.openRequestIds + requestId).distinct()
        current.copy(selectedRequestId = requestId, openRequestIds = next, activeWorkspaceSection = RequestSection.Collections)
    }
}

internal fun RequestViewModel.selectEnvironmentByName(name: String) {
    // Blank input falls back to local; for example "  Staging " becomes the key staging and,
    // through the else branch, the label Staging.
    val key = name.trim().lowercase().ifBlank { "local" }
    appEnvironment = key
    val label = when (key) {
        "local" -> "Local"
        "development" -> "Development"
        "production" -> "Production"
        else -> key.replaceFirstChar { it.uppercase() }
    }
    val environment = RequestEnvironment("environment-$key", label)
    // The user's environments stay; the app environment takes the built-in placeholder's place once and is selected.
    stateFlow.update { it.copy(selectedEnvironmentId = environment.id, environments = it.environments.filterNot { e -> e.id == environment.id || e.id == "environment-default" } + environment) }
}

internal fun RequestViewModel.closeRequest(requestId: String) {
    if (stateFlow.value.webSocket.requestId == requestId) resetWebSocketState()
    stateFlow.update { current ->
        val index = current.openRequestIds.indexOf(requestId)
        if (index == -1) {
            current
        } else {
            val next = current.openRequestIds - requestId
            val selected =
                if (current.selectedRequestId == requestId) {
                    // Selection moves to the left neighbour: closing index 2 of [a, b, c, d]
                    // selects b, while closing index 0 selects the new first tab, or null when no
                    // tabs remain.
                    next.getOrNull((index - 1).coerceAtLeast(0)) ?: next.firstOrNull()
                } else {
                    current.selectedRequestId
                }
            current.copy(selectedRequestId = selected, openRequestIds = next)
        }
    }
}

internal fun RequestViewModel.closeAllRequests() {
    if (stateFlow.value.webSocket.requestId != null) resetWebSocketState()
    stateFlow.update { it.copy(selectedRequestId = null, openRequestIds = emptyList()) }
}

internal fun RequestViewModel.closeRequestsBefore(requestId: String) {
    val index = stateFlow.value.openRequestIds.indexOf(requestId)
    // An index of 0 means nothing lies before the request, and -1 means it is not open.
    if (index <= 0) return
    closeRequests(stateFlow.value.openRequestIds.take(index), requestId)
}

internal fun RequestViewModel.closeRequestsAfter(requestId: String) {
    val index = stateFlow.value.openRequestIds.indexOf(requestId)
    if (index == -1 || index == stateFlow.value.openRequestIds.lastIndex) return
    closeRequests(stateFlow.value.openRequestIds.drop(index + 1), requestId)
}

internal fun RequestViewModel.closeRequests(requestIds: List<String>, focusId: String) {
    val toClose = requestIds.toSet()
    if (stateFlow.value.webSocket.requestId in toClose) resetWebSocketState()
    stateFlow.update { current ->
        val next = current.openRequestIds.filterNot { it in toClose }
        current.copy(
            selectedRequestId = current.selectedRequestId?.takeIf { selectedId -> selectedId in next }
                ?: focusId.takeIf { focus -> focus in next },
            openRequestIds = next
        )
    }
}

internal fun RequestViewModel.deleteRequest(requestId: String) {
    // The request is captured before deletion so its name and collectionId are still available
    // inside the coroutine callbacks.
    val request = stateFlow.value.requests.firstOrNull { it.id == requestId } ?: return
    closeRequest(requestId)
    scope.launch {
        runCatching { deleteUseCase.execute(requestId) }
            .onSuccess {
                request.collectionId?.let { collectionId ->
                    val remaining = stateFlow.value.requests.filterNot { it.id == requestId }
                    syncRemoteCollection(this@deleteRequest, collectionId, remaining)
                }
                appendMessage("Request deleted: ${request.name}")
            }.onFailure { error ->
                appendMessage("Unable to delete ${request.name}: ${error.message}")
            }

    }
}
