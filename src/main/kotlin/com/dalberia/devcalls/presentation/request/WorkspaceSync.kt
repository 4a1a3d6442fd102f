/*
 * Keeps the view model's request collections in step with a remote workspace over HTTP,
 * authenticated with a bearer token. syncWorkspace lists the remote collections and lets
 * reconcileCollections push pending on-device mirror edits and choose each collection's content.
 * It then publishes the visible collections and selection into state and imports every remote and
 * cached definition through importCollection. syncLocalChanges uploads cached local collections as
 * new remote ones and removes each uploaded or already-online copy from the device.
 * importCollection turns parsed definitions into saved folders and requests, using parseUrlParts
 * to split URLs into path, query and path variables.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

/**
 * A failed listing throws through ensureSuccess before any state or mirror is touched, so an
 * unreachable server leaves the screen unchanged.
 */
suspend fun RequestViewModel.syncWorkspace(token: String) {
    val workspaceCollections = httpClient
        .get("${baseUrl.trimEnd('/')}/collections") {
            header(HttpHeaders.Authorization, "Bearer $token")
        }
        .ensureSuccess()
        .body<List<RemoteCollection>>()
    val cachedCollections = storage.getCachedCollections()
    val remoteCollections = workspaceCollections
        .map { RequestCollection(it.id, it.name, it.teamId) }
    // Maps each remote collection id to the content to import, which is either the remote
    // definition or a kept local mirror.
    val mirroredCollections = reconcileCollections(token, workspaceCollections, remoteCollections)
    val cachedRequestCollections = cachedCollections.map { it.collection }

    // The built-in collection stays visible only while it still holds requests.
    val defaultCollection = state.value.collections.firstOrNull {
        it.id == "d078f8d1-d12d-4d08-a5b2-78024f26083a"
    }?.takeIf { collection ->
        state.value.requests.any { it.collectionId == collection.id }
    }
    // distinctBy keeps the first occurrence, so for a repeated id the built-in entry wins over a
    // remote one, and a remote one wins over a cached one.
    val visibleRequests = (listOfNotNull(defaultCollection) + remoteCollections + cachedRequestCollections)
        .distinctBy { it.id }
    val previousSelection = state.value.selectedCollectionId

    // The previous selection survives only if it is still visible. Otherwise the fallback runs in
    // order: first remote, then first cached, then any visible collection, then "". Example: a
    // selected id that was deleted on the server switches to the first remote collection.
    state.update { current ->
        val selectedCollection = previousSelection.takeIf { selectedId ->
            visibleRequests.any { it.id == selectedId }
        } ?: remoteCollections.firstOrNull()?.id
            ?: cachedRequestCollections.firstOrNull()?.id
            ?: visibleRequests.firstOrNull()?.id
            ?: ""
        current.copy(
            collections = visibleRequests,
            selectedCollectionId = selectedCollection
        )
    }

    // This counter is captured by importContent and reported in the closing message.
    var unreadable = 0

    // Blank or missing content is skipped silently and is not counted as unreadable.
    suspend fun importContent(collection: RequestCollection, content: String?) {
        if (content.isNullOrBlank()) return
        runCatching {
            importCollection(collection, parseCollection(content))
        }.onFailure { error ->
            if (error is CancellationException) throw error
            unreadable++
            appendMessage("Collection ${collection.name} non leggibile: ${error.message}")
        }
    }

    remoteCollections.forEach { collection ->
        importContent(collection, mirroredCollections[collection.id])
    }
    // Cached local collections are imported after the remote ones, each from its own stored
    // definition.
    cachedCollections.forEach { cached ->
        importContent(cached.collection, cached.definitionJson)
    }
    appendMessage(
        "Workspace aggiornato: ${workspaceCollections.size} collection" +
            (if (unreadable > 0) " ($unreadable non leggibili)" else "")
    )
}

