/*
 * Imports collection files into the request workspace and restores persisted request state into a
 * RequestViewModel. importFile and importIntoCollection both parse the text with parseCollection
 * and then persist inside s.scope coroutines. They route every parse or persistence failure
 * through setImportError, which stores importError in stateFlow and appends a message;
 * resetImportState clears it again. applyRequestState copies a HistoryBatch into the view model:
 * it swaps storage, drops a deleted default collection, merges environments and history, and
 * applies tokens. When asked to, and only for an unauthenticated user, it also restores cached
 * collections once workspaceJob ends.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Full import. A collection whose name already exists gets the file's requests and is then synced.
 * A new collection is created remotely when the profile is authenticated with a token, is stored
 * locally if that fails, and is saved locally otherwise. Parse errors are reported before any
 * coroutine starts.
 */
internal fun importFile(
    s: RequestViewModel,
    content: String,
) {
    // A malformed file becomes an import error tagged with phase "parse" instead of an exception
    // thrown to the caller.
    runCatching { parseCollection(content) }
        .onFailure {
            s.reportException("import", it, mapOf("phase" to "parse"))
            // A fixed message is used when the exception carries none.
            setImportError(s, it.message ?: "Formato del file non riconosciuto")
        }.onSuccess { import ->
            // Classes may be missing from the running process after a hot reload.
            try {
                // The surrounding try only sees a LinkageError thrown while starting the
                // coroutine; anything thrown inside the body is caught by the inner runCatching.
                s.scope.launch {
                    runCatching {
                        // The profile is read once, so changes made during the suspending calls
                        // below are not seen.
                        val profile = s.stateFlow.value.userProfile
                        // Set only when the remote create succeeds, and used only to choose the
                        // destination wording at the end.
                        var savedToMongo = false
                        val existingCollection =
                            s.stateFlow.value.collections
                                .firstOrNull { it.name == import.name }
                        val finalCollection =
                            existingCollection
                                ?: if (profile.isAuthenticated && profile.token != null) {
                                    runCatching {
                                        s.createRemoteCollection(
                                            profile.token,
                                            import.name,
                                            content,
                                        )
                                    }.onSuccess {
                                        savedToMongo = true
                                    }.getOrElse { error ->
                                        val fallback =
                                            RequestCollection(
                                                id = randomUuid(),
                                                name = import.name,
                                            )
                                        // When the remote create fails, a collection with a fresh
                                        // id is stored locally with the raw content so the import
                                        // is kept.
                                        s.storage.saveCollection(fallback, content)
                                        s.appendMessage(
                                            "MongoDB non disponibile: import salvato nella cache locale (${error.message})",
                                        )
                                        // The fallback is the result of getOrElse and so becomes
                                        // finalCollection.
                                        fallback
                                    }
                                } else {
                                    RequestCollection(
                                        id = randomUuid(),
                                        name = import.name,
                                    ).also { s.storage.saveCollection(it, content) }
                                }

                        // This must run before the sync below, which reads
                        // stateFlow.value.requests and depends on this call having placed the
                        // file's requests there.
                        s.importCollection(
                            finalCollection,
                            import,
                            append = false,
                        )
                        // Only an existing collection is synced here. A false result from
                        // syncRemoteCollection makes check throw IllegalStateException, which
                        // onFailure reports as a persist error.
                        if (existingCollection != null) {
                            check(
                                syncRemoteCollection(
                                    s,
                                    finalCollection.id,
                                    s.stateFlow.value.requests,
                                ),
                            ) {
                                "La collection esistente non è stata aggiornata"
                            }
                        }

                        // Names are lowercased, so "Dev" and "dev" count as one environment. A
                        // matching imported environment is skipped entirely, variables included,
                        // rather than merged.
                        val existingEnvironmentNames =
                            s.stateFlow.value.environments
                                .map { it.name.lowercase() }
                                .toSet()
                        // Each new environment and each of its variables gets a fresh random id,
                        // and the variables keep the order in which they are iterated.
                        val environmentsToCreate =
                            import.environments
                                .filterNot { it.name.lowercase() in existingEnvironmentNames }
                                .map { environment ->
                                    RequestEnvironment(
                                        id = randomUuid(),
                                        name = environment.name,
                                        variables =
                                            environment.variables.map { (key, value) ->
                                                KeyValueEntry(
                                                    id = randomUuid(),
                                                    key = key,
                                                    value = value,
                                                )
                                            },
                                    )
                                }
                        s.stateFlow.update {
                            // The new collection is appended only if it did not already exist. The
                            // first newly created environment becomes selected; if every imported
                            // environment already existed, the current selection stays.
                            it.copy(
                                collections =
                                    if (existingCollection == null) {
                                        it.collections + finalCollection
                                    } else {
                                        it.collections
                                    },
                                environments = it.environments + environmentsToCreate,
                                activeWorkspaceSection = RequestSection.Collections,
                                selectedEnvironmentId =
                                    environmentsToCreate.firstOrNull()?.id
                                        ?: it.selectedEnvironmentId,
                                selectedCollectionId = finalCollection.id,
                            )
                        }
                        // Called only after the update above, so it starts with the new
                        // environments already in state.
                        startEnvironmentSync(s)
                        val prefix = if (existingCollection == null) "Importata" else "Aggiornata"
                        val destination =
                            when {
                                existingCollection != null -> "collection esistente"
                                // savedToMongo can only be true when no collection existed, so the
                                // first branch never hides it.
                                savedToMongo -> "MongoDB"
                                else -> "cache locale"
                            }
                        s.appendMessage(
                            "$prefix collection ${import.source} ${finalCollection.name} in $destination: ${import.requests.size} richieste",
                        )
                    }.onFailure { error ->
                        s.reportException("import", error, mapOf("phase" to "persist"))
                        // Covers remote, storage, sync and state failures inside the coroutine
                        // under phase "persist".
                        setImportError(s, error.message ?: "Impossibile completare l'importazione")
                    }
                }
            } catch (error: LinkageError) {
                // A LinkageError gets its own phase and a restart hint instead of the generic
                // message.
                s.reportException("import", error, mapOf("phase" to "hot_reload"))
                setImportError(
                    s,
                    "Import non disponibile nel processo corrente: riavvia Dev Calls dopo una sessione Hot Reload.",
                )
            }
        }
}

