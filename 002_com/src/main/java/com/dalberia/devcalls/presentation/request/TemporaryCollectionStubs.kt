package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlinx.coroutines.flow.update

// TEMPORARY (issue 4, to delete when issue 6 brings 001 WorkspaceSync and RequestCollectionSyncKt
// into the build): the three functions of theirs that collections and the import call, under the
// names their files define.

/** 001 WorkspaceSync's POST /collections; until it is built, a signed-in create is kept locally. */
suspend fun RequestViewModel.createRemoteCollection(token: String, name: String, description: String): RequestCollection =
    error("Server collections not yet in the build")

/** 001 WorkspaceSync's importCollection, reduced: folders get new ids, each request is saved into the collection. */
suspend fun RequestViewModel.importCollection(collection: RequestCollection, imported: ImportedApiCollection, append: Boolean = false) {
    val folderIds = imported.folders.associate { it.id to randomUuid() }
    val folders = imported.folders.map { RequestFolder(folderIds.getValue(it.id), it.name, collection.id, it.parentId?.let(folderIds::get)) }
    stateFlow.update { it.copy(folders = it.folders.filter { f -> append || f.collectionId != collection.id } + folders) }
    fun entries(pairs: List<Pair<String, String>>, disabled: Set<String> = emptySet()) =
        pairs.map { (key, value) -> KeyValueEntry(randomUuid(), key, value, enabled = key !in disabled) }
    imported.requests.forEach { item ->
        val folderId = item.folderId?.let(folderIds::get)
        val request = item.nativeRequest?.let { it.copy(id = if (append) randomUuid() else it.id, collectionId = collection.id, folderId = folderId) }
            ?: ApiRequest(
                randomUuid(), item.name, item.description, item.method, item.url.substringBefore('?'),
                entries(item.headers, item.disabledHeaderKeys), entries(item.queryParameters, item.disabledQueryKeys),
                item.authConfig, item.bodyKind, item.body, "", "", entries(item.pathParameters), emptyList(),
                collection.id, folderId, multipartFormData = item.multipartFields,
            )
        saveUseCase.execute(request)
    }
}

/** 001 RequestCollectionSyncKt's updateCachedCollections, without its lock. */
internal suspend fun RequestViewModel.updateCachedCollections(
    cacheKey: String,
    transform: (List<MirroredCollection>) -> List<MirroredCollection>,
): Boolean = runCatching { session.saveMirroredCollections(cacheKey, transform(session.getMirroredCollections(cacheKey))) }.isSuccess