// Pushes locally modified mirrors and returns the content to import for each remote collection.
private suspend fun RequestViewModel.reconcileCollections(
    token: String,
    remoteCollections: List<RemoteCollection>,
    localCollections: List<RequestCollection>
): Map<String, String> {
    // A null remote definition becomes "", which importContent later skips.
    val remoteById = remoteCollections.associate { it.id to it.definitionJson.orEmpty() }
    // Without a normalized email there is no mirror store, so remote content is returned untouched
    // and nothing is pushed.
    val mirrorKey = normalizedEmail() ?: return remoteById
    // Only mirrors flagged pendingSync take part; other mirrors are rebuilt from remote content by
    // mergeCollections.
    val mirrored = loadMirroredCollections(mirrorKey)
        .filter { it.pendingSync }
        .associateBy { it.collection.id }
    val rollbackKey = linkedMapOf<String, MirroredCollection>()
    val rejectedNewLineageIds = linkedSetOf<String>()

    localCollections.forEach { local ->
        val mirror = mirrored[local.id] ?: return@forEach
        when (pushRemoteCollection(token, local, mirror.definitionJson)) {
            UploadResult.Uploaded -> {
                appendMessage("Sincronizzate le modifiche salvate sul dispositivo per ${local.name}")
            }
            UploadResult.Unreachable -> {
                // An unreachable server keeps the mirror unchanged, so it stays pending and its
                // local content is still the one imported.
                rollbackKey[local.id] = mirror
            }
            UploadResult.Rejected -> {
                // A rejected mirror is left out of every map, so the remote definition replaces
                // it.
                rejectedNewLineageIds += local.id
                appendMessage("Modifiche locali a ${local.name} scartate: il server non le accetta")
            }
        }
    }

    // This leaves the uploaded mirrors whose collection still exists remotely.
    val withoutFailedUploads = mirrored
        .filter { it.key in remoteById && it.key !in rollbackKey && it.key !in rejectedNewLineageIds }
    // Orphaned mirrors are dropped because mergeCollections only keeps ids present in
    // localCollections.
    val orphaned = mirrored.keys - remoteById.keys
    if (orphaned.isNotEmpty()) {
        appendMessage(
            "${orphaned.size} collection con modifiche locali non esistono più sul server e sono state rimosse"
        )
    }
    updateMirroredCollections(mirrorKey) {
        mergeCollections(localCollections, rollbackKey, withoutFailedUploads, remoteById)
    }
    // For each remote id, the unreachable mirror's content wins, then the uploaded mirror's
    // content, then the server's content.
    return remoteById.mapValues { (id, content) ->
        (rollbackKey[id] ?: withoutFailedUploads[id])?.definitionJson ?: content
    }
}

suspend fun RequestViewModel.createRemoteCollection(
    token: String,
    name: String,
    description: String
): RequestCollection {
    val response = httpClient.post("${baseUrl.trimEnd('/')}/collections") {
        contentType(ContentType.Application.Json)
        header(HttpHeaders.Authorization, "Bearer $token")
        setBody(CreateRemoteCollectionRequest(name, description))
    }.ensureSuccess().body<RemoteCollection>()
    return RequestCollection(response.id, response.name, response.teamId)
}

suspend fun RequestViewModel.syncLocalChanges(token: String) {
    // The built-in collection is never uploaded, as in saveLocalCollections.
    val pendingLocalChanges = storage.getCachedCollections()
        .filter { it.collection.id != "d078f8d1-d12d-4d08-a5b2-78024f26083a" }
    // The built-in collection is filtered out first, so a device holding only that collection
    // posts no message.
    if (pendingLocalChanges.isEmpty()) return

    appendMessage(
        "Sincronizzazione di ${pendingLocalChanges.size} collection locali in corso"
    )
    var uploaded = 0
    var duplicates = 0
    var failed = 0
    // If the listing fails, the list is empty, no duplicate can be found and every change is
    // attempted as a new upload.
    val refreshedRemote = runCatching {
        httpClient.get("${baseUrl.trimEnd('/')}/collections") {
            header(HttpHeaders.Authorization, "Bearer $token")
        }.ensureSuccess().body<List<RemoteCollection>>()
    }.getOrElse { error ->
        appendMessage("Impossibile verificare le collection online: ${error.message}")
        emptyList()
    }.toMutableList()

    pendingLocalChanges.forEach { change ->
        val duplicate = refreshedRemote.firstOrNull { remote ->
            remote.name == change.collection.name &&
                remote.definitionJson.orEmpty() == change.definitionJson
        }
        // A remote collection with the same name and definition counts as already online; the
        // local copy is deleted without uploading.
        if (duplicate != null) {
            dropLocalCollection(change.collection.id)
            duplicates++
            return@forEach
        }

        runCatching {
            // The stored definition is passed as the description argument of the create call.
            createRemoteCollection(token, change.collection.name, change.definitionJson)
        }.onSuccess { created ->
            refreshedRemote += RemoteCollection(created.id, created.name, change.definitionJson)
            dropLocalCollection(change.collection.id)
            uploaded++
        }.onFailure { error ->
            failed++
            appendMessage("Collection locale ${change.collection.name} non sincronizzata: ${error.message}")
        }
    }
    appendMessage(
        "Sincronizzazione locale completata: $uploaded caricate, " +
            "$duplicates già online, $failed da riprovare"
    )
}

