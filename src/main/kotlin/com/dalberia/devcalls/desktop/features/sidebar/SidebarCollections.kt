/*
 * Renders the sidebar tree of request collections, their nested folders and their requests,
 * filtered by the search text and the HTTP method chip. Expansion of collections and folders is
 * kept only in local maps keyed by id, where a missing entry means expanded, while selection and
 * every data change go through the view model's extension functions. Row clicks reach the view
 * model through small private helpers. The new-folder dialog is driven by two shared states: the
 * target pair of collection id and optional parent folder id, and the typed name, which both reset
 * together when the dialog closes.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.dialogs.AppDialogFrame
import com.dalberia.devcalls.desktop.components.dialogs.DialogActions
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestProtocol
import com.dalberia.devcalls.presentation.request.RequestCollection
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestFolder
import com.dalberia.devcalls.presentation.request.createFolder
import com.dalberia.devcalls.presentation.request.deleteCollection
import com.dalberia.devcalls.presentation.request.deleteRequest
import com.dalberia.devcalls.presentation.request.duplicateRequest
import com.dalberia.devcalls.presentation.request.exportCollection
import com.dalberia.devcalls.presentation.request.importOpenApi
import com.dalberia.devcalls.presentation.request.newRequestIn
import com.dalberia.devcalls.presentation.request.copyCollectionLocally
import com.dalberia.devcalls.presentation.request.createRequest
import com.dalberia.devcalls.presentation.request.generateOpenApiForCollection
import com.dalberia.devcalls.presentation.request.renameCollection
import com.dalberia.devcalls.presentation.request.showImportError
import com.dalberia.devcalls.presentation.request.shareCollection
import com.dalberia.devcalls.presentation.request.selectRequest
import com.dalberia.devcalls.presentation.request.toggleCollection
import java.io.File

/**
 * Walks the collections in state order and draws each one that passes the filter, with its root
 * requests first and its root folders below, then shows the folder dialog if a target is set.
 */
@Composable
fun SidebarCollections(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    search: String,
    selectedMethod: HttpMethod?,
    modifier: Modifier
) {
    val strings = LocalStrings.current
    // Kept across recompositions, so collapse choices survive list changes; ids absent from the
    // map count as expanded.
    val expandedCollections = remember { mutableStateMapOf<String, Boolean>() }
    val expandedFolders = remember { mutableStateMapOf<String, Boolean>() }
    // Pending new-folder dialog: collection id and optional parent folder id.
    val folderDialogTarget = remember { mutableStateOf<Pair<String, String?>?>(null) }
    // Shared by the dialog's text field and its create action; cleared on every close.
    val folderName = remember { mutableStateOf("") }
    // A single scroll covers the whole tree, so nested folders never get their own scroll area.
    Column(modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        state.collections.forEach { collection ->
            val collectionRequests = state.requests.filter { it.collectionId == collection.id }
            // Search matches name or URL ignoring case and combines with the method filter by AND;
            // a blank search with a null method keeps everything.
            val requests =
                collectionRequests.filter { request ->
                    (search.isBlank() || request.name.contains(search, true) || request.url.contains(search, true)) &&
                        (selectedMethod == null || request.method == selectedMethod)
                }
            // Only the search text applies to the collection name, not the method. With search
            // blank and method GET, a collection holding only POST requests is still drawn, but
            // with no request rows.
            val collectionMatchesSearch = search.isBlank() || collection.name.contains(search, true)
            // A collection is hidden only when its name misses the search and none of its requests
            // survive both filters.
            if (collectionMatchesSearch || requests.isNotEmpty()) {
                val expanded = expandedCollections[collection.id] ?: true
                val collectionSelected = collection.id == state.selectedCollectionId
                CollectionTreeItem(
                    collection,
                    collectionRequests.size,
                    expanded,
                    collectionSelected,
                    palette,
                    { toggleCollectionItem(expandedCollections, collection, expanded, viewModel) },
                    { newRequestInCollection(viewModel, collection) },
                    { openNewFolderDialog(collection, folderDialogTarget) },
                    { viewModel.generateOpenApiForCollection(collection.id) },
                    state.teamWorkspace.teams,
                    { viewModel.shareCollection(collection.id, it) },
                    { viewModel.copyCollectionLocally(collection.id) },
                    { deleteCollectionItem(viewModel, collection) },
                    { file -> importCollectionFile(viewModel, collection, expandedCollections, strings, file) }
                )
                // Collapsed collections skip composing their rows and folders, not just hiding
                // them.
                if (expanded) {
                    Column(Modifier.padding(start = 6.dp)) {
                        // Requests with no folder sit directly under the collection; foldered ones
                        // are drawn by FolderBranch from the same filtered list.
                        requests.filter { it.folderId == null }.forEach { request ->
                            RequestTreeItem(
                                request.method,
                                request.name,
                                request.id == state.selectedRequestId,
                                palette,
                                { openRequest(viewModel, request) },
                                { duplicateRequestItem(viewModel, request) },
                                { deleteRequestItem(viewModel, request) }
                            )
                        }
                        // Only top-level folders start here; deeper levels come from FolderBranch
                        // recursion. Folders are drawn even when none of their requests match the
                        // filters.
                        state.folders.filter { it.collectionId == collection.id && it.parentFolderId == null }
                            .forEach { folder ->
                                FolderBranch(
                                    folder,
                                    state.folders,
                                    requests,
                                    state,
                                    viewModel,
                                    palette,
                                    expandedFolders,
                                    { folderId -> openNewSubfolderDialog(folderDialogTarget, collection, folderId) }
                                )
                            }
                    }
                }
            }
        }
    }
    // Read after the tree so the dialog composes on top of it; a null target means no dialog.
    val dialogState = readPair(folderDialogTarget)
    if (dialogState == null) return
    val (collectionId, parentFolderId) = dialogState
    // Shared by the frame's dismiss and the editor's cancel and create paths, so every exit clears
    // both states.
    val close = { closeFolderDialog(folderDialogTarget, folderName) }
    // The title picks the subfolder wording when a parent folder id is present.
    AppDialogFrame(
        if (parentFolderId == null) strings.collection.newFolder else strings.collection.newSubfolder,
        strings.collection.organizeRequests,
        Icons.Filled.CreateNewFolder,
        palette,
        close
    ) { FolderNameEditor(palette, strings, close, viewModel, collectionId, parentFolderId, folderName) }
}

