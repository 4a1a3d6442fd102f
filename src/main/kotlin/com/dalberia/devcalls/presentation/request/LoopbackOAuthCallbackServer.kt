/*
 * Runs a small HTTP listener on a local socket to catch an OAuth authorization redirect and pass
 * the code to a suspended caller. getRedirectUri opens the socket and starts a daemon accept loop,
 * so it must run before any callback can arrive. setState should be called before the browser
 * returns, because every request is rejected while no state is expected. Each connection is
 * handled on its own thread, which checks path and state and completes one shared deferred with
 * the code or an error. stop closes the socket, which ends the accept loop, and cancels any
 * pending wait.
 */
package com.dalberia.devcalls.presentation.request

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred

/**
 * Riceve il redirect OAuth su un indirizzo locale (loopback), con porta libera se non
 * indicata, e mostra una pagina di completamento
 * (redirect_uri http://127.0.0.1:PORT/callback).
 */
class LoopbackOAuthCallbackServer(
    private val completedPageUrl: String?,
    private val bindAddress: String = "127.0.0.1",
    private val port: Int = 0,
    private val path: String = "/callback",
    private val advertisedUri: String? = null,
) : OAuthCallbackServer {

    /**
     * Completed by handler threads; once it is completed, later complete calls have no effect, so
     * the first accepted callback wins.
     */
    private val codeResult = CompletableDeferred<String>()
    /**
     * Written by the caller and read on handler threads, hence volatile.
     */
    @Volatile private var expectedState: String? = null
    @Volatile private var serverSocket: ServerSocket? = null

    override fun setState(state: String) { expectedState = state }

    override fun getRedirectUri(): String {
        // Port 0 lets the system choose a free port; 16 is the backlog of queued connections.
        val socket = runCatching { ServerSocket(port, 16, InetAddress.getByName(bindAddress)) }
            .getOrElse { error -> throw IllegalStateException("Impossibile ascoltare su $bindAddress:$port: ${error.message}") }
        serverSocket = socket
        // Accetta le connessioni su un thread daemon dedicato, uno per richiesta.
        thread(name = "oauth-loopback", isDaemon = true) { acceptConnections(socket) }
        return advertisedUri ?: "http://127.0.0.1:${socket.localPort}$path"
    }

    private fun acceptConnections(socket: ServerSocket) {
        while (!socket.isClosed) {
            // Once stop closes the socket, accept throws, the failure becomes null and the loop
            // ends.
            val connection = runCatching { socket.accept() }.getOrNull() ?: break
            thread(name = "oauth-loopback-request", isDaemon = true) { runCatching { connection.use { handle(it) } } }
        }
    }

    override suspend fun awaitCode(): String = codeResult.await()

    override fun stop() {
        runCatching { serverSocket?.close() }
        codeResult.cancel()
    }

    private fun handle(socket: Socket) {
        // A ten-second read timeout keeps a silent client from holding its thread forever; the
        // timeout exception is swallowed by the runCatching in the accept loop.
        socket.soTimeout = 10_000
        val reader = socket.getInputStream().bufferedReader(StandardCharsets.US_ASCII)
        val statusLine = reader.readLine() ?: return
        // Consuma tutti gli header per avere la richiesta completa prima di rispondere.
        while (true) { if (reader.readLine().isNullOrEmpty()) break }

        // The target is the second space-separated token, such as /callback?code=abc&state=xyz;
        // without it URI(null) throws and uri becomes null.
        val target = statusLine.split(' ').getOrNull(1)
        val uri = runCatching { URI(target) }.getOrNull()
        // Names and values are URL-decoded; a pair without '=' gets an empty value, and a repeated
        // name keeps its last value.
        val params = (uri?.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), StandardCharsets.UTF_8) to
                URLDecoder.decode(it.substringAfter('=', ""), StandardCharsets.UTF_8)
        }
        val code = params["code"]
        val isCallback = statusLine.startsWith("GET ") && uri != null && uri.path == path &&
            expectedState != null && params["state"] == expectedState
        // Accetta solo il callback con `state` corretto; le altre richieste (browser, probe)
        // sono rifiutate senza chiudere l'attesa.
        val success = isCallback && !code.isNullOrBlank()
        // Anything short of success gets a 400, except a state-matching callback that carries an
        // error when no completion page is set.
        val rejected = !success && (!isCallback || completedPageUrl != null || params["error"] == null)

        // With a completion page, the browser is redirected there after the code is delivered.
        val response = if (success && completedPageUrl != null) {
            codeResult.complete(code)
            "HTTP/1.1 302 Found\r\nLocation: $completedPageUrl\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
        } else if (rejected) {
            val body = "Richiesta non valida"
            "HTTP/1.1 400 Bad Request\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: ${body.toByteArray().size}\r\nConnection: close\r\n\r\n$body"
        } else {
            // Reached only without a completion page; on failure the message joins error and
            // error_description, for example access_denied: denied by user.
            if (success) codeResult.complete(code)
            else codeResult.completeExceptionally(IllegalStateException(listOfNotNull(params["error"], params["error_description"]).joinToString(": ")))
            val title = if (success) "Autorizzazione completata" else "Autorizzazione non riuscita"
            val body = "<!DOCTYPE html><html lang=\"it\"><meta charset=\"utf-8\"><title>Dev Calls</title><body style=\"font-family:system-ui;margin:3em\"><h1>$title</h1><p>Puoi chiudere questa scheda e tornare a Dev Calls.</p></body></html>"
            "HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nCache-Control: no-store\r\nContent-Length: ${body.toByteArray().size}\r\nConnection: close\r\n\r\n$body"
        }
        // The socket itself is closed by use in the accept loop after this returns.
        val output = socket.getOutputStream()
        output.write(response.toByteArray(StandardCharsets.UTF_8))
        output.flush()
    }
}