/** An uploaded local collection leaves the device: its requests, then its stored copy. */
private suspend fun RequestViewModel.dropLocalCollection(id: String) {
    // Requests are deleted one by one through the use case before the stored collection itself.
    state.value.requests.filter { it.collectionId == id }.forEach { deleteUseCase.execute(it.id) }
    storage.deleteCollection(id)
}

/**
 * Any non-success status throws IllegalStateException with the message extracted from the body;
 * callers rely on this before deserializing.
 */
private suspend fun HttpResponse.ensureSuccess(): HttpResponse {
    if (!status.isSuccess()) {
        error(extractErrorMessage(bodyAsText()))
    }
    return this
}

suspend fun RequestViewModel.importCollection(
    collection: RequestCollection,
    imported: ImportedCollection,
    append: Boolean = false
) {
    val existingRequests = state.value.requests.filter { it.collectionId == collection.id }
    val matchedIds = mutableSetOf<String>()
    // Each imported folder gets a fresh id. A parent missing from the import maps to null, so that
    // folder becomes top-level.
    val folderIds = imported.folders.associate { it.id to randomUuid() }
    val folders = imported.folders.map { folder ->
        RequestFolder(
            folderIds.getValue(folder.id),
            folder.name,
            collection.id,
            folder.parentId?.let { folderIds[it] }
        )
    }
    // Appending only adds folders. A full import replaces this collection's folders when the
    // import has folders or is named "Dev Calls"; otherwise the existing folders stay.
    if (append && folders.isNotEmpty()) {
        state.update { it.copy(folders = it.folders + folders) }
    } else if (!append && (imported.folders.isNotEmpty() || imported.name == "Dev Calls")) {
        // A full import replaces the folders previously attached to this collection.
        state.update { current ->
            current.copy(folders = current.folders.filter { it.collectionId != collection.id } + folders)
        }
    }

    imported.requests.forEachIndexed { _, importedRequest ->
        val urlParts = parseUrlParts(importedRequest)
        // Reuse an existing request (same method and URL, else the only one with the same name).
        val existing = if (!append) {
            // Matching uses the path without query or fragment. The name fallback applies only
            // when exactly one unmatched request has that name.
            existingRequests.firstOrNull {
                it.id !in matchedIds && it.method == importedRequest.method && it.url == urlParts.baseUrl
            } ?: existingRequests.singleOrNull {
                it.id !in matchedIds && it.name == importedRequest.name
            }
        } else {
            null
        }
        // Recording the id stops a later imported request from reusing the same one. Example: two
        // imported "GET /users" against one existing request give one reuse and one new request.
        existing?.id?.let { matchedIds.add(it) }

        // An embedded request keeps its own id on a full import, but gets a fresh id when appended
        // unless it matched an existing one.
        val request = importedRequest.nativeRequest?.let { embedded ->
            embedded.copy(
                id = existing?.id ?: if (append) randomUuid() else embedded.id,
                collectionId = collection.id,
                folderId = importedRequest.folderId?.let { folderIds[it] }
            )
        } ?: run {
            // Without an embedded request, a base request is created and then filled with the
            // imported fields.
            val created = createUseCase.create(
                existing?.id ?: randomUuid(),
                importedRequest.name,
                urlParts.baseUrl
            )
            created.copy(
                method = importedRequest.method,
                description = importedRequest.description,
                headers = importedRequest.headers.map { (key, value) ->
                    KeyValueEntry(randomUuid(), key, value, enabled = key !in importedRequest.disabledHeaderKeys)
                },
                queryParameters = urlParts.queryParameters.map { (key, value) ->
                    KeyValueEntry(randomUuid(), key, value, enabled = key !in importedRequest.disabledQueryKeys)
                },
                authConfig = importedRequest.authConfig,
                variables = urlParts.parameters.map { (key, value) ->
                    KeyValueEntry(randomUuid(), key, value)
                },
                bodyKind = importedRequest.bodyKind,
                body = importedRequest.body,
                multipartFormData = importedRequest.multipartFields,
                collectionId = collection.id,
                folderId = importedRequest.folderId?.let { folderIds[it] }
            )
        }
        // Each request is saved as soon as it is built, so a failure partway leaves earlier
        // requests saved.
        saveUseCase.execute(request)
    }
}