/**
 * Draws one folder row, then, if expanded, its requests and child folders, calling itself for each
 * child; the indent compounds by 12dp per level.
 */
@Composable
private fun FolderBranch(
    folder: RequestFolder,
    folders: List<RequestFolder>,
    requests: List<ApiRequest>,
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    expandedFolders: MutableMap<String, Boolean>,
    onNewFolder: (String) -> Unit
) {
    // Same default as collections: a folder with no map entry is expanded.
    val expanded = expandedFolders[folder.id] ?: true
    // Clicking the row flips the local expansion and then calls toggleCollection on the folder's
    // collection; the third action passes this folder's id up so the caller opens the subfolder
    // dialog.
    FolderTreeItem(folder, expanded, palette, { toggleFolder(expandedFolders, folder, expanded); openFolder(viewModel, folder) }, { newFolderRequest(viewModel, folder) }, { notifyFolder(onNewFolder, folder) })
    if (!expanded) return
    Column(Modifier.padding(start = 12.dp)) {
        requests.filter { it.folderId == folder.id }.forEach { request ->
            RequestTreeItem(
                request.method,
                request.name,
                request.id == state.selectedRequestId,
                palette,
                { openFolderRequest(viewModel, request) },
                { duplicateFolderRequest(viewModel, request) },
                { deleteFolderRequest(viewModel, request) }
            )
        }
        // Children must share the folder's collection and name it as parent.
        folders.filter { it.collectionId == folder.collectionId && it.parentFolderId == folder.id }.forEach { child ->
            FolderBranch(child, folders, requests, state, viewModel, palette, expandedFolders, onNewFolder)
        }
    }
}

/**
 * The dialog target and name go through these accessors so every read and write uses the state's
 * value.
 */
private fun readPair(state: MutableState<Pair<String, String?>?>): Pair<String, String?>? = state.value

private fun writePair(state: MutableState<Pair<String, String?>?>, value: Pair<String, String?>?) { state.value = value }

private fun readString(state: MutableState<String>): String = state.value

private fun writeString(state: MutableState<String>, value: String) { state.value = value }

/**
 * Writes the flipped value rather than removing the entry, because a missing entry would read back
 * as expanded.
 */
private fun toggleCollectionItem(
    expandedCollections: MutableMap<String, Boolean>,
    collection: RequestCollection,
    expanded: Boolean,
    viewModel: RequestEditorViewModel
) {
    expandedCollections[collection.id] = !expanded
    viewModel.toggleCollection(collection.id)
}

/**
 * Calls toggleCollection on the folder's collection before creating an HTTP request inside the
 * folder.
 */
private fun newFolderRequest(viewModel: RequestEditorViewModel, folder: RequestFolder) {
    viewModel.toggleCollection(folder.collectionId)
    viewModel.createRequest(RequestProtocol.HTTP, folder.id)
}

/**
 * A null parent makes the dialog create a top-level folder in this collection.
 */
private fun openNewFolderDialog(collection: RequestCollection, folderDialogTarget: MutableState<Pair<String, String?>?>) {
    writePair(folderDialogTarget, collection.id to null)
}

private fun deleteCollectionItem(viewModel: RequestEditorViewModel, collection: RequestCollection) {
    viewModel.deleteCollection(collection.id)
}

private fun renameCollectionItem(viewModel: RequestEditorViewModel, collection: RequestCollection, value: String) {
    viewModel.renameCollection(collection.id, value)
}

private fun newRequestInCollection(viewModel: RequestEditorViewModel, collection: RequestCollection) {
    viewModel.newRequestIn(collection.id)
}

private fun exportCollectionItem(viewModel: RequestEditorViewModel, collection: RequestCollection) {
    viewModel.exportCollection(collection.id)
}

/**
 * Only the file checks and the read run inside runCatching; importOpenApi and the expansion run
 * after it, outside that catch.
 */
