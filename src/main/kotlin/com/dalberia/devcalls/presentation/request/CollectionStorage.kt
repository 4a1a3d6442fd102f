package com.dalberia.devcalls.presentation.request

/**
 * Persistence for collections and related state; only the first three members must be implemented.
 */
interface CollectionStorage {
    fun getCachedCollections(): List<CachedCollection>
    /**
     * The collection's definition JSON is passed with each save, alongside the collection itself.
     */
    fun saveCollection(collection: RequestCollection, definitionJson: String)
    fun deleteCollection(id: String)

    /** Persisted environment definitions (default: none). */
    fun getEnvironments(): List<RequestEnvironment> = emptyList()
    /**
     * Default does nothing, so an implementation that skips this drops saved environments.
     */
    fun saveEnvironments(environments: List<RequestEnvironment>, selectedEnvironmentId: String?) {}

    /** Name of the active environment, or null for none (default: none). */
    fun getActiveEnvironment(): String? = null

    /** Persisted flag: the built-in default collection was deleted (default: false). */
    fun isDefaultCollectionDeleted(): Boolean = false
    /**
     * Default ignores the flag, so isDefaultCollectionDeleted keeps returning false.
     */
    fun saveDefaultCollectionDeleted(deleted: Boolean) {}

    /** Mirrored collections for the given cache key (default: none). */
    fun getMirroredCollections(cacheKey: String): List<MirroredCollection> = emptyList()
    /**
     * Mirrored collections are stored per cache key; reads use the same key.
     */
    fun saveMirroredCollections(cacheKey: String, collections: List<MirroredCollection>) {}

    /** Request history entries (default: none). */
    fun getHistory(): List<HistoryEntry> = emptyList()
    /**
     * Saves the whole history list; the default discards it.
     */
    fun saveHistory(entries: List<HistoryEntry>) {}

    /** Persisted OAuth2 tokens by key (default: none). */
    fun getOAuth2Tokens(): Map<String, OAuth2Token> = emptyMap()
    /**
     * Stores the full token map by key; the default discards it.
     */
    fun saveOAuth2Tokens(tokens: Map<String, OAuth2Token>) {}
}
