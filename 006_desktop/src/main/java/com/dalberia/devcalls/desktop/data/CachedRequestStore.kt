/*
 * Persists imported request collections, environments, the selected environment id and a
 * deleted-default-collection flag in a namespaced preferences node, serving as the desktop
 * RequestDataSource. Until setNamespace runs, the "local" namespace is used. Switching namespaces
 * also moves collections stored in the package-wide node into the new node, but only when that
 * node has none. List reads decode JSON and fall back to an empty list on any failure. List writes
 * reread the stored list, change it and store the whole JSON string again.
 */
package com.dalberia.devcalls.desktop.data

import com.dalberia.devcalls.presentation.request.CachedCollection
import com.dalberia.devcalls.presentation.request.RequestCollection
import com.dalberia.devcalls.presentation.request.RequestDataSource
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.util.prefs.Preferences

object CachedRequestStore : RequestDataSource {
    private val userPrefs = Preferences.userNodeForPackage(CachedRequestStore::class.java)
    /**
     * Reassigned by setNamespace, so every method below works on whichever node is current.
     */
    private var prefs = NamespacedPrefs.get(CachedRequestStore::class.java, "local")
    /**
     * Lets stored JSON that carries fields the current serializers lack still decode, instead of
     * failing into the empty-list fallback.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun setNamespace(namespace: String) {
        prefs = NamespacedPrefs.get(CachedRequestStore::class.java, namespace)
        // Move collections cached before namespaces existed into the current namespace.
        if (prefs.get("cachedImportedCollections", null) == null) {
            // Removing the old key after copying means only the first namespace selected without
            // its own collections receives them.
            userPrefs.get("cachedImportedCollections", null)?.let { value ->
                prefs.put("cachedImportedCollections", value)
                userPrefs.remove("cachedImportedCollections")
            }
        }
    }

    override fun getCachedCollections(): List<CachedCollection> {
        // Malformed or mismatched JSON yields an empty list instead of throwing. A later save then
        // replaces the stored string with the new list.
        return runCatching {
            val serialized = prefs.get("cachedImportedCollections", "[]")
            json.decodeFromString(ListSerializer(CachedCollection.serializer()), serialized)
        }.getOrDefault(emptyList())
    }

    override fun saveCollection(
        collection: RequestCollection,
        sourceUrl: String,
    ) {
        val entry = CachedCollection(collection, sourceUrl)
        // Filtering out the same id and appending moves a re-saved collection to the end.
        // takeLast(100) then drops from the front. For example, 100 cached entries plus a new id
        // leaves 100, with the oldest gone.
        val updated =
            (
                getCachedCollections().filter { it.collection.id != collection.id } + entry
            ).takeLast(100)
        prefs.put(
            "cachedImportedCollections",
            json.encodeToString(ListSerializer(CachedCollection.serializer()), updated),
        )
    }

    override fun removeCollection(collectionId: String) {
        // An unknown id rewrites the same list unchanged.
        val updated = getCachedCollections().filter { it.collection.id != collectionId }
        prefs.put(
            "cachedImportedCollections",
            json.encodeToString(ListSerializer(CachedCollection.serializer()), updated),
        )
    }

    override fun getCachedEnvironments(): List<RequestEnvironment> {
        return runCatching {
            val serialized = prefs.get("cachedEnvironments", "[]")
            json.decodeFromString(ListSerializer(RequestEnvironment.serializer()), serialized)
        }.getOrDefault(emptyList())
    }

    override fun saveEnvironments(
        environments: List<RequestEnvironment>,
        selectedId: String,
    ) {
        prefs.put(
            "cachedEnvironments",
            json.encodeToString(ListSerializer(RequestEnvironment.serializer()), environments),
        )
        // The selected id is stored as given, without checking that it appears in the list.
        prefs.put("selectedEnvironmentId", selectedId)
    }

    override fun getSelectedEnvironmentId(): String? = prefs.get("selectedEnvironmentId", null)

    override fun isDefaultCollectionDeleted(): Boolean = prefs.getBoolean("defaultCollectionDeleted", false)

    override fun setDefaultCollectionDeleted(deleted: Boolean) {
        prefs.putBoolean("defaultCollectionDeleted", deleted)
    }
}
