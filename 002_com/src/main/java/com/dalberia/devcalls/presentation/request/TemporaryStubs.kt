package com.dalberia.devcalls.presentation.request

// TEMPORARY (issue 3, to delete when issue 4 brings the importers in): CollectionCodec routes to
// these names; saving a collection only needs its exportCollection.
import kotlinx.serialization.json.JsonObject

internal fun importOpenApi(root: JsonObject): ImportedApiCollection = error("OpenAPI import not yet in the build")
internal fun importSwagger(root: JsonObject): ImportedApiCollection = error("Swagger import not yet in the build")
internal fun importCollection(root: JsonObject): ImportedApiCollection = error("Postman import not yet in the build")

// TEMPORARY (issue 3, to delete when issue 6 brings WorkspaceSync in): the session restore in
// RequestController calls these; they are 001 WorkspaceSync's syncLocalChanges / syncWorkspace.
internal suspend fun pushLocalCollections(viewModel: RequestEditorViewModel, token: String) = Unit
internal suspend fun refreshWorkspace(viewModel: RequestEditorViewModel, token: String) = Unit

// TEMPORARY (issue 3): the persisted local snapshot that the start-up restore (001 RequestImport's
// applyRequestState, 006 seedFromCache) hands to HistoryActions.mergeHistory; its owner defines it.
interface HistoryBatch {
    val history: List<HistoryEntry>
}

// TEMPORARY (issue 3): a copy of 001 RequestCollectionSyncKt's normalizedEmail, which the
// environment sync calls; delete it when RequestCollectionSyncKt is brought into the build.
internal fun RequestViewModel.normalizedEmail(): String? {
    val profile = stateFlow.value.userProfile
    if (!profile.isAuthenticated) return null
    return profile.email.trim().lowercase().ifBlank { null }
}
