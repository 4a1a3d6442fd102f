/*
 * Keeps the request screen's call history in the view model's state: it searches it, prepends new
 * calls, merges incoming batches, removes or clears entries, and reopens an entry as a new saved
 * request. Every change goes through stateFlow.update. Append, clear and remove then launch a save
 * of the list, and saveMutex makes those saves run one at a time. Reopen saves a copy with fresh
 * ids, syncs its collection, and only then selects and opens it.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.Locale

/** History filtering, persistence & reopen. */
internal object HistoryActions {

    fun filterHistory(
        entries: List<HistoryEntry>,
        query: String,
        extraText: String?,
    ): List<HistoryEntry> {
        // Tokens are whitespace-separated and lowercased, and an entry matches only if every token
        // occurs in it, so "get 404" needs both the method and the status.
        val tokens = query.trim()
            .lowercase(Locale.ROOT)
            .split(Regex("\\s+"))
            .filter { it.isNotEmpty() }
        // A blank or all-whitespace query returns the list unchanged.
        if (tokens.isEmpty()) return entries
        return entries.filter { entry ->
            val haystack = buildList {
                add(entry.request.name)
                add(entry.request.url)
                add(entry.request.method.name)
                if (entry.statusCode != null) add(entry.statusCode.toString())
                entry.environmentName?.let { add(it) }
                // extraText is searched only for entries that carry an error, and the same text is
                // added to each of them.
                entry.error?.let {
                    add(it)
                    extraText?.let { extra -> add(extra) }
                }
            }.joinToString(" ").lowercase(Locale.ROOT)
            // Tokens contain no spaces and fields are joined with spaces, so a token never matches
            // across two fields; matching is by substring, so "40" hits status 404.
            tokens.all { haystack.contains(it) }
        }
    }

    fun appendHistoryEntry(
        viewModel: RequestViewModel,
        request: ApiRequest,
        environment: RequestEnvironment?,
        response: ApiResponse?,
        errorText: String?,
    ) {
        val entry = HistoryEntry(
            id = randomUuid(),
            timestampMillis = currentTimeMillis(),
            request = request,
            environmentName = environment?.name,
            statusCode = response?.statusCode,
            elapsedMillis = response?.elapsedMillis,
            sizeBytes = response?.sizeBytes,
            error = errorText,
        )
        // The new entry goes in front, and take(200) drops whatever falls past the 200th position.
        viewModel.stateFlow.update { it.copy(history = (listOf(entry) + it.history).take(200)) }
        persistHistory(viewModel)
    }

    fun mergeHistory(viewModel: RequestViewModel, batch: HistoryBatch) {
        // If reading the batch throws, it counts as empty, and an empty batch leaves the state
        // untouched.
        val incoming = runCatching { batch.history }.getOrDefault(emptyList())
        if (incoming.isEmpty()) return
        // distinctBy keeps the first copy, so an existing entry wins over an incoming one with the
        // same id; the result is sorted newest first and capped at 200, and it is not persisted
        // here.
        viewModel.stateFlow.update { current ->
            val merged = (current.history + incoming)
                .distinctBy { it.id }
                .sortedByDescending { it.timestampMillis }
                .take(200)
            current.copy(history = merged)
        }
    }

    fun clearHistory(viewModel: RequestViewModel) {
        viewModel.stateFlow.update { it.copy(history = emptyList()) }
        persistHistory(viewModel)
    }

    fun removeHistoryEntry(viewModel: RequestViewModel, entryId: String) {
        viewModel.stateFlow.update { current ->
            current.copy(history = current.history.filterNot { it.id == entryId })
        }
        persistHistory(viewModel)
    }

    private fun persistHistory(viewModel: RequestViewModel) {
        viewModel.scope.launch {
            viewModel.saveMutex.withLock {
                try {
                    // The list is read when the save runs, not when it was requested, so the
                    // latest history is written; a failure becomes a message instead of
                    // propagating.
                    viewModel.storage.saveHistory(viewModel.stateFlow.value.history)
                } catch (throwable: Throwable) {
                    viewModel.appendMessage(
                        "Impossibile salvare la cronologia: ${throwable.message}",
                    )
                }
            }
        }
    }

    fun reopenHistoryEntry(viewModel: RequestViewModel, entryId: String) {
        // An unknown id does nothing; the entry is captured before the coroutine starts.
        val entry = viewModel.stateFlow.value.history.firstOrNull { it.id == entryId } ?: return
        viewModel.scope.launch {
            val current = viewModel.stateFlow.value
            val availableCollectionIds = current.collections.mapTo(mutableSetOf()) { it.id }
            // The collection is chosen in order: the original if it still exists, then the
            // selected one, then the first available, else null.
            val targetCollectionId = entry.request.collectionId
                ?.takeIf { it in availableCollectionIds }
                ?: current.selectedCollectionId.takeIf { it in availableCollectionIds }
                ?: current.collections.firstOrNull()?.id
            // The folder is kept only when the collection did not change and a folder with that id
            // still exists.
            val targetFolderId = entry.request.folderId?.takeIf { folderId ->
                targetCollectionId == entry.request.collectionId &&
                    current.folders.any { it.id == folderId }
            }
            // A fresh id and fresh key-value ids make the reopened call a separate request, so
            // saving it leaves the original alone.
            val reopened = entry.request.copy(
                id = randomUuid(),
                collectionId = targetCollectionId,
                folderId = targetFolderId,
                headers = regenerateEntryIds(entry.request.headers),
                queryParameters = regenerateEntryIds(entry.request.queryParameters),
                variables = regenerateEntryIds(entry.request.variables),
                multipartFormData = entry.request.multipartFormData
                    ?.let { regenerateEntryIds(it) },
            )

            try {
                viewModel.saveUseCase.execute(reopened)
                targetCollectionId?.let { collectionId ->
                    syncRemoteCollection(
                        viewModel = viewModel,
                        collectionId = collectionId,
                        currentRequests = viewModel.stateFlow.value.requests
                            .filterNot { it.id == reopened.id } + reopened,
                    )
                }
            } catch (throwable: Throwable) {
                viewModel.appendMessage(
                    "Impossibile riaprire la chiamata dalla cronologia: ${throwable.message}",
                )
                // On failure nothing is selected or opened.
                return@launch
            }

            // This runs after a successful save: it switches to Collections, keeps the old
            // selection when no collection was found, and adds the request to the open tabs once.
            viewModel.stateFlow.update { latest ->
                latest.copy(
                    activeWorkspaceSection = RequestSection.Collections,
                    selectedCollectionId = targetCollectionId ?: latest.selectedCollectionId,
                    selectedRequestId = reopened.id,
                    openRequestIds = (latest.openRequestIds + reopened.id).distinct(),
                )
            }
            viewModel.appendMessage(
                "Riaperta dalla cronologia: ${reopened.method.name} ${reopened.url}",
            )
        }
    }

    /** Copies the entries with fresh ids so the reopened request does not share them. */
    private fun regenerateEntryIds(entries: List<KeyValueEntry>): List<KeyValueEntry> =
        entries.map { it.copy(id = randomUuid()) }
}
