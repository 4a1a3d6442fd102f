/*
 * Maps the desktop store's member names onto CollectionStorage through default overrides, so an
 * implementation supplies only the loaders, removeCollection and the two properties declared at
 * the top. The overrides keep no state of their own: saveDefaultCollectionDeleted writes the
 * property and isDefaultCollectionDeleted reads the same property back.
 */
package com.dalberia.devcalls.presentation.request

/**
 * The storage port as the desktop store (RequestStorage) names its members; each CollectionStorage
 * member the view model calls reaches the store's own.
 */
interface RequestStore : CollectionStorage {
    fun loadCollections(): List<CachedCollection>
    fun removeCollection(id: String)
    fun loadEnvironments(): List<RequestEnvironment>
    fun loadMirroredCollections(workspace: String): List<MirroredCollection>
    fun loadHistory(): List<HistoryEntry>
    fun loadOAuth2Tokens(): Map<String, OAuth2Token>
    val selectedEnvironmentId: String?
    var defaultCollectionDeleted: Boolean

    override fun getCachedCollections(): List<CachedCollection> = loadCollections()
    override fun deleteCollection(id: String) = removeCollection(id)
    override fun getEnvironments(): List<RequestEnvironment> = loadEnvironments()
    override fun getActiveEnvironment(): String? = selectedEnvironmentId
    override fun isDefaultCollectionDeleted(): Boolean = defaultCollectionDeleted
    override fun saveDefaultCollectionDeleted(deleted: Boolean) {
        defaultCollectionDeleted = deleted
    }
    /**
     * The CollectionStorage cacheKey is passed through unchanged as the workspace argument.
     */
    override fun getMirroredCollections(cacheKey: String): List<MirroredCollection> = loadMirroredCollections(cacheKey)
    override fun getHistory(): List<HistoryEntry> = loadHistory()
    override fun getOAuth2Tokens(): Map<String, OAuth2Token> = loadOAuth2Tokens()
}