/**
 * Appends a file into the collection with collectionId. If no collection has that id it returns
 * silently, with no error and no message.
 */
internal fun importIntoCollection(
    s: RequestViewModel,
    content: String,
    collectionId: String,
) {
    // Returning setImportError works because both it and this function return Unit.
    val import = runCatching { parseCollection(content) }.getOrElse { return setImportError(s, it.message ?: "Formato del file non riconosciuto") }
    val target =
        s.stateFlow.value.collections
            .firstOrNull { it.id == collectionId } ?: return
    s.scope.launch {
        runCatching {
            // Appended: the file's folders and requests join the collection's own under new ids and
            // replace none of them, unlike a full import, which passes false.
            s.importCollection(target, import, append = true)
            // The sync always runs here because the target already exists; a false result is
            // reported as a persist error.
            check(
                syncRemoteCollection(
                    s,
                    target.id,
                    s.stateFlow.value.requests,
                ),
            ) {
                "La collection non è stata aggiornata"
            }
            // The collection is selected only after a successful sync.
            s.stateFlow.update { it.copy(selectedCollectionId = target.id) }
            s.appendMessage("Importate ${import.requests.size} richieste in ${target.name}")
        }.onFailure { error ->
            s.reportException("import", error, mapOf("phase" to "persist"))
            setImportError(s, error.message ?: "Impossibile completare l'importazione")
        }
    }
}

/**
 * Shared error path: the message is stored for the UI and also added to the message list with a
 * prefix. It is called both on the caller's thread for parse errors and from inside coroutines.
 */
internal fun setImportError(
    s: RequestViewModel,
    message: String,
) {
    s.stateFlow.update { it.copy(importError = message) }
    s.appendMessage("Import collection non riuscito: $message")
}

/**
 * Clears importError only; messages appended earlier remain.
 */
internal fun resetImportState(s: RequestViewModel) {
    s.stateFlow.update { it.copy(importError = null) }
}