private fun parseUrlParts(request: ImportedRequest): UrlParts {
    val queryStart = request.url.indexOf('?')
    val fragmentStart = request.url.indexOf('#')
    val parsedQueryParams = if (queryStart >= 0) {
        val queryEnd = if (fragmentStart in (queryStart + 1) until request.url.length) {
            fragmentStart
        } else {
            request.url.length
        }
        parseQueryParams(request.url.substring(queryStart + 1, queryEnd)).map { it.key to it.value }
    } else emptyList()
    // The path ends at whichever of '?' or '#' comes first, or at the end of the URL.
    val pathEnd = listOf(queryStart, fragmentStart).filter { it >= 0 }.minOrNull() ?: request.url.length
    val path = request.url.take(pathEnd)
    // Explicit query parameters win over the ones embedded in the URL.
    val declaredQueryKeys = request.queryParameters.mapTo(LinkedHashSet()) { it.first }
    // Declared query parameters come first; parsed ones are added only for keys not already
    // declared.
    val queryParameters = request.queryParameters +
        parsedQueryParams.filter { it.first !in declaredQueryKeys }
    val declaredPathParams = request.pathParameters.associateBy { it.first }
    // Path variables written as {name} or :name.
    val declaredPathKeys = Regex("(?<!\\{)\\{\\s*([^{}]+?)\\s*}(?!})")
        .findAll(path)
        .map { it.groupValues[1].trim() } +
        Regex("(?<=/):([^/?#]+)(?=/|$)")
            .findAll(path)
            .map { it.groupValues[1].trim() }
    // Path keys come from {name}, excluding doubled braces, and from :name after a slash. A
    // declared value is reused, otherwise the value is "". In the earlier example "id" gets "".
    val pathParams = declaredPathKeys
        .filter { it.isNotBlank() }
        .distinct()
        .map { key -> declaredPathParams[key] ?: (key to "") }
        .toList()
    // Declared path parameters that are not found in the path are kept after the detected ones.
    val pathKeys = pathParams.mapTo(LinkedHashSet()) { it.first }
    return UrlParts(
        baseUrl = path,
        queryParameters = queryParameters,
        parameters = pathParams + request.pathParameters.filter { it.first !in pathKeys }
    )
}

private fun mergeCollections(
    uploadedCollections: List<RequestCollection>,
    changesByCollection: Map<String, MirroredCollection>,
    currentById: Map<String, MirroredCollection>,
    originalIds: Map<String, String>
): List<MirroredCollection> {
    // For each collection: an unreachable mirror is kept as is, an uploaded mirror is refreshed
    // with pendingSync cleared, and any other collection gets a mirror of the server content.
    // Entries with blank definitions are dropped.
    return uploadedCollections.map { uploaded ->
        changesByCollection[uploaded.id]
            ?: currentById[uploaded.id]?.copy(collection = uploaded, pendingSync = false)
            ?: MirroredCollection(uploaded, originalIds[uploaded.id] ?: "")
    }.filter { it.definitionJson.isNotBlank() }
}
