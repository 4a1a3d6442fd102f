/*
 * Checks a client from HttpClientFactory against a real loopback HttpServer. One route returns
 * fixed JSON that must decode into Greeting. The other echoes the request's Content-Type and body,
 * so the test can see what the client serialized.
 */
package com.dalberia.devcalls.client

import com.sun.net.httpserver.HttpServer
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import java.net.InetSocketAddress
import kotlin.test.Test
import kotlin.test.assertEquals

class HttpClientFactoryTest {
    @Serializable
    data class Greeting(val message: String, val count: Int)

    @Test
    fun `client sends JSON to a local server and decodes its answer`() = runBlocking {
        /**
         * Port 0 lets the system pick a free port, which is read back from server.address.
         */
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/echo") { exchange ->
            val sent = exchange.requestBody.readBytes().decodeToString()
            val answer = "${exchange.requestHeaders.getFirst("Content-Type")}|$sent".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.createContext("/greeting") { exchange ->
            val answer = """{"message":"hello","count":2,"unknown":"ignored"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        val client = HttpClientFactory.createClient(logging = false, json = true)
        try {
            // The answer carries an extra unknown field, so this passes only if the client's JSON
            // decoding ignores unknown keys.
            assertEquals(Greeting("hello", 2), client.get("$base/greeting").body<Greeting>())
            val echoed = client.post("$base/echo") { setBody(Greeting("hi", 1)) }.body<String>()
            // Whitespace is stripped first, so the check holds whether or not the serialized JSON
            // is pretty-printed.
            assertEquals("application/json|{\"message\":\"hi\",\"count\":1}", echoed.replace(Regex("\\s"), ""))
        } finally {
            client.close()
            server.stop(0)
        }
    }
}
