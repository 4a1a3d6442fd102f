/*
 * Keeps a per-user local mirror of edited collections and uploads collections to the server. Every
 * storage access to the mirror runs under loadMutex, and updates do their read, transform and
 * write inside one lock. saveLocalCollections turns dirty requests into whole-collection exports
 * flagged pendingSync. syncLocalCopy brings mirrored collections that are not on screen back into
 * state, and pushRemoteCollection sends one collection with a PUT and classifies the reply. The
 * mirror's cache key is the normalized email from normalizedEmail.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.Locale

internal fun RequestViewModel.normalizedEmail(): String? {
    val profile = stateFlow.value.userProfile
    // Returns null for a signed-out user, a missing email, or one that is blank after trimming;
    // this keeps the cache key stable regardless of case.
    if (!profile.isAuthenticated) return null
    return profile.email
        .trim()
        .lowercase(Locale.ROOT)
        .takeIf { it.isNotEmpty() }
}

/**
 * A failed read yields an empty list, the same as an empty cache.
 */
internal suspend fun RequestViewModel.loadMirroredCollections(cacheKey: String): List<MirroredCollection> =
    loadMutex.withLock { runCatching { storage.getMirroredCollections(cacheKey) }.getOrDefault(emptyList()) }

internal suspend fun RequestViewModel.updateMirroredCollections(
    cacheKey: String,
    transform: (List<MirroredCollection>) -> List<MirroredCollection>,
): Boolean = loadMutex.withLock {
    // Reads and writes under the same mutex as loadMirroredCollections, so two concurrent updates
    // cannot both start from the same stale list and lose one change. An unreadable cache is
    // treated as empty, so a save can overwrite it.
    val current = runCatching { storage.getMirroredCollections(cacheKey) }.getOrDefault(emptyList())
    // transform runs inside runCatching too, so an exception it throws is reported like a failed
    // save and the method returns false.
    runCatching { storage.saveMirroredCollections(cacheKey, transform(current)) }
        .onSuccess { return@withLock true }
        .onFailure { error ->
            appendMessage("Impossibile salvare la copia locale delle collection: ${error.message}")
            return@withLock false
        }
    false
}

internal fun List<MirroredCollection>.withCollectionReplaced(
    collection: MirroredCollection,
): List<MirroredCollection> {
    // Removes any entry with the same collection id, then appends the new one, so the replacement
    // moves to the end of the list and at most one copy of that id is kept.
    return filterNot { it.collection.id == collection.collection.id } + collection
}

/**
 * Applies the updates in order on top of the cached list; when an id appears in both, the version
 * from updates wins.
 */
private fun mergeCollections(
    updates: List<MirroredCollection>,
    current: List<MirroredCollection>,
): List<MirroredCollection> = updates.fold(current) { merged, collection ->
    merged.withCollectionReplaced(collection)
}

internal suspend fun RequestViewModel.syncLocalCopy(cacheKey: String) {
    val localCollections = loadMirroredCollections(cacheKey)
    // An empty or unreadable mirror leaves state unchanged and adds no message.
    if (localCollections.isEmpty()) return

    // Only ids already in state are compared, so a collection loaded from elsewhere is never
    // replaced by its cached copy.
    val loadedCollectionIds = stateFlow.value.collections.map { it.id }.toSet()
    val localOnlyCollections = localCollections.filter { it.collection.id !in loadedCollectionIds }
    if (localOnlyCollections.isEmpty()) return

    // Adds only collections not already on screen; distinctBy guards against an id that appears
    // twice in the cache.
    stateFlow.update { it.copy(collections = (it.collections + localOnlyCollections.map { it.collection }).distinctBy { it.id }) }
    // Each local-only collection is parsed again from its stored definition. A parse failure is
    // reported for that collection alone, and the rest still load. CancellationException is
    // rethrown so cancelling the coroutine still stops it.
    localOnlyCollections.forEach { cached ->
        runCatching {
            importCollection(
                collection = cached.collection,
                imported = parseCollection(cached.definitionJson),
            )
        }.onFailure { error ->
            if (error is CancellationException) throw error
            appendMessage("Copia locale di ${cached.collection.name} non leggibile: ${error.message}")
        }
    }
    // Both counts cover every cached collection, including those skipped because they were already
    // in state.
    val pending = localCollections.count { it.pendingSync }
    appendMessage(
        "Caricate ${localCollections.size} collection dalla copia locale" +
            if (pending > 0) " ($pending con modifiche da sincronizzare)" else "",
    )
}

