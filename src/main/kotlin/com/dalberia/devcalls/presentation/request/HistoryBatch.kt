/*
 * Wraps CollectionStorage so each property reads the store again on every access instead of
 * holding a copy. Two reads of the same property can therefore differ if storage changed between
 * them.
 */
package com.dalberia.devcalls.presentation.request

/**
 * The persisted local snapshot the start-up restore (RequestImport's applyRequestState) reads:
 * what the storage port holds, read when asked.
 */
class HistoryBatch(val storage: CollectionStorage) {
    /** The built-in collection was deleted, so it is not shown again. */
    val isDefaultCollectionDeleted: Boolean get() = storage.isDefaultCollectionDeleted()
    val environments: List<RequestEnvironment> get() = storage.getEnvironments()
    val activeEnvironmentId: String? get() = storage.getActiveEnvironment()
    val cachedCollections: List<CachedCollection> get() = storage.getCachedCollections()
    val history: List<HistoryEntry> get() = storage.getHistory()
}
