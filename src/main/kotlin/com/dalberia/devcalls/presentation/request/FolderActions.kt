/*
 * Creates a folder in state and then pushes the owning collection to the remote side in a
 * coroutine.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun createFolder(viewModel: RequestViewModel, name: String, collectionId: String, parentId: String?) {
    // The name is trimmed and cut to 120 characters, and a blank result creates nothing.
    val n = name.trim().take(120)
    if (n.isBlank()) return
    val folder = RequestFolder(randomUuid(), n, collectionId, parentId)
    viewModel.stateFlow.update { it.copy(folders = it.folders + folder) }
    viewModel.scope.launch {
        // The sync runs after the state update, so it reads the requests as they stand when the
        // coroutine runs.
        syncRemoteCollection(viewModel, collectionId, viewModel.stateFlow.value.requests)
        viewModel.appendMessage("Folder created: " + n)
    }
}
