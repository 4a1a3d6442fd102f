/*
 * Tests that signing in uploads local collections to a loopback fake of the backend, and that the
 * workspace stays consistent afterwards and after a restart. Property initializers point user.home
 * and the preferences root at temporary directories. cleanUp then removes the namespace's data
 * directory and preferences node and restores user.home. The fake server keeps uploaded
 * collections in remote and answers login, session, listing and creation. A second view model on
 * the same store then models a restart.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.desktop.data.CachedRequestStore
import com.dalberia.devcalls.desktop.data.appDataDirFor
import com.dalberia.devcalls.desktop.data.setNamespace
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.prefs.Preferences
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.runBlocking

/** Signing in uploads the collections kept on this device, through the view model, against a loopback fake of the backend. */
class SignInUploadSyncTest {
    /**
     * Kept so cleanUp can put the real home directory back.
     */
    private val userHome = System.getProperty("user.home")
    /**
     * Both properties are set during construction, before the test body creates the store or the
     * view model.
     */
    private val home = Files.createTempDirectory("devcalls-upload").toFile().also {
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("devcalls-prefs").toString())
        System.setProperty("user.home", it.path)
    }
    /**
     * A namespace unique to this temporary directory keeps this run's stored data apart from any
     * other.
     */
    private val namespace = "test-" + home.name.lowercase()
    /**
     * The server threads and the test share this list, and the handler changes it only inside
     * synchronized(remote).
     */
    private val remote = mutableListOf<JsonObject>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val (status, text) = synchronized(remote) {
                when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
                    "POST /auth/login" -> 200 to """{"token":"t1","user":{"id":"u1","email":"ada@test","displayName":"Ada"},"loginProviders":["password"]}"""
                    "GET /auth/session" -> 200 to "{}"
                    "GET /collections" -> 200 to JsonArray(remote).toString()
                    "POST /collections" -> 201 to JsonObject(Json.parseToJsonElement(body).jsonObject + ("id" to JsonPrimitive("r${remote.size}")))
                        .also { remote += it }.toString()
                    else -> 404 to """{"code":"NOT_FOUND"}"""
                }
            }
            val bytes = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @AfterTest
    fun cleanUp() {
        server.stop(0)
        // Removes what the namespace wrote to the app data directory and to the environments
        // preferences node.
        appDataDirFor(namespace).deleteRecursively()
        Preferences.userNodeForPackage(CachedRequestStore::class.java).node("environments").node(namespace).removeNode()
        home.deleteRecursively()
        System.setProperty("user.home", userHome)
    }

    @Test
    fun `local collections uploaded at sign-in keep their requests visible, with none left behind, and the built-in Default stays local after a restart`() {
        CachedRequestStore.setNamespace(namespace)
        val vm = testViewModel("http://127.0.0.1:${server.address.port}")
        applyRequestState(vm, HistoryBatch(CachedRequestStore), true)
        vm.waitFor("the example request") { it.selectedRequest != null }
        vm.importCollection("""{"info":{"name":"Pets"},"item":[{"name":"Folder","item":[{"name":"List pets","request":{"method":"GET","url":"http://x.test/pets"}}]},
            {"name":"Create pet","request":{"method":"POST","url":"http://x.test/pets"}}]}""")
        // The id here is the built-in Default's, as the comment further down shows. Two requests
        // outside it means both imported requests have loaded, including the one inside the
        // folder.
        vm.waitFor("the imported requests") { s -> s.requests.count { it.collectionId != "d078f8d1-d12d-4d08-a5b2-78024f26083a" } == 2 }

        vm.signIn("ada@test", "password1")
        vm.waitFor("the sign-in") { it.userProfile.isSignedIn }
        // AppShell starts the cloud sync as soon as the account shows signed in.
        vm.startCloudSync(vm.state.value.userProfile)
        // Waits for the sign-in message and for at least two requests in r0, the id the fake gave
        // the uploaded collection.
        vm.waitFor("the workspace") { s -> s.consoleEntries.any { "Accesso completato" in it } && s.requests.count { it.collectionId == "r0" } >= 2 }
        // Joining the sync job ensures no upload is still running when remote is read.
        runBlocking { vm.syncJob?.join() }
        val state = vm.state.value
        assertEquals(listOf("Pets"), remote.map { it["name"]!!.jsonPrimitive.content })
        // No request may point to a collection that no longer exists.
        assertEquals(emptyList(), state.requests.filter { r -> state.collections.none { it.id == r.collectionId } }.map { it.name })
        assertEquals(listOf("Create pet", "List pets"), state.requests.filter { it.collectionId == "r0" }.map { it.name }.sorted())

        // A request added to the built-in Default while signed in, then a restart as Main.kt does it.
        vm.newRequestIn("d078f8d1-d12d-4d08-a5b2-78024f26083a")
        vm.waitFor("the Default save") { "Request added to Default" in it.consoleEntries.last() }
        // A second view model on the same namespace and server, given the saved session, models
        // the restart.
        val restarted = testViewModel("http://127.0.0.1:${server.address.port}")
        applyRequestState(restarted, HistoryBatch(CachedRequestStore), false)
        applyAuthSession(restarted, state.userProfile)
        // Four requests: the two in Pets, plus the example and the one just added, both in
        // Default.
        restarted.waitFor("the workspace") { s -> s.consoleEntries.any { "Workspace aggiornato" in it } && s.requests.size == 4 }
        val after = restarted.state.value
        // The restart must not upload again: remote still holds only Pets, and Default stays local
        // beside it.
        assertEquals(listOf("Pets"), remote.map { it["name"]!!.jsonPrimitive.content })
        assertEquals(listOf("Default", "Pets"), after.collections.map { it.name }.sorted())
        assertEquals(2, after.requests.count { it.collectionId == "d078f8d1-d12d-4d08-a5b2-78024f26083a" })
    }
}
