/*
 * Acts as collection storage that keeps nothing: reads return an empty list, and saves and deletes
 * are ignored.
 */
package com.dalberia.devcalls.presentation.request

object EmptyRequestStorage : CollectionStorage {
    override fun getCachedCollections(): List<CachedCollection> = emptyList()
    override fun saveCollection(collection: RequestCollection, definitionJson: String) {}
    override fun deleteCollection(id: String) {}
}