internal fun applyRequestState(
    s: RequestViewModel,
    persisted: HistoryBatch,
    hydrateAuthenticatedWorkspace: Boolean,
) {
    // Storage is replaced first, so saves made later in this call and in the coroutines it
    // launches use the persisted storage.
    s.storage = persisted.storage
    // A deleted default collection cancels workspaceJob before anything else, so later
    // restoration that joins it does not wait on the old work.
    if (persisted.isDefaultCollectionDeleted) {
        s.workspaceJob.cancel()
        // Removes the default collection by id and resets the selection to an empty id if that
        // collection was selected.
        s.stateFlow.update { current ->
            val updatedCollections =
                current.collections.filterNot {
                    it.id == "d078f8d1-d12d-4d08-a5b2-78024f26083a"
                }
            current.copy(
                collections = updatedCollections,
                selectedCollectionId =
                    current.selectedCollectionId.takeUnless { it == "d078f8d1-d12d-4d08-a5b2-78024f26083a" }
                        ?: "",
            )
        }
        // Deletion runs in the background, and this function does not wait for it.
        s.scope.launch {
            s.deleteUseCase.execute("bc483510-68d4-42fd-93cb-823fbb244cb6")
        }
    }
    // An empty list leaves the current environments and selection untouched.
    if (persisted.environments.isNotEmpty()) {
        val incomingIds = persisted.environments.map { it.id }.toSet()
        val activeEnvironmentId = persisted.activeEnvironmentId
        s.stateFlow.update { current ->
            val updatedEnvironments = current.environments.filterNot { it.id in incomingIds } + persisted.environments
            // The persisted active id is used only if it exists in the merged list; otherwise the
            // current selection is kept.
            val selectedEnvironmentId =
                activeEnvironmentId
                    ?.takeIf { activeId -> updatedEnvironments.any { it.id == activeId } }
                    ?: current.selectedEnvironmentId
            current.copy(
                environments = updatedEnvironments,
                selectedEnvironmentId = selectedEnvironmentId,
            )
        }
    }
    // History merge and token update run whether or not hydration is requested.
    HistoryActions.mergeHistory(s, persisted)
    s.applyTokenUpdate(persisted.storage)
    if (!hydrateAuthenticatedWorkspace) return
    // Cached collections are restored only when the user is not authenticated.
    if (persisted.cachedCollections.isNotEmpty() &&
        !s.stateFlow.value.userProfile.isAuthenticated
    ) {
        // distinctBy keeps the first occurrence, so a collection already in state wins over a
        // cached copy with the same id. The last cached collection becomes selected.
        s.stateFlow.update { current ->
            val collections =
                (current.collections + persisted.cachedCollections.map { it.collection })
                    .distinctBy { it.id }
            current.copy(
                collections = collections,
                selectedCollectionId = persisted.cachedCollections.last().collection.id,
            )
        }
        s.scope.launch {
            // Restoring cached collections waits for workspaceJob, so their requests are synced only
            // after the main job finishes or is cancelled by a reset.
            s.workspaceJob.join()
            var lastRequestId: String? = null
            // A cached definition that fails to parse is skipped silently, and the remaining ones
            // are still imported.
            persisted.cachedCollections.forEach { cached ->
                runCatching { parseCollection(cached.definitionJson) }
                    .onSuccess { import ->
                        s.importCollection(cached.collection, import, append = false)
                        // lastRequestId holds the nativeRequest id of the last parsed request; the
                        // wait below finishes once a request with that id is in state.
                        lastRequestId = import.requests.lastOrNull()?.nativeRequest?.id ?: lastRequestId
                    }
            }
            // If no cached collection yielded a request, nothing is opened.
            val requestId = lastRequestId ?: return@launch
            // Waits until the restored request is part of the state before opening it.
            s.state.first { state -> state.requests.any { it.id == requestId } }
            // Opens the request in the Collections section; distinct prevents a duplicate tab when
            // it is already open.
            s.stateFlow.update {
                it.copy(
                    activeWorkspaceSection = RequestSection.Collections,
                    selectedRequestId = requestId,
                    openRequestIds = (it.openRequestIds + requestId).distinct(),
                )
            }
        }
    }
}
