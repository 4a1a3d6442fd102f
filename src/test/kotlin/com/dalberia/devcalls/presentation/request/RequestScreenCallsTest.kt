/*
 * Exercises the calls the request editor and WebSocket screens make on the view model. These cover
 * creating and sending requests of every protocol, post-response scripts, the OAuth 2 fetch
 * lifecycle, a WebSocket round trip, and the Authorization Code flow with PKCE. Each test starts
 * its own loopback server, either the JDK HttpServer or a hand-written WebSocket endpoint on a raw
 * ServerSocket, and points the selected request at it. It then polls the state with waitFor before
 * asserting, while the servers keep what they received in local variables so the assertions can
 * check what went over the wire.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.OAuth2GrantType
import com.dalberia.devcalls.domain.model.RequestProtocol
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import kotlin.concurrent.thread
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

// The calls the request editor and WebSocket screens make, as the view model answers them.
class RequestScreenCallsTest {
    private val vm = testViewModel()

    /** Answers one WebSocket handshake and echoes the first short text frame back. */
    private fun webSocketEcho(): Int {
        // Port 0 picks a free port, and a backlog of 1 is enough because only one client connects.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // Being a daemon, the serving thread cannot keep the JVM alive if the client never closes.
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = socket.getInputStream()
                val head = StringBuilder()
                // Reads the upgrade request one byte at a time up to the blank line that ends its
                // headers, so no frame bytes are consumed with it.
                while (!head.endsWith("\r\n\r\n")) head.append(input.read().toChar())
                // The accept value is the Base64 SHA-1 of the client's key followed by the fixed
                // GUID from the WebSocket standard. The client rejects the handshake if the value
                // does not match.
                val key = Regex("Sec-WebSocket-Key: *(\\S+)", RegexOption.IGNORE_CASE).find(head)!!.groupValues[1]
                val accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest("${key}258EAFA5-E914-47DA-95CA-C5AB0DC85B11".toByteArray())
                )
                val output = socket.getOutputStream()
                output.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
                // Skips the first frame byte, which holds FIN and the opcode. The echo handles
                // only a single unfragmented text frame.
                input.read()
                // Client frames are masked, so the top bit of the second byte is set and is
                // cleared here to get the length. Only payloads under 126 bytes fit this way;
                // "hello" is 5.
                val length = input.read() and 0x7f
                val mask = input.readNBytes(4)
                // Each payload byte is unmasked by XOR with the mask byte at its index modulo 4.
                val text = input.readNBytes(length).mapIndexed { i, b -> (b.toInt() xor mask[i % 4].toInt()).toByte() }.toByteArray()
                // Server frames are sent unmasked. 0x81 is a final text frame and the second byte
                // is the plain length, so "hello" goes out as 0x81, 0x05 and its five bytes.
                output.write(byteArrayOf(0x81.toByte(), text.size.toByte()) + text)
                output.flush()
                // Blocks until the client sends its close frame or drops the connection, which
                // keeps the socket open until then.
                input.read()
            }
        }
        return server.localPort
    }

    /**
     * Each new request must be selected, open as a tab, and carry its protocol's default method
     * and URL. The echo server answers with the method, the Content-Type and the body. The HTTP
     * GET has no Content-Type and no body, while GraphQL posts an empty query template as JSON.
     * gRPC and Socket.IO never reach the server; they end in an error text read from
     * responseErrorsByRequestId.
     */
    @Test
    fun `a new request of every protocol opens with its defaults and Send takes its transport`() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val bytes = "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Content-Type")} ${exchange.requestBody.readBytes().decodeToString()}".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val answers = mutableMapOf<RequestProtocol, String>()
        vm.waitFor("the example request") { it.selectedRequest != null }
        val defaults = mapOf(
            RequestProtocol.HTTP to (HttpMethod.GET to "https://jsonplaceholder.typicode.com/posts/1"),
            RequestProtocol.GraphQL to (HttpMethod.POST to "https://"),
            RequestProtocol.GRPC to (HttpMethod.GET to "localhost:50051"),
            RequestProtocol.WebSocket to (HttpMethod.GET to "wss://"),
            RequestProtocol.SocketIO to (HttpMethod.GET to "https://"),
        )
        for ((protocol, default) in defaults) {
            // The ids known before the call let the wait tell the new request apart from earlier
            // ones of the same protocol.
            val known = vm.state.value.requests.map { it.id }
            vm.newRequest(protocol)
            vm.waitFor("the new $protocol request") { s -> s.selectedRequest.let { it?.protocol == protocol && it.id !in known } }
            val request = vm.state.value.selectedRequest!!
            assertEquals(default, request.method to request.url)
            assertTrue(request.id in vm.state.value.openRequestIds)
            if (protocol == RequestProtocol.WebSocket) continue // its Send is the WebSocket screen's (test below)
            val id = request.id
            vm.updateUrl("http://127.0.0.1:${server.address.port}/")
            vm.sendSelectedRequest()
            // A send ends in either a response or an error for that id, so the wait accepts both.
            vm.waitFor("the $protocol answer") { id in it.responsesByRequestId || id in it.responseErrorsByRequestId }
            answers[protocol] = vm.state.value.responsesByRequestId[id]?.body ?: vm.state.value.responseErrorsByRequestId.getValue(id)
        }
        assertEquals(mapOf(
            RequestProtocol.HTTP to "GET null ",
            RequestProtocol.GraphQL to """POST application/json {"query":"query {\n  \n}","variables":{}}""",
            RequestProtocol.GRPC to "Il transport gRPC richiede il relativo client dedicato.",
            RequestProtocol.SocketIO to "Il transport Socket.IO richiede il relativo client dedicato.",
        ), answers)
        server.stop(0)
    }

    /**
     * The secret variable apiKey reaches a header through {{apiKey}}. The server must receive its
     * real value, while the console shows it only as dots. The script's status check passes and is
     * printed as "  ✓ ok" under a "  Tests:" line, and its pm.environment.set call writes the
     * token from the body into the selected environment.
     */
    @Test
    fun `post-response tests report in the console and set environment values, secrets masked`() {
        // The server thread writes this value, and the test reads it after the wait.
        var sentKey: String? = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            sentKey = exchange.requestHeaders.getFirst("X-Client")
            val bytes = """{"token":"abc"}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        vm.waitFor("the example request") { it.selectedRequest != null }
        vm.updateUrl("http://127.0.0.1:${server.address.port}/login")
        vm.addEnvironmentVariable()
        val entry = vm.state.value.environments.first { it.id == vm.state.value.selectedEnvironmentId }.variables.last().id
        vm.updateEnvironmentVariable(entry, "apiKey", "k-123456", null)
        vm.setEnvironmentVariableSecret(entry, true)
        vm.addHeader()
        vm.updateHeader(vm.state.value.selectedRequest!!.headers.last().id, "X-Client", "{{apiKey}}", null)
        vm.updateTests("""devcalls.test("ok", () => { devcalls.response.to.have.status(200); }); pm.environment.set("token", devcalls.response.json().token);""")
        vm.sendSelectedRequest()
        // Waiting for the Tests heading means the script has run before the assertions below.
        vm.waitFor("the test results") { s -> s.consoleEntries.any { it.startsWith("  Tests:") } }
        assertTrue("  ✓ ok" in vm.state.value.consoleEntries)
        assertEquals("k-123456", sentKey)
        assertTrue(vm.state.value.consoleEntries.any { "X-Client: ••••••" in it } && vm.state.value.consoleEntries.none { "k-123456" in it })
        val environment = vm.state.value.environments.first { it.id == vm.state.value.selectedEnvironmentId }
        assertEquals("abc", environment.variables.single { it.key == "token" }.value)
        server.stop(0)
    }

    /**
     * The first fetch goes to /slow, whose handler blocks on the latch, so the status stays
     * fetching until cancelOAuth2TokenFetch ends it. The latch is released only after the cancel,
     * which frees the blocked server thread. A second fetch from /token then yields t1, and
     * clearOAuth2Token removes it.
     */
    @Test
    fun `the OAuth 2 status follows Get token, Cancel and Clear`() {
        val release = java.util.concurrent.CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // With a cached pool, each exchange gets its own thread, so the handler blocked on the
        // latch does not hold up other exchanges.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path == "/slow") release.await()
            val bytes = """{"access_token":"t1","expires_in":60}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        vm.waitFor("the example request") { it.selectedRequest != null }
        vm.updateAuth(AuthConfig.OAuth2(accessTokenUrl = "$base/slow", clientId = "id"))
        vm.startTokenRequest { }
        vm.waitFor("the fetch") { it.buildOAuth2Status()?.isFetching == true }
        vm.cancelOAuth2TokenFetch()
        vm.waitFor("the cancel") { it.buildOAuth2Status()?.isFetching == false }
        release.countDown()
        vm.updateAuth(AuthConfig.OAuth2(accessTokenUrl = "$base/token", clientId = "id"))
        vm.startTokenRequest { }
        vm.waitFor("the token") { it.buildOAuth2Status()?.token?.accessToken == "t1" }
        vm.clearOAuth2Token()
        vm.waitFor("the clear") { it.buildOAuth2Status()?.token == null }
        server.stop(0)
    }

    /**
     * Connects to the echo endpoint, sends hello, and waits for both the sent message and the echo
     * before disconnecting. The log must hold System entries at positions 0, 1 and 4 around the
     * exchange. Positions 2 and 3 are compared as a set, for the reason given in the comment
     * below.
     */
    @Test
    fun `a WebSocket connects, sends, receives and disconnects with its log`() {
        val port = webSocketEcho()
        vm.waitFor("the example request") { it.selectedRequest != null }
        vm.newRequest(RequestProtocol.WebSocket)
        vm.waitFor("the WebSocket request") { it.selectedRequest?.protocol == RequestProtocol.WebSocket }
        vm.updateUrl("ws://127.0.0.1:$port/echo")
        vm.connectWebSocket()
        vm.waitFor("the connection") { it.webSocket.isConnected }
        vm.sendWebSocketMessage("hello")
        vm.waitFor("the send and its echo") { s -> s.webSocket.messages.map { it.direction }.containsAll(listOf(MessageDirection.Sent, MessageDirection.Received)) }
        vm.disconnectWebSocket()
        vm.waitFor("the disconnection") { !it.webSocket.isConnected }
        // A send is logged once send() returns, so the echo may be logged first.
        val messages = vm.state.value.webSocket.messages
        assertEquals(listOf(MessageDirection.System, MessageDirection.System, MessageDirection.System), messages.filterIndexed { i, _ -> i !in 2..3 }.map { it.direction })
        assertEquals(setOf(MessageDirection.Sent to "hello", MessageDirection.Received to "hello"), messages.subList(2, 4).map { it.direction to it.text }.toSet())
    }

    /**
     * The server plays both endpoints. /authorize keeps the code_challenge and redirects to
     * redirect_uri with code c1 and the same state. /token issues t2 only if the unpadded
     * Base64url SHA-256 of code_verifier equals that challenge; otherwise it answers 400
     * invalid_grant, and the token assertion fails.
     */
    @Test
    fun `Get token with Authorization Code and PKCE follows the browser redirect and proves the verifier`() {
        var challenge = ""
        var verifier = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val raw = if (exchange.requestMethod == "POST") exchange.requestBody.readBytes().decodeToString() else exchange.requestURI.rawQuery
            val params = raw.split('&').associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            if (exchange.requestURI.path == "/authorize") {
                challenge = params.getValue("code_challenge")
                exchange.responseHeaders.add("Location", "${params["redirect_uri"]}?code=c1&state=${params["state"]}")
                // A length of -1 sends the redirect with no body.
                exchange.sendResponseHeaders(302, -1)
            } else {
                verifier = params["code_verifier"].orEmpty()
                val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray())
                val ok = params["code"] == "c1" && Base64.getUrlEncoder().withoutPadding().encodeToString(digest) == challenge
                val bytes = (if (ok) """{"access_token":"t2","token_type":"Bearer"}""" else """{"error":"invalid_grant"}""").toByteArray()
                exchange.sendResponseHeaders(if (ok) 200 else 400, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            // Closes the exchange on both branches, including the redirect, whose response body is
            // never written.
            exchange.close()
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        vm.waitFor("the example request") { it.selectedRequest != null }
        vm.updateAuth(AuthConfig.OAuth2(OAuth2GrantType.AuthorizationCode, accessTokenUrl = "$base/token", authorizationUrl = "$base/authorize", clientId = "id"))
        // The test is the browser: it follows the authorization URL to the program's loopback redirect.
        vm.startTokenRequest { url -> thread(isDaemon = true) { URL(url).readText() } }
        // Waiting for either a token or an error stops a failed exchange from stalling the wait,
        // and the assertion then tells the two apart.
        vm.waitFor("the token") { it.buildOAuth2Status()?.token != null || it.buildOAuth2Status()?.error != null }
        assertEquals("t2", vm.state.value.buildOAuth2Status()?.token?.accessToken)
        assertTrue(verifier.isNotEmpty())
        server.stop(0)
    }
}