private fun importCollectionFile(
    viewModel: RequestEditorViewModel,
    collection: RequestCollection,
    expandedCollections: MutableMap<String, Boolean>,
    strings: AppStrings,
    file: File
) {
    val imported = runCatching {
        // require throws IllegalArgumentException with the not-readable message, which runCatching
        // turns into a failure, so a missing file or a directory is shown through showImportError.
        require(file.isFile && file.canRead()) { strings.fileStrings.fileNotReadable(file.name) }
        // Drop a leading byte order mark.
        file.readText().removePrefix("\uFEFF")
    }
    // The read text is never null, so this branch runs exactly when the read succeeded, and the
    // error branch below runs only otherwise.
    imported.getOrNull()?.let {
        viewModel.importOpenApi(it, collection.id)
        // Forces the target collection open so the imported requests are visible even if it was
        // collapsed.
        expandedCollections[collection.id] = true
    }
    imported.exceptionOrNull()?.let { error ->
        viewModel.showImportError(error.message ?: strings.fileStrings.importFailed)
    }
}

/**
 * Root-level and folder rows use separate but identical helpers that select, duplicate or delete
 * by request id.
 */
private fun openRequest(viewModel: RequestEditorViewModel, request: ApiRequest) {
    viewModel.selectRequest(request.id)
}

private fun duplicateRequestItem(viewModel: RequestEditorViewModel, request: ApiRequest) {
    viewModel.duplicateRequest(request.id)
}

private fun deleteRequestItem(viewModel: RequestEditorViewModel, request: ApiRequest) {
    viewModel.deleteRequest(request.id)
}

private fun openNewSubfolderDialog(
    folderDialogTarget: MutableState<Pair<String, String?>?>,
    collection: RequestCollection,
    parentFolderId: String
) {
    // Targets a subfolder: the parent folder id is the one the folder row passes up.
    writePair(folderDialogTarget, collection.id to parentFolderId)
}

/**
 * Clearing the target hides the dialog on the next composition; clearing the name keeps the next
 * dialog from showing stale text.
 */
private fun closeFolderDialog(
    folderDialogTarget: MutableState<Pair<String, String?>?>,
    folderName: MutableState<String>
) {
    writePair(folderDialogTarget, null)
    writeString(folderName, "")
}

private fun updateFolderName(folderName: MutableState<String>, value: String) {
    writeString(folderName, value)
}

/**
 * Reads the name at click time, untrimmed, and closes only after createFolder returns.
 */
private fun createFolderAndClose(
    viewModel: RequestEditorViewModel,
    collectionId: String,
    parentFolderId: String?,
    closeDialog: () -> Unit,
    folderName: MutableState<String>
) {
    viewModel.createFolder(readString(folderName), collectionId, parentFolderId)
    closeDialog()
}

/**
 * Text field plus actions inside the dialog frame; the Create action is enabled only for a
 * non-blank name.
 */
@Composable
private fun FolderNameEditor(
    palette: Palette,
    strings: AppStrings,
    closeDialog: () -> Unit,
    viewModel: RequestEditorViewModel,
    collectionId: String,
    parentFolderId: String?,
    folderName: MutableState<String>
) {
    // Read once per composition so the field value and the enabled check agree; typing recomposes
    // through updateFolderName.
    val folderNameText = readString(folderName)
    OutlinedTextField(
        value = folderNameText,
        onValueChange = { updateFolderName(folderName, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(strings.name) },
        placeholder = { Text(strings.collection.collectionNameHint, color = palette.textMuted) },
        singleLine = true,
        shape = RoundedCornerShape(10.dp),
        colors = appTextFieldColors(palette)
    )
    // A name of only spaces, such as "  ", leaves Create disabled; cancel uses closeDialog without
    // creating anything.
    DialogActions(strings.create, Icons.Filled.CreateNewFolder, !folderNameText.isBlank(), palette, closeDialog) { createFolderAndClose(viewModel, collectionId, parentFolderId, closeDialog, folderName) }
}

/**
 * Touches only local expansion; the view model call is made separately in the row click.
 */
private fun toggleFolder(expandedFolders: MutableMap<String, Boolean>, folder: RequestFolder, expanded: Boolean) {
    expandedFolders[folder.id] = !expanded
}

private fun openFolder(viewModel: RequestEditorViewModel, folder: RequestFolder) {
    viewModel.toggleCollection(folder.collectionId)
}

/**
 * Hands the folder id to the caller's callback, which sets the dialog target to this collection
 * with this folder as parent.
 */
private fun notifyFolder(onNewFolder: (String) -> Unit, folder: RequestFolder) {
    onNewFolder(folder.id)
}

private fun openFolderRequest(viewModel: RequestEditorViewModel, request: ApiRequest) {
    viewModel.selectRequest(request.id)
}

private fun duplicateFolderRequest(viewModel: RequestEditorViewModel, request: ApiRequest) {
    viewModel.duplicateRequest(request.id)
}

private fun deleteFolderRequest(viewModel: RequestEditorViewModel, request: ApiRequest) {
    viewModel.deleteRequest(request.id)
}
