/*
 * Imports a parsed collection document into the editor state and merges the results of a remote
 * sync into that state. importCollections parses the source synchronously, then, in a coroutine on
 * the view model's scope, reuses a collection with the same name or creates one. It creates it
 * remotely when signed in with a token and locally otherwise, then syncs its requests and adds its
 * environments. applySyncResult stores the result, prunes one hard-coded collection while editing,
 * replaces environments by id and, for signed-out users, adds the synced collections and opens the
 * last imported request.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object CollectionImporter {
    fun importCollections(viewModel: RequestEditorViewModel, source: String) {
        // Parsing happens before any coroutine starts, so a malformed source is reported with
        // phase "parse" and the function returns without touching collections or environments.
        val imported = runCatching { CollectionCodec.parseCollection(source) }
            .getOrElse { exception ->
                ErrorReporter.reportException(viewModel, "import", exception, mapOf("phase" to "parse"))
                reportImportError(viewModel, exception.message ?: "Formato del file non riconosciuto")
                return
            }
        try {
            viewModel.scope.launch {
                try {
                    val profile = viewModel.mutableState.value.userProfile
                    // Matching is by name only: a document whose name equals an existing
                    // collection updates that collection, and neither the remote nor the local
                    // create call runs.
                    val existingCollection = viewModel.mutableState.value.collections
                        .firstOrNull { it.name == imported.name }
                    var localFallback = false
                    val collection = existingCollection ?: run {
                        val token = profile.token
                        // The remote create is tried only when the profile is signed in and holds
                        // a token. Any failure of that call falls back to a local collection with
                        // a fresh id, saved with the raw source, and the user is told the import
                        // went to the local cache.
                        if (profile.isSignedIn && token != null) {
                            runCatching {
                                createRemoteCollection(viewModel, token, imported.name, source)
                            }.getOrElse { exception ->
                                localFallback = true
                                RequestCollection(CurlParser.randomUuid(), imported.name).also {
                                    viewModel.interactor.saveCollection(it, source)
                                    UiMessenger.showMessage(
                                        viewModel,
                                        "MongoDB non disponibile: import salvato nella cache locale (${exception.message})",
                                    )
                                }
                            }
                        } else {
                            localFallback = true
                            RequestCollection(CurlParser.randomUuid(), imported.name).also { localCollection ->
                                viewModel.interactor.saveCollection(localCollection, source)
                            }
                        }
                    }
                    // Requests are synced for both new and existing collections. For an existing
                    // one, the current request list is then pushed, and a false return throws into
                    // the persist-phase catch below.
                    syncRequests(viewModel, collection, imported)
                    if (existingCollection != null) {
                        val updated = syncRemoteCollection(
                            viewModel,
                            collection.id,
                            viewModel.mutableState.value.requests,
                        )
                        check(updated) { "La collection esistente non è stata aggiornata" }
                    }

                    // Each imported environment and each of its variables gets a fresh id, and the
                    // environments are appended rather than matched by name, so importing the same
                    // file again adds further copies.
                    val importedEnvironments = imported.environments.map { importedEnvironment ->
                        RequestEnvironment(
                            id = CurlParser.randomUuid(),
                            name = importedEnvironment.name,
                            values = importedEnvironment.variables.map { (key, value) ->
                                KeyValueEntry(CurlParser.randomUuid(), key, value)
                            },
                        )
                    }
                    // The collection is appended only when it is new. The first imported
                    // environment becomes selected, otherwise the current selection is kept; for
                    // example, two imported environments select the first one's fresh id.
                    viewModel.mutableState.value = viewModel.mutableState.value.copy(
                        collections = if (existingCollection == null) {
                            viewModel.mutableState.value.collections + collection
                        } else {
                            viewModel.mutableState.value.collections
                        },
                        environments = viewModel.mutableState.value.environments + importedEnvironments,
                        activeWorkspaceSection = RequestSection.Collections,
                        selectedCollectionId = collection.id,
                        selectedEnvironmentId = importedEnvironments.firstOrNull()?.id
                            ?: viewModel.mutableState.value.selectedEnvironmentId,
                    )
                    // Environments are persisted after the state update so that the saved list
                    // includes the imported ones.
                    RequestPersistence.syncEnvironments(viewModel)
                    // An existing collection takes precedence over localFallback in the origin
                    // label; localFallback is set only on the paths that create a new collection.
                    val origin = when {
                        existingCollection != null -> "collection esistente"
                        localFallback -> "cache locale"
                        else -> "MongoDB"
                    }
                    val verb = if (existingCollection == null) "Importata" else "Aggiornata"
                    UiMessenger.showMessage(
                        viewModel,
                        "$verb collection ${imported.source} ${collection.name} in $origin: ${imported.requests.size} richieste",
                    )
                } catch (exception: Throwable) {
                    // Any Throwable from lookup, saving, syncing or the update check ends up here,
                    // is reported with phase "persist" and is shown through reportImportError.
                    ErrorReporter.reportException(viewModel, "import", exception, mapOf("phase" to "persist"))
                    reportImportError(viewModel, exception.message ?: "Impossibile completare l'importazione")
                }
            }
        } catch (error: LinkageError) {
            // Only a LinkageError raised while launching the coroutine is handled here; it is
            // reported with phase "hot_reload" and the user is asked to restart the app.
            ErrorReporter.reportException(viewModel, "import", error, mapOf("phase" to "hot_reload"))
            reportImportError(
                viewModel,
                "Import non disponibile nel processo corrente: riavvia Dev Calls dopo una sessione Hot Reload.",
            )
        }
    }

    /**
     * Keeps the message in state as importError and also shows it as a message; clearImportError
     * resets the field to null.
     */
    fun reportImportError(viewModel: RequestEditorViewModel, message: String) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(importError = message)
        UiMessenger.showMessage(viewModel, "Import collection non riuscito: $message")
    }

    fun clearImportError(viewModel: RequestEditorViewModel) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(importError = null)
    }

    fun applySyncResult(
        viewModel: RequestEditorViewModel,
        result: SyncResult,
        syncCollections: Boolean,
    ) {
        // The result is stored on the view model before any state change, whichever branches run
        // afterwards.
        viewModel.syncResult = result
        // While editing, the workspace job is cancelled, one hard-coded collection id is removed
        // from the list and from the selection (an empty string replaces it), and one hard-coded
        // preference key is removed asynchronously.
        if (result.isEditing) {
            viewModel.workspaceJob.cancel()
            val state = viewModel.mutableState.value
            val collections = state.collections.filterNot {
                it.id == "d078f8d1-d12d-4d08-a5b2-78024f26083a"
            }
            viewModel.mutableState.value = state.copy(
                collections = collections,
                selectedCollectionId = state.selectedCollectionId
                    .takeIf { it != "d078f8d1-d12d-4d08-a5b2-78024f26083a" }
                    .orEmpty(),
            )
            viewModel.scope.launch {
                viewModel.preferences.remove("bc483510-68d4-42fd-93cb-823fbb244cb6")
            }
        }
        if (result.environments.isNotEmpty()) {
            // Result environments replace local ones with the same id and are appended after the
            // rest; for example, local [A, B] with result [B'] gives [A, B']. selectedFolderId is
            // used only if it names an environment in the merged list.
            val syncedEnvironmentIds = result.environments.mapTo(LinkedHashSet()) { it.id }
            val environments = viewModel.mutableState.value.environments
                .filterNot { it.id in syncedEnvironmentIds } + result.environments
            val selectedEnvironmentId = result.selectedFolderId
                ?.takeIf { selected -> environments.any { it.id == selected } }
                ?: viewModel.mutableState.value.selectedEnvironmentId
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                environments = environments,
                selectedEnvironmentId = selectedEnvironmentId,
            )
        }
        // Collections are merged only when requested, and only for a signed-out profile with at
        // least one synced collection.
        if (!syncCollections) return
        val syncedCollections = result.collections
        if (
            syncedCollections.isNotEmpty() &&
            !viewModel.mutableState.value.userProfile.isSignedIn
        ) {
            // distinctBy keeps the first occurrence, so an id already present stays as the
            // existing entry. The last synced collection becomes selected.
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                collections = (viewModel.mutableState.value.collections + syncedCollections.map { it.collection })
                    .distinctBy { it.id },
                selectedCollectionId = syncedCollections.last().collection.id,
            )
            viewModel.scope.launch {
                // Waits for the workspace job, which may have been cancelled above, before syncing
                // requests.
                viewModel.workspaceJob.join()
                var requestToOpen: String? = null
                syncedCollections.forEach { synced ->
                    val collection = runCatching {
                        // A document that fails to parse is skipped without a message, and later
                        // documents are still synced.
                        CollectionCodec.parseCollection(synced.documentJson)
                    }.getOrNull() ?: return@forEach
                    syncRequests(viewModel, synced.collection, collection)
                    // Keeps the request id from the latest document that yields one; a document
                    // with no usable request leaves the earlier pick.
                    requestToOpen = collection.requests.lastOrNull()?.nativeRequest?.id
                        ?: requestToOpen
                }
                // Nothing is opened when no parsed document produced a request id.
                val openedRequest = requestToOpen ?: return@launch
                // Waits until the request to open is present in the state
                viewModel.state.first { state -> state.requests.any { it.id == openedRequest } }
                // Selects the request and adds it to openRequestIds; distinct stops the same id
                // from appearing twice.
                viewModel.mutableState.value = viewModel.mutableState.value.copy(
                    activeWorkspaceSection = RequestSection.Collections,
                    selectedRequestId = openedRequest,
                    openRequestIds =
                        (viewModel.mutableState.value.openRequestIds + openedRequest)
                            .distinct(),
                )
            }
        }
    }
}
