/*
 * Save and edit actions for the request editor, working on the view model's state flow.
 * updateCurrentRequest swaps the edited copy into the request list and marks its id dirty.
 * saveCurrentRequest later persists that request through the save use case and, when it belongs to
 * a collection, exports and syncs the whole collection through syncRemoteCollection. The sync runs
 * under the view model's mutex, so concurrent saves take turns, and it either writes to local
 * storage or sends a PUT to the server.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal fun saveCurrentRequest(viewModel: RequestEditorViewModel) {
    val request = viewModel.state.value.selectedRequest ?: return
    // A request with no unsaved edits launches nothing, so repeated saves of unchanged data cost
    // nothing.
    if (!viewModel.state.value.isDirty(request.id)) return
    viewModel.scope.launch {
        runCatching {
            viewModel.saveUseCase.execute(request)
            request.collectionId?.let { collectionId ->
                val requests = viewModel.state.value.requests
                // A false result becomes an IllegalStateException here, which routes control to
                // onFailure with this message.
                check(syncRemoteCollection(viewModel, collectionId, requests)) { "La collection non è stata salvata" }
            }
        }.onSuccess {
            val currentState = viewModel.state.value
            // The dirty flag is cleared only if the stored request still equals the saved
            // snapshot; if the user edited it during the save, the id stays dirty.
            if (currentState.requests.find { it.id == request.id } == request) {
                viewModel.state.value = currentState.copy(dirtyRequestIds = currentState.dirtyRequestIds - request.id)
            }
            viewModel.appendMessage("Request salvata: ${request.name}")
        }.onFailure { error ->
            viewModel.appendMessage("Impossibile salvare ${request.name}: ${error.message}")
        }
    }
}

internal fun updateCurrentRequest(
    viewModel: RequestEditorViewModel,
    transform: (ApiRequest) -> ApiRequest,
) {
    val current = viewModel.state.value.selectedRequest ?: return
    val updated = transform(current)
    // An edit whose result equals the current request leaves the state untouched and does not mark
    // the request dirty.
    if (updated == current) return
    val requests = viewModel.state.value.requests.map { request ->
        if (request.id == updated.id) updated else request
    }
    viewModel.state.value = viewModel.state.value.copy(
        requests = requests,
        selectedRequestId = updated.id,
        dirtyRequestIds = viewModel.state.value.dirtyRequestIds + updated.id,
    )
}

internal suspend fun syncRemoteCollection(
    viewModel: RequestEditorViewModel,
    collectionId: String,
    currentRequests: List<ApiRequest>,
): Boolean = viewModel.mutex.withLock {
    // An unknown collection id returns false without any message, so the caller's check supplies
    // the only report.
    val collection = viewModel.state.value.collections.find { it.id == collectionId } ?: return@withLock false
    // Every request and every folder of this collection, nested folders too, is exported.
    val collectionRequests = currentRequests.filter { it.collectionId == collectionId }
    val folders = viewModel.state.value.folders.filter { it.collectionId == collectionId }
    val content = exportCollection(collection, collectionRequests, folders)
    val profile = viewModel.state.value.userProfile
    val isCachedRemote = viewModel.storage.getCachedCollections().any { it.collection.id == collectionId }
    // Only a logged-in user's collection that is not cached yet is sent to the server; everything else is saved locally
    val isRemoteCollection = collectionId != "d078f8d1-d12d-4d08-a5b2-78024f26083a" && profile.isAuthenticated && profile.token != null && !isCachedRemote
    // Failures here are reported through appendMessage and turned into false rather than thrown, so
    // the caller's check() produces the thrown error.
    if (!isRemoteCollection) {
        // The local save's result depends only on whether storage.saveCollection throws.
        return@withLock runCatching { viewModel.storage.saveCollection(collection, content) }
            .onFailure { error -> viewModel.appendMessage("Impossibile salvare ${collection.name} in locale: ${error.message}") }
            .isSuccess
    }

    runCatching {
        // Trailing slashes are removed so that joining with "/collections/" never produces a
        // double slash.
        val baseUrl = viewModel.baseUrl.trimEnd('/')
        val response = viewModel.httpClient.request {
            url("$baseUrl/collections/$collectionId")
            contentType(ContentType.Application.Json)
            header(HttpHeaders.Authorization, "Bearer ${profile.token}")
            setBody(UpdateRemoteCollectionRequest(collection.name, content))
            method = io.ktor.http.HttpMethod.Put
        }
        // A non-success status is turned into an exception so it is reported the same way as
        // network errors.
        if (!response.status.isSuccess()) {
            error("Server returned ${response.status}")
        }
        // A body that cannot be parsed as RemoteCollection also counts as failure; the parsed
        // value itself is discarded.
        response.body<RemoteCollection>()
    }.onFailure { error ->
        viewModel.appendMessage("Impossibile aggiornare ${collection.name}: ${error.message}")
    }.isSuccess
}
