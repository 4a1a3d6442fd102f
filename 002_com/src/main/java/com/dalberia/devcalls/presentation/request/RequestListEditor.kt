/*
 * Edits the open request tabs, the selection and the environment of a RequestEditorViewModel by
 * replacing mutableState.value with modified copies. Operations that close the request bound to
 * the active web socket, or switch away from it, first call Logger.disconnectWebSocket. They then
 * read the state again, so the copy starts from whatever the disconnect left. Bulk closing goes
 * through removeItems, and deleteRequest closes the tab before launching the stored delete on
 * target.scope.
 */
@file:JvmName("RequestListEditor")

package com.dalberia.devcalls.presentation.request

import kotlinx.coroutines.launch

fun addHistoryItem(
    target: RequestEditorViewModel,
    itemId: String
) {
    val state = target.mutableState.value
    // Unknown ids are ignored, so a tab is opened only for a request that is in the requests list.
    if (state.requests.none { it.id == itemId }) return
    // Opening a different request closes the active web socket
    if (state.webSocket.id != null && state.webSocket.id != itemId) {
        Logger.disconnectWebSocket(target)
    }
    val currentState = target.mutableState.value
    // distinct keeps each id once, so reopening a tab leaves the order alone: [a, b] plus a gives
    // [a, b].
    val openItems = (currentState.openRequestIds + itemId).distinct()
    target.mutableState.value = currentState.copy(
        activeWorkspaceSection = RequestSection.Collections,
        selectedRequestId = itemId,
        openRequestIds = openItems
    )
}

fun setEnvironment(
    target: RequestEditorViewModel,
    value: String
) {
    // Input is normalised first, so "  Staging " becomes "staging", and blank input falls back to
    // "local".
    val source = value.trim().lowercase().ifBlank { "local" }
    target.setSource(source)
    val name = when (source) {
        "local" -> "Local"
        "development" -> "Development"
        "production" -> "Production"
        else -> source.replaceFirstChar { character -> character.uppercase() }
    }
    // Unknown sources get a capitalised name, so "staging" yields the id "environment-staging" and
    // the name "Staging". The environment list is replaced by this single entry.
    val environment = RequestEnvironment("environment-$source", name)
    target.mutableState.value = target.mutableState.value.copy(
        environments = listOf(environment),
        selectedEnvironmentId = environment.id
    )
}

fun removeItem(
    target: RequestEditorViewModel,
    itemId: String
) {
    if (target.mutableState.value.webSocket.id == itemId) {
        Logger.disconnectWebSocket(target)
    }
    val state = target.mutableState.value
    val removedIndex = state.openRequestIds.indexOf(itemId)
    // Ids that are not open leave the tab list and the selection unchanged.
    if (removedIndex == -1) return

    val remainingItems = state.openRequestIds - itemId
    // When the selected item is removed, select its left neighbour or the first remaining one
    val selectedId = when {
        state.selectedRequestId != itemId -> state.selectedRequestId
        else -> remainingItems.getOrNull((removedIndex - 1).coerceAtLeast(0))
            ?: remainingItems.firstOrNull()
    }

    target.mutableState.value = state.copy(
        selectedRequestId = selectedId,
        openRequestIds = remainingItems
    )
}

fun clearItems(target: RequestEditorViewModel) {
    if (target.mutableState.value.webSocket.id != null) {
        Logger.disconnectWebSocket(target)
    }
    target.mutableState.value = target.mutableState.value.copy(
        selectedRequestId = null,
        openRequestIds = emptyList()
    )
}

fun keepItemsBefore(
    target: RequestEditorViewModel,
    itemId: String
) {
    val state = target.mutableState.value
    val itemIndex = state.openRequestIds.indexOf(itemId)
    // Index 0 has nothing to its left and -1 means the item is not open, so both return early.
    // Otherwise every tab left of itemId is closed, with itemId as the selection fallback.
    if (itemIndex <= 0) return
    removeItems(target, state.openRequestIds.take(itemIndex), itemId)
}

fun keepItemsAfter(
    target: RequestEditorViewModel,
    itemId: String
) {
    val state = target.mutableState.value
    val itemIndex = state.openRequestIds.indexOf(itemId)
    if (itemIndex == -1 || itemIndex == state.openRequestIds.lastIndex) return
    removeItems(target, state.openRequestIds.drop(itemIndex + 1), itemId)
}

fun removeItems(
    target: RequestEditorViewModel,
    itemIds: List<String>,
    selectedId: String
) {
    val itemIdSet = itemIds.toSet()
    if (itemIdSet.contains(target.mutableState.value.webSocket.id)) {
        Logger.disconnectWebSocket(target)
    }
    val state = target.mutableState.value
    val remainingItems = state.openRequestIds.filterNot { item -> itemIdSet.contains(item) }
    // Keep the current selection if still open, else fall back to the given item
    val currentSelectedId = state.selectedRequestId.takeIf { item -> item in remainingItems }
        ?: selectedId.takeIf { item -> item in remainingItems }
    target.mutableState.value = state.copy(
        selectedRequestId = currentSelectedId,
        openRequestIds = remainingItems
    )
}

fun deleteRequest(
    target: RequestEditorViewModel,
    requestId: String
) {
    val request = target.mutableState.value.requests.firstOrNull { it.id == requestId } ?: return
    // The tab closes at once, before the asynchronous delete runs, and it stays closed even if
    // that delete fails.
    removeItem(target, requestId)
    target.scope.launch {
        runCatching {
            target.preferences.deleteRequest(requestId)
        }.onSuccess {
            // The remote collection is synced from the current requests minus the deleted one, in
            // case the list still contains it.
            request.collectionId?.let { collectionId ->
                syncRemoteCollection(
                    target,
                    collectionId,
                    target.mutableState.value.requests.filterNot { it.id == requestId }
                )
            }
            Logger.showMessage(target, "Request deleted: ${request.name}")
        }.onFailure { error ->
            Logger.showMessage(target, "Unable to delete ${request.name}: ${error.message}")
        }
    }
}