internal suspend fun RequestViewModel.pushRemoteCollection(
    token: String,
    collection: RequestCollection,
    definitionJson: String,
): UploadResult {
    // A transport failure becomes Unreachable with a message, while CancellationException is
    // rethrown so cancellation still propagates.
    val response = runCatching {
        httpClient.request {
            method = HttpMethod.Put
            // Trailing slashes are trimmed from baseUrl so the path joins with one slash: a base
            // ending in "/api/" gives ".../api/collections/<id>".
            url("${baseUrl.trimEnd('/')}/collections/${collection.id}")
            contentType(ContentType.Application.Json)
            header(HttpHeaders.Authorization, "Bearer $token")
            setBody(UpdateRemoteCollectionRequest(collection.name, definitionJson))
        }
    }.getOrElse { error ->
        if (error is CancellationException) throw error
        appendMessage("Impossibile raggiungere il server per ${collection.name}: ${error.message}")
        return UploadResult.Unreachable
    }
    val code = response.status.value
    // Any 2xx status counts as Uploaded.
    return when {
        response.status.isSuccess() -> UploadResult.Uploaded
        // Client errors other than auth, timeout and rate limiting count as a rejection.
        code in 400..499 && code !in setOf(401, 408, 429) -> {
            appendMessage("Il server ha rifiutato le modifiche a ${collection.name} (${response.status})")
            UploadResult.Rejected
        }
        else -> {
            // Everything else is reported as Unreachable rather than Rejected: 5xx responses,
            // other non-success codes, and the excluded 401, 408 and 429.
            appendMessage("Impossibile aggiornare ${collection.name} sul server: ${response.status}")
            UploadResult.Unreachable
        }
    }
}

internal fun RequestViewModel.saveLocalCollections(cacheKey: String?) {
    // A null key saves nothing. normalizedEmail returns null when no user is signed in.
    if (cacheKey == null) return

    // Captures the state once, so the ids, requests and folders used below all come from the same
    // moment, even though the save itself runs later in a coroutine.
    val snapshot = stateFlow.value
    // Ids held in storage's cached collections, plus one fixed id, are kept out of the mirror. If
    // the read fails, only the fixed id is excluded.
    val importedCollectionIds = runCatching {
        storage.getCachedCollections().map { it.collection.id }
    }.getOrDefault(emptyList()).toSet() + "d078f8d1-d12d-4d08-a5b2-78024f26083a"

    // Keeps the first-seen order of collection ids. Requests without a collectionId are dropped,
    // and ids already present in the session cache are skipped.
    val changedCollectionIds = snapshot.requests
        .filter { it.id in snapshot.dirtyRequestIds }
        .mapNotNull { it.collectionId }
        .toCollection(linkedSetOf())
        .filterNot { it in importedCollectionIds }

    // With no eligible dirty collection there is no write and no message.
    if (changedCollectionIds.isEmpty()) return
    // A dirty collection id with no matching collection in the snapshot is dropped.
    val flushed = changedCollectionIds.mapNotNull { collectionId ->
        val collection = snapshot.collections.firstOrNull { it.id == collectionId }
            ?: return@mapNotNull null
        // Each dirty collection is stored whole, with all of its requests and folders, and flagged
        // pendingSync so that a later sync knows it still has to be uploaded.
        MirroredCollection(
            collection = collection,
            definitionJson = exportCollection(
                collection = collection,
                requests = snapshot.requests.filter { it.collectionId == collectionId },
                folders = snapshot.folders.filter { it.collectionId == collectionId },
            ),
            pendingSync = true,
        )
    }
    // The write runs later in scope, but flushed was built from the snapshot before launch. Edits
    // made after this call are therefore not part of this save.
    scope.launch {
        // mergeCollections replaces cached entries that share an id and appends new ones: a cache
        // [A, B] with flushed [B'] becomes [A, B'].
        val saved = updateMirroredCollections(cacheKey) { cached ->
            mergeCollections(flushed, cached)
        }
        if (saved) appendMessage("Modifiche non salvate conservate sul dispositivo: verranno sincronizzate al prossimo accesso")
    }
}
