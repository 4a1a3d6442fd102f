/*
 * Checks that the persisted store keeps a workspace across a restart. One view model creates
 * collections, folders, a request, an environment, history and tokens. A second view model,
 * started the same way, must read all of them back. Both starts point CachedRequestStore at a
 * namespace of this test's own and seed through applyRequestState, so the second start reads
 * whatever the first one saved. Cleanup removes that namespace's data directory and preferences
 * node, deletes the temporary home and restores user.home.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.desktop.data.CachedRequestStore
import com.dalberia.devcalls.desktop.data.appDataDirFor
import com.dalberia.devcalls.desktop.data.setNamespace
import java.nio.file.Files
import java.util.prefs.Preferences
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

class CollectionStoreTest {
    // The store's files and preferences go under a temporary home, in a namespace of this test's own.
    private val userHome = System.getProperty("user.home")
    private val home = Files.createTempDirectory("devcalls-store").toFile().also {
        // Read once per run, when preferences are first used; that directory stays for later tests.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("devcalls-prefs").toString())
        System.setProperty("user.home", it.path)
    }
    /**
     * Built from the temporary directory's unique name, so separate runs never share a namespace;
     * for example, devcalls-store123 gives test-devcalls-store123.
     */
    private val namespace = "test-" + home.name.lowercase()

    /** The program's start-up: the store's namespace, the view model from the module, then the seed. */
    private fun start(): RequestEditorViewModel {
        // The namespace is set before the view model is built, so everything it loads and saves
        // goes under that namespace.
        CachedRequestStore.setNamespace(namespace)
        val vm = testViewModel()
        applyRequestState(vm, HistoryBatch(CachedRequestStore), true)
        return vm
    }

    @AfterTest
    fun cleanUp() {
        appDataDirFor(namespace).deleteRecursively()
        Preferences.userNodeForPackage(CachedRequestStore::class.java).node("environments").node(namespace).removeNode()
        home.deleteRecursively()
        System.setProperty("user.home", userHome)
    }

    @Test
    fun `collections, folders, requests, environments, history and tokens survive a restart`() {
        val first = start()
        // The seed selects an example request, and the history entry below copies it.
        first.waitFor("the example request") { it.selectedRequest != null }
        createCollection(first)
        first.waitFor("the new collection") { s -> s.collections.any { it.name == "Collection 2" } }
        val collection = first.state.value.collections.single { it.name == "Collection 2" }
        first.renameCollection(collection.id, "Kept")
        first.createFolder("Parent", collection.id)
        first.waitFor("the folder") { s -> s.folders.any { it.name == "Parent" } }
        first.createFolder("Child", collection.id, first.state.value.folders.single { it.name == "Parent" }.id)
        // Each save exports the requests its caller saw: the folder's save lands before the request is added.
        first.waitFor("the folder's save") { CachedRequestStore.getCachedCollections().any { "Child" in it.definitionJson } }
        first.newRequestIn(collection.id)
        first.waitFor("the request") { s -> s.requests.any { it.collectionId == collection.id } }
        first.importEnvironment("""{"name":"Saved","_postman_variable_scope":"environment","values":[]}""").getOrThrow()
        // The history entry, with timestamp 1, and the token are written through storage directly.
        // After the restart, only their ids and values are compared.
        val history = HistoryEntry("h1", 1L, first.state.value.selectedRequest!!)
        first.storage.saveHistory(listOf(history))
        first.storage.saveOAuth2Tokens(mapOf("key" to OAuth2Token("t")))
        val requestId = first.state.value.requests.single { it.collectionId == collection.id }.id
        // The saves run on their own, so the test waits until one saved collection holds both the
        // Child folder and the new request before it restarts.
        first.waitFor("the saves") { CachedRequestStore.getCachedCollections().any { "Child" in it.definitionJson && requestId in it.definitionJson } }

        // A second view model on the same namespace acts as the restart, since it can only see
        // what the first one wrote.
        val second = start()
        second.waitFor("the restored request") { s -> s.requests.any { it.id == requestId } }
        val state = second.state.value
        assertEquals("Kept", state.collections.single { it.id == collection.id }.name)
        val folders = state.folders.filter { it.collectionId == collection.id }.associateBy { it.name }
        // Child still points at Parent, so the folder nesting is restored rather than flattened.
        assertEquals(folders.getValue("Parent").id, folders.getValue("Child").parentFolderId)
        // The imported environment is selected again after the restart, not only listed.
        assertEquals("Saved", state.environments.single { it.id == state.selectedEnvironmentId }.name)
        assertEquals(listOf("h1"), state.history.map { it.id })
        assertEquals("t", state.oauth2Tokens.getValue("key").accessToken)
    }
}
