/*
 * Runs the collection-level actions of RequestViewModel: create, make a local copy, delete and
 * share with a team. Each action reads a snapshot of vm.stateFlow, then launches a coroutine in
 * vm.scope for the storage or server work. That work sits inside runCatching. On success the
 * action updates vm.stateFlow and appends a status message. On failure it only appends an error
 * message, except that a failed copy also removes the stored copy collection.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The default name counts the current collections, so with two collections it becomes "Collection
 * 3". The name is not checked against existing names.
 */
fun createCollection(vm: RequestViewModel) {
    val local = RequestCollection(randomUuid(), "Collection ${vm.stateFlow.value.collections.size + 1}")
    vm.scope.launch {
        val profile = vm.stateFlow.value.userProfile
        // The backup is exported with an empty request list, because a new collection has no
        // requests yet.
        val backup = exportCollection(local, emptyList())
        // The server is tried only when the user is authenticated and has a token. A server
        // success uses the collection that createRemoteCollection returns, and this function saves
        // nothing to local storage on that path.
        val collection = if (profile.isAuthenticated && profile.token != null) {
            runCatching { vm.createRemoteCollection(profile.token, local.name, backup) }
                .getOrElse { cause ->
                    // The server could not be reached, so the collection is kept locally.
                    vm.storage.saveCollection(local, backup)
                    vm.appendMessage("Server non disponibile: ${local.name} salvata in locale (${cause.message})")
                    local
                }
        } else {
            vm.storage.saveCollection(local, backup)
            local
        }
        // The new collection is appended, the Collections section is shown and the new collection
        // is selected.
        vm.stateFlow.update { it.copy(collections = it.collections + collection, activeWorkspaceSection = RequestSection.Collections, selectedCollectionId = collection.id) }
        vm.appendMessage("Collection created: ${collection.name}")
    }
}

fun copyCollectionLocally(vm: RequestViewModel, collectionId: String) {
    val state = vm.stateFlow.value
    val source = state.collections.firstOrNull { it.id == collectionId } ?: return
    val copyId = randomUuid()
    val copy = RequestCollection(copyId, "${source.name} (copia locale)")
    val folders = state.folders.filter { it.collectionId == collectionId }
    // Maps each old folder id to a new one. A parent id outside this collection has no key, so get
    // returns null and the copied folder becomes top-level.
    val folderIds = folders.associate { it.id to randomUuid() }
    val copiedFolders = folders.map { it.copy(id = folderIds.getValue(it.id), collectionId = copyId, parentFolderId = it.parentFolderId?.let(folderIds::get)) }
    val sourceRequests = state.requests.filter { it.collectionId == collectionId }
    val copiedRequests = sourceRequests.map {
        // Every request and key-value entry gets a fresh id, so the copy shares no ids with the
        // source. A folderId outside the collection becomes null, as with folders.
        it.copy(id = randomUuid(), collectionId = copyId, folderId = it.folderId?.let(folderIds::get), queryParameters = it.queryParameters.regenerateEntryIds(), variables = it.variables.regenerateEntryIds(), multipartFormData = it.multipartFormData?.regenerateEntryIds(), headers = it.headers.regenerateEntryIds())
    }
    vm.scope.launch {
        runCatching {
            // The collection is stored before its requests. Any exception stops the remaining
            // saves and moves control to onFailure.
            vm.storage.saveCollection(copy, exportCollection(copy, copiedRequests, copiedFolders))
            copiedRequests.forEach { vm.saveUseCase.execute(it) }
        }.onSuccess {
            vm.stateFlow.update { current ->
                // Open and selected requests of the source collection also point to their copies.
                val copiedOpenIds = current.openRequestIds.mapNotNull { openId -> copiedRequests.getOrNull(sourceRequests.indexOfFirst { it.id == openId })?.id }
                current.copy(
                    requests = current.requests + copiedRequests,
                    collections = current.collections + copy,
                    folders = current.folders + copiedFolders,
                    activeWorkspaceSection = RequestSection.Collections,
                    selectedCollectionId = copyId,
                    selectedRequestId = current.selectedRequestId?.let { selectedId -> copiedRequests.getOrNull(sourceRequests.indexOfFirst { it.id == selectedId })?.id } ?: current.selectedRequestId,
                    openRequestIds = (current.openRequestIds + copiedOpenIds).distinct(),
                )
            }
            vm.appendMessage("Copia locale creata: ${copy.name}")
        }.onFailure { cause ->
            vm.storage.deleteCollection(copyId)
            vm.appendMessage("Impossibile salvare ${source.name} in locale: ${cause.message}")
        }
    }
}

