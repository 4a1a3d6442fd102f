package com.dalberia.devcalls.presentation.request

import kotlinx.coroutines.launch

internal fun RequestEditorViewModel.createFolder(name: String, parentId: String, collectionId: String?) {
    // The name is trimmed and then capped at 120 characters. A name that is blank after trimming
    // creates nothing.
    val cleanName = name.trim().take(120)
    if (cleanName.isBlank()) return
    val folder = RequestFolder(id = randomUuid(), name = cleanName, parentId = parentId, collectionId = collectionId)
    this.mutableState.value = this.mutableState.value.copy(folders = this.mutableState.value.folders + folder)
    scope.launch {
        // The sync is sent with the collection id and runs after the folder has been added to state.
        collectionId?.let { syncRemoteCollection(it, mutableState.value.requests) }
        UiMessenger.showMessage(this@createFolder, "Folder created: $cleanName")
    }
}
