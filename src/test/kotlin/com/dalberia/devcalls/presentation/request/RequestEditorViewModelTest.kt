/*
 * Drives the request editor view model end to end. Each test waits for the seeded example request,
 * then calls the editing, sending, environment or console methods and reads vm.state.value to
 * check the result. Calls that finish asynchronously are followed by waitFor with a predicate on
 * the state, so no assertion reads a state the view model has not yet published. Sends go to
 * loopback HTTP servers started by serve, which echo what they received so the assertions can see
 * the resolved URL and the Authorization header.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.domain.model.RequestBodyKind
import com.dalberia.devcalls.domain.model.RequestProtocol
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class RequestEditorViewModelTest {
    /**
     * JUnit makes a new test class instance for each test method, so each test starts from its own
     * view model.
     */
    private val vm = testViewModel()

    /**
     * Starts an HTTP server on a free loopback port (port 0 lets the OS choose) and returns its
     * base URL. For each request under path, answer gets two things: the request URI joined to the
     * first Authorization header, which reads as the literal null when the header is absent, and
     * the request body. Example: a GET /users/7?api_key=k1 with no Authorization gives seen =
     * "/users/7?api_key=k1 null".
     */
    private fun serve(path: String, answer: (String, String) -> String): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext(path) { exchange ->
            val seen = "${exchange.requestURI} ${exchange.requestHeaders.getFirst("Authorization")}"
            val bytes = answer(seen, exchange.requestBody.readBytes().decodeToString()).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length passed here is the length of the encoded bytes, not of the string, and
            // sendResponseHeaders has to run before the body is written.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    /**
     * Blocks until the example request is loaded and selected, so the edits that follow apply to a
     * selected request.
     */
    private fun seeded() = vm.waitFor("the example request") { it.selectedRequest != null }

    /**
     * The new GraphQL request is found by its generated name and must default to POST. Renaming
     * marks it dirty, saving clears the flag, and closing the other tabs leaves only its id open.
     */
    @Test
    fun `requests are created, edited, saved and closed as tabs`() {
        seeded()
        vm.newRequest(RequestProtocol.GraphQL)
        vm.waitFor("the GraphQL request") { s -> s.openRequests.any { it.name == "GraphQL 2" } }
        val graphQl = vm.state.value.selectedRequest!!
        assertEquals(HttpMethod.POST, graphQl.method)
        vm.updateName("Renamed")
        assertTrue(vm.state.value.isDirty(graphQl.id))
        saveCurrentRequest(vm)
        vm.waitFor("the save") { !it.isDirty(graphQl.id) }
        vm.closeOtherRequests(graphQl.id)
        assertEquals(listOf(graphQl.id), vm.state.value.openRequestIds)
    }

    /**
     * A curl command typed into the URL field is parsed, not kept as a URL. -X sets the method,
     * the query string moves into queryParameters, the Bearer header becomes AuthConfig.Bearer,
     * and the JSON Content-Type selects the Json body kind. Switching to Xml must then leave
     * exactly one Content-Type header, and toCurl writes the query back as --url-query.
     */
    @Test
    fun `a pasted curl command fills the request and the body kind sets Content-Type`() {
        seeded()
        vm.updateUrl("curl -X PUT 'https://api.test/items?x=1' -H 'Authorization: Bearer t0k' -H 'Content-Type: application/json' -d '{\"a\":1}'")
        val request = vm.state.value.selectedRequest!!
        assertEquals(HttpMethod.PUT, request.method)
        assertEquals("https://api.test/items", request.url)
        assertEquals(listOf("x" to "1"), request.queryParameters.map { it.key to it.value })
        assertEquals(AuthConfig.Bearer("t0k"), request.authConfig)
        assertEquals(RequestBodyKind.Json, request.bodyKind)
        vm.updateBodyKind(RequestBodyKind.Xml)
        assertEquals(listOf("application/xml"), vm.state.value.selectedRequest!!.headers.filter { it.key == "Content-Type" }.map { it.value })
        assertTrue(toCurl(vm.state.value.selectedRequest!!).startsWith("curl --request PUT --url 'https://api.test/items' --url-query 'x=1'"))
        // A Basic Authorization header is split into AuthConfig.Basic with the user and password
        // that the next assertion expects.
        vm.updateUrl("curl https://api.test -H 'Authorization: Basic dXNlcjpwYXNz'")
        assertEquals(AuthConfig.Basic("user", "pass"), vm.state.value.selectedRequest!!.authConfig)
    }

    /**
     * {{base}}/users/:id is resolved in two steps: the environment variable base becomes the
     * server's address and the path parameter id becomes 7. The query API key appends api_key=k1
     * and sends no Authorization header, so the echo reads "/users/7?api_key=k1 null". The send
     * must also store the response under the request id, add one history entry with status 200,
     * and log a line starting with ◀ 200.
     */
    @Test
    fun `a send resolves variables and auth, keeps the response and records history`() {
        val base = serve("/users") { seen, _ -> """{"seen":"$seen"}""" }
        seeded()
        vm.selectEnvironmentByName("local")
        vm.addEnvironmentVariable()
        val variable = vm.state.value.environments.last().variables.last()
        vm.updateEnvironmentVariable(variable.id, "base", base, true)
        vm.updateUrl("{{base}}/users/:id")
        // The :id segment yields exactly one path variable, so single() finds it.
        vm.updatePathParameter(vm.state.value.selectedRequest!!.variables.single().id, null, "7", null)
        vm.updateAuth(AuthConfig.ApiKey("api_key", "k1", com.dalberia.devcalls.domain.model.ApiKeyLocation.Query))
        vm.sendSelectedRequest()
        val id = vm.state.value.selectedRequestId!!
        // The response and the history entry can appear at different times, so the wait covers
        // both.
        vm.waitFor("the response and its history entry") { it.responsesByRequestId[id] != null && it.history.isNotEmpty() }
        assertEquals("""{"seen":"/users/7?api_key=k1 null"}""", vm.state.value.responsesByRequestId[id]!!.body)
        assertEquals(200, vm.state.value.history.single().statusCode)
        assertTrue(vm.state.value.consoleEntries.any { it.startsWith("◀ 200") })
    }

    /**
     * One server answers both the token endpoint and the data endpoint. A URI starting with /token
     * gets access token abc, and any other URI gets its URI and Authorization header echoed back.
     * Once oauth2Tokens is non-empty, the send must carry Bearer abc.
     */
    @Test
    fun `an OAuth 2 client credentials token is fetched and sent with the request`() {
        val base = serve("/") { seen, form ->
            if (seen.startsWith("/token")) """{"access_token":"abc","expires_in":3600,"form":"$form"}""" else """{"seen":"$seen"}"""
        }
        seeded()
        vm.updateUrl("$base/data")
        vm.updateAuth(AuthConfig.OAuth2(accessTokenUrl = "$base/token", clientId = "id", clientSecret = "secret"))
        // No browser page is needed for this grant, so the URL callback is left empty.
        vm.startTokenRequest { }
        vm.waitFor("the token") { it.oauth2Tokens.isNotEmpty() }
        vm.sendSelectedRequest()
        val id = vm.state.value.selectedRequestId!!
        vm.waitFor("the response") { it.responsesByRequestId[id] != null }
        assertEquals("""{"seen":"/data Bearer abc"}""", vm.state.value.responsesByRequestId[id]!!.body)
    }

    /**
     * Renaming the new environment to Development must leave its name unchanged, which keeps names
     * unique. Selecting production by name picks the environment with id environment-production
     * without dropping the new one. Selecting development must not create a second Development.
     */
    @Test
    fun `environments keep their names unique and survive the app environment`() {
        seeded()
        createEnvironment(vm)
        val created = vm.state.value.environments.last()
        renameEnvironment(vm, created.id, "Development")
        assertEquals(created.name, vm.state.value.environments.last().name)
        vm.selectEnvironmentByName("production")
        assertTrue(vm.state.value.environments.any { it.id == created.id })
        assertEquals("environment-production", vm.state.value.selectedEnvironmentId)
        vm.selectEnvironmentByName("development")
        assertEquals(1, vm.state.value.environments.count { it.name == "Development" })
    }

    @Test
    fun `the console keeps the last 200 lines and clears`() {
        seeded()
        repeat(205) { vm.appendMessage("line $it") }
        assertEquals(200, vm.state.value.consoleEntries.size)
        assertEquals("line 204", vm.state.value.consoleEntries.last())
        vm.clearConsole()
        assertTrue(vm.state.value.consoleEntries.isEmpty())
    }

    /**
     * connectWebSocket refuses an http URL on a WebSocket request and reports this through
     * webSocket.error instead of connecting.
     */
    @Test
    fun `a WebSocket needs a ws or wss URL`() {
        seeded()
        vm.updateSelected { it.copy(protocol = RequestProtocol.WebSocket, url = "http://example.test") }
        vm.connectWebSocket()
        vm.waitFor("the WebSocket error") { it.webSocket.error != null }
    }
}
