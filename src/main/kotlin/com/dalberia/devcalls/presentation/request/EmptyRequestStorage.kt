package com.dalberia.devcalls.presentation.request

/**
 * Storage with no collections; saves and deletes are dropped.
 */
object EmptyRequestStorage : CollectionStorage {
    override fun getCachedCollections(): List<CachedCollection> = emptyList()
    override fun saveCollection(collection: RequestCollection, fileName: String) {}
    override fun deleteCollection(fileName: String) {}
}
