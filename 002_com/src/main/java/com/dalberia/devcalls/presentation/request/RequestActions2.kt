/*
 * Declares actions over cached request collections: implementers must supply the collection list,
 * save and remove, while environments, selected folder, editing flag and loading default to empty,
 * null, false or no-op.
 */
package com.dalberia.devcalls.presentation.request

interface RequestActions2 {
    val collections: List<CachedCollection>
    fun saveCollection(collection: RequestCollection, id: String)
    fun removeCollection(id: String)

    /** Environments are optional; default to none. */
    val environments: List<RequestEnvironment> get() = emptyList()
    fun saveEnvironments(environments: List<RequestEnvironment>, id: String) {}

    val selectedFolderId: String? get() = null
    val isEditing: Boolean get() = false
    fun setLoading(loading: Boolean) {}
}
