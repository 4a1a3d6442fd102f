/*
 * Gives the desktop screens collection, folder, import and export actions as extension functions
 * on RequestEditorViewModel. Most pass the view model to a free function of the layer or call one
 * of its own methods. Renaming changes state at once and then syncs in a background coroutine.
 * Export reads one snapshot of state, so the collection, requests and folders it writes agree with
 * each other.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.RequestProtocol
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The collection, folder, import and export operations the desktop screens call on the view
// model, each joined to the layer's own action.

fun RequestEditorViewModel.deleteCollection(collectionId: String) = deleteCollection(this, collectionId)
/**
 * Copying and sharing, like deleting, hand the view model and the ids to free functions of the
 * same name.
 */
fun RequestEditorViewModel.copyCollectionLocally(collectionId: String) = copyCollectionLocally(this, collectionId)
fun RequestEditorViewModel.shareCollection(collectionId: String, teamId: String) = shareCollection(this, collectionId, teamId)

/** The sidebar keeps which rows are open; the model selects the collection whose row was toggled. */
fun RequestEditorViewModel.toggleCollection(collectionId: String) = selectCollection(collectionId)

/** Renames the collection (trimmed, as folders are) and saves it where it is kept. */
fun RequestEditorViewModel.renameCollection(collectionId: String, name: String) {
    // The name is trimmed and cut to at most 120 characters. A name that is blank after trimming
    // leaves the collection untouched and starts no sync.
    val newName = name.trim().take(120)
    if (newName.isBlank()) return
    // State is updated before the sync starts, so the new name is visible even if the sync is slow
    // or fails.
    stateFlow.update { state -> state.copy(collections = state.collections.map { if (it.id == collectionId) it.copy(name = newName) else it }) }
    // The requests passed to the sync are read when the coroutine runs, after the rename above is
    // already in state.
    scope.launch { syncRemoteCollection(this@renameCollection, collectionId, stateFlow.value.requests) }
}

fun RequestEditorViewModel.newRequestIn(collectionId: String) {
    // The collection is selected before createRequest runs, so the request is created while that
    // collection is the selected one.
    selectCollection(collectionId)
    createRequest(RequestProtocol.HTTP)
}
fun RequestEditorViewModel.createRequestInSelectedCollection() = createRequest(RequestProtocol.HTTP)

fun RequestEditorViewModel.createFolder(name: String, collectionId: String, parentFolderId: String? = null) =
    createFolder(this, name, collectionId, parentFolderId)
fun RequestEditorViewModel.createFolderInSelectedCollection() {
    val collectionId = state.value.selectedCollectionId
    // The default name counts every folder already in the selected collection, nested ones
    // included. With two folders there it becomes "Folder 3".
    createFolder("Folder ${state.value.folders.count { it.collectionId == collectionId } + 1}", collectionId)
}

/**
 * The raw file text is passed to importFile unparsed; any parsing happens there.
 */
fun RequestEditorViewModel.importCollection(content: String) = importFile(this, content)
/** A file dropped onto a collection: its requests are added to that collection. */
fun RequestEditorViewModel.importOpenApi(content: String, collectionId: String) = importIntoCollection(this, content, collectionId)
/**
 * Import errors are set and cleared through the layer's import-state functions, not by writing
 * state here.
 */
fun RequestEditorViewModel.showImportError(message: String) = setImportError(this, message)
fun RequestEditorViewModel.clearImportError() = resetImportState(this)
fun RequestEditorViewModel.importEnvironment(text: String) = importPostmanEnvironment(this, text)

/** The collection as native JSON, the text the import reads back. */
fun RequestEditorViewModel.exportCollection(collectionId: String): String? {
    // An unknown collection id returns null instead of an empty export.
    val state = state.value
    val collection = state.collections.firstOrNull { it.id == collectionId } ?: return null
    return exportCollection(collection, state.requests.filter { it.collectionId == collectionId }, state.folders.filter { it.collectionId == collectionId })
}
