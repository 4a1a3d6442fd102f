/*
 * Collection actions for the request editor: creating, deleting and sharing a collection with a
 * team. Each function reads the view model's current state and launches its work on the view
 * model's scope. That work calls the server when the profile is logged in with a token, and
 * otherwise, for create and delete, uses only the local interactor. Each then writes a modified
 * copy of the state and reports the outcome through UiMessenger.
 */
package com.dalberia.devcalls.presentation.request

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
import kotlinx.coroutines.launch

/**
 * The name is numbered from the collection count at call time: with 2 collections it becomes
 * "Collection 3". After a deletion the same name can repeat.
 */
fun createCollection(viewModel: RequestEditorViewModel) {
    val newId = CurlParser.randomUuid()
    val newCollection = RequestCollection(id = newId, name = "Collection ${viewModel.mutableState.value.collections.size + 1}")
    viewModel.scope.launch {

        val profile = viewModel.mutableState.value.userProfile
        val exportedJson = CollectionCodec.exportCollection(newCollection, emptyList())
        val token = profile.accessToken
        // Guests and profiles without a token save locally only. Otherwise, whatever the remote
        // helper returns enters state, so its id need not equal newId. Any throwable falls back to
        // a local save of the locally built collection.
        val finalCollection = if (!profile.isLoggedIn || token == null) {
            viewModel.interactor.saveCollection(newCollection, exportedJson)
            newCollection
        } else {
            try {
                WorkspaceSync.createRemoteCollection(viewModel, token, newCollection.name, exportedJson)
            } catch (t: Throwable) {
                viewModel.interactor.saveCollection(newCollection, exportedJson)
                UiMessenger.showMessage(viewModel, "Server non disponibile: ${newCollection.name} salvata in locale (${t.message})")
                newCollection
            }
        }
        // The collection is appended without a duplicate check, then selected, and the Collections
        // section is shown.
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            collections = viewModel.mutableState.value.collections + finalCollection,
            selectedCollectionId = finalCollection.id,
            activeSection = RequestSection.Collections
        )
        UiMessenger.showMessage(viewModel, "Collection created: ${finalCollection.name}")
    }
}

/**
 * An unknown id returns without a message. Request ids are captured before launching, so cleanup
 * targets the requests owned at call time.
 */
fun deleteCollection(viewModel: RequestEditorViewModel, collectionId: String) {
    val collection = viewModel.mutableState.value.collections.firstOrNull { it.id == collectionId } ?: return
    val requestIds = viewModel.mutableState.value.requests.filter { it.collectionId == collection.id }.map { it.id }.toSet()
    viewModel.scope.launch {
        runCatching {
            val profile = viewModel.mutableState.value.userProfile
            val token = profile.accessToken
            // The built-in collection is never deleted on the server.
            if (collection.id != "d078f8d1-d12d-4d08-a5b2-78024f26083a" && profile.isLoggedIn && token != null) {
                val response = viewModel.httpClient.delete(
                    "${viewModel.baseUrl.trimEnd('/')}/collections/${collection.id}"
                ) {
                    header(HttpHeaders.Authorization, "Bearer $token")
                }
                // NotFound counts as success, so a collection already gone remotely is still
                // removed locally. Any other failure throws before the local removal, leaving the
                // collection and its request preferences in place.
                if (!response.status.isSuccess() && response.status != HttpStatusCode.NotFound) {
                    throw IllegalStateException("Server returned ${response.status}")
                }
            }

            // Preference entries keyed by each of the collection's request ids are cleared before
            // the collection itself is removed.
            requestIds.forEach { id -> viewModel.preferences.remove(id) }
            viewModel.interactor.removeCollection(collection.id)
            if (collection.id == "d078f8d1-d12d-4d08-a5b2-78024f26083a") {
                viewModel.interactor.setLoading(true)
            }
        }.onSuccess {
            // State is re-read after the suspending work, so changes made meanwhile are kept. If
            // the deleted collection was selected, selection moves to the first remaining one, or
            // to an empty string when none remain.
            val updatedState = viewModel.mutableState.value
            val remainingCollections = updatedState.collections.filter { it.id != collection.id }
            val remainingOpenRequests = updatedState.openRequestIds.filter { it !in requestIds }
            val remainingFolders = updatedState.folders.filter { it.collectionId != collection.id }
            val nextSelectedCollection = if (updatedState.selectedCollectionId == collection.id) {
                remainingCollections.firstOrNull()?.id.orEmpty()
            } else {
                updatedState.selectedCollectionId
            }
            // A selected request survives unless it belonged to the deleted collection. In that
            // case selection falls to the first remaining open request, or null. Generated swagger
            // is dropped only when the deleted collection was selected.
            viewModel.mutableState.value = updatedState.copy(
                collections = remainingCollections,
                folders = remainingFolders,
                selectedCollectionId = nextSelectedCollection,
                selectedRequestId = updatedState.selectedRequestId?.takeUnless { it in requestIds } ?: remainingOpenRequests.firstOrNull(),
                openRequestIds = remainingOpenRequests,
                generatedSwagger = (updatedState.generatedSwagger).takeUnless { updatedState.selectedCollectionId == collection.id }
            )
            UiMessenger.showMessage(viewModel, "Collection deleted: ${collection.name}")
        }.onFailure { t ->
            UiMessenger.showMessage(viewModel, "Unable to delete ${collection.name}: ${t.message}")
        }
    }
}

/**
 * A missing token or unknown collection returns silently, with no message shown.
 */
fun shareCollectionWithTeam(viewModel: RequestEditorViewModel, collectionId: String, teamId: String) {
    val profile = viewModel.mutableState.value.userProfile
    val token = profile.accessToken ?: return
    val collection = viewModel.mutableState.value.collections.firstOrNull { it.id == collectionId } ?: return
    viewModel.scope.launch {
        runCatching {
            val response = viewModel.httpClient.post(
                "${viewModel.baseUrl.trimEnd('/')}/collections/$collectionId/share-team"
            ) {
                contentType(ContentType.Application.Json)
                header(HttpHeaders.Authorization, "Bearer $token")
                setBody(ShareRemoteCollectionWithTeamRequest(teamId))
            }
            // A successful reply is decoded as a RemoteCollection. Otherwise the error text
            // extracted from the body becomes the failure message.
            if (response.status.isSuccess()) {
                response.body<RemoteCollection>()
            } else {
                throw IllegalStateException(CurlParser.extractErrorMessage(response.bodyAsText()))
            }
        }.onSuccess { updatedRemote ->
            val updatedCollections = viewModel.mutableState.value.collections.map {
                if (it.id == collection.id) it.copy(teamId = updatedRemote.teamId) else it
            }
            viewModel.mutableState.value = viewModel.mutableState.value.copy(collections = updatedCollections)
            UiMessenger.showMessage(viewModel, "Collection ${collection.name} condivisa con il team $teamId")
        }.onFailure { t ->
            UiMessenger.showMessage(viewModel, "Impossibile condividere ${collection.name}: ${t.message}")
        }
    }
}
