/*
 * Provides a RequestActions2 that holds no collections, ignores saves and removals, and keeps
 * every other interface default.
 */
package com.dalberia.devcalls.presentation.request

/** No-op actions. */
object EmptyRequestActions : RequestActions2 {
    override val collections: List<CachedCollection> = emptyList()
    override fun saveCollection(collection: RequestCollection, id: String) = Unit
    override fun removeCollection(id: String) = Unit
}