fun deleteCollection(vm: RequestViewModel, collectionId: String) {
    val state = vm.stateFlow.value
    val collection = state.collections.firstOrNull { it.id == collectionId } ?: return
    // Request ids are collected from the snapshot before launching. They are used later for
    // storage deletion and for pruning state.
    val requestIds = state.requests.filter { it.collectionId == collection.id }.mapTo(linkedSetOf()) { it.id }
    vm.scope.launch {
        runCatching {
            val current = vm.stateFlow.value.userProfile
            // The collection with this fixed id is never deleted on the server. Once it is removed
            // locally, the storage records it as deleted further down.
            if (collection.id != "d078f8d1-d12d-4d08-a5b2-78024f26083a" && current.isAuthenticated && current.token != null) {
                val response = vm.httpClient.delete("${vm.baseUrl.trimEnd('/')}/collections/${collection.id}") {
                    header(HttpHeaders.Authorization, "Bearer ${current.token}")
                }
                // A collection that no longer exists on the server counts as deleted.
                check(response.status.isSuccess() || response.status == HttpStatusCode.NotFound) { "Server returned ${response.status}" }
            }
            // Local deletion runs in order: requests, then the collection, then its mirrors, then
            // the default-collection flag.
            requestIds.forEach { vm.deleteUseCase.execute(it) }
            vm.storage.deleteCollection(collection.id)
            val mirrorFolder = vm.normalizedEmail()
            // With no normalized email, mirrored collections are left untouched.
            if (mirrorFolder != null) vm.updateMirroredCollections(mirrorFolder) { mirrors -> mirrors.filter { it.collection.id != collection.id } }
            if (collection.id == "d078f8d1-d12d-4d08-a5b2-78024f26083a") vm.storage.saveDefaultCollectionDeleted(true)
        }.onSuccess {
            vm.stateFlow.update { currentState ->
                val remainingCollections = currentState.collections.filter { it.id != collection.id }
                val remainingOpenIds = currentState.openRequestIds.filter { it !in requestIds }
                currentState.copy(
                    collections = remainingCollections,
                    openRequestIds = remainingOpenIds,
                    folders = currentState.folders.filter { it.collectionId != collection.id },
                    selectedCollectionId = if (currentState.selectedCollectionId == collection.id) remainingCollections.firstOrNull()?.id ?: "" else currentState.selectedCollectionId,
                    selectedRequestId = currentState.selectedRequestId?.takeIf { it !in requestIds } ?: remainingOpenIds.firstOrNull(),
                    generatedSwagger = if (currentState.selectedCollectionId == collection.id) null else currentState.generatedSwagger,
                )
            }
            vm.appendMessage("Collection deleted: ${collection.name}")
        }.onFailure { cause -> vm.appendMessage("Unable to delete ${collection.name}: ${cause.message}") }
    }
}

fun shareCollection(vm: RequestViewModel, collectionId: String, teamName: String) {
    // Returns without a message when there is no token or the collection id is unknown.
    val token = vm.stateFlow.value.userProfile.token ?: return
    val collection = vm.stateFlow.value.collections.firstOrNull { it.id == collectionId } ?: return
    vm.scope.launch {
        runCatching {
            val response = vm.httpClient.post("${vm.baseUrl.trimEnd('/')}/collections/$collectionId/share-team") {
                header(HttpHeaders.Authorization, "Bearer $token")
                contentType(ContentType.Application.Json)
                // The team name is sent as the teamId field.
                setBody(ShareRemoteCollectionWithTeamRequest(teamId = teamName))
            }
            // On a non-success status, the error text taken from the body is raised, and
            // runCatching routes it to onFailure.
            if (!response.status.isSuccess()) error(extractErrorMessage(response.bodyAsText()))
            response.body<RemoteCollection>()
        }.onSuccess { updated ->
            vm.stateFlow.update { state ->
                state.copy(collections = state.collections.map {
                    // Only the team id from the server response is applied. All other local
                    // fields of the collection are kept.
                    if (it.id == collection.id) it.copy(teamId = updated.teamId) else it
                })
            }
            vm.appendMessage("Collection ${collection.name} condivisa con il team $teamName")
        }.onFailure { cause -> vm.appendMessage("Impossibile condividere ${collection.name}: ${cause.message}") }
    }
}

/**
 * Gives every entry a new random id and keeps its other fields.
 */
private fun List<KeyValueEntry>.regenerateEntryIds(): List<KeyValueEntry> = map { it.copy(id = randomUuid()) }
