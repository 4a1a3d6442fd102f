/*
 * Manages one WebSocket connection for an ApiRequest and exposes its progress, message log and
 * last error as a single StateFlow. connect launches a coroutine that opens the session, then
 * starts a separate receive coroutine that appends incoming frames to the log, while sendMessage
 * writes through whatever session is current. disconnect cancels both jobs and closes the session,
 * and every state change goes through publishState, which rebuilds the whole WebSocketState each
 * time.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.RequestProtocol
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import io.ktor.websocket.send
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The caller supplies the scope, so the connect, receive, send and close coroutines live only as
 * long as that scope.
 */
class WebSocketViewModel(
    private val httpClient: HttpClient,
    private val scope: CoroutineScope,
) {
    private val stateFlow = MutableStateFlow(WebSocketState())
    val uiState: StateFlow<WebSocketState> = stateFlow.asStateFlow()

    /**
     * Set only once a handshake succeeds, and cleared by disconnect, a failed connect or the end
     * of the receive loop; sendMessage refuses to send while it is null.
     */
    private var session: DefaultClientWebSocketSession? = null
    private var connectJob: Job? = null
    private var receiveJob: Job? = null

    fun connect(request: ApiRequest) {
        // Requests using any other protocol are ignored without changing state.
        if (request.protocol != RequestProtocol.WebSocket) {
            return
        }

        if (!request.url.startsWith("ws://") && !request.url.startsWith("wss://")) {
            publishState(error = "Inserisci un URL WebSocket valido: ws:// oppure wss://")
            return
        }

        // Tears down any earlier session first, so at most one connect and receive job pair is
        // kept at a time.
        disconnect()

        connectJob = scope.launch {
            publishState(
                requestId = request.id,
                messages = listOf(systemMessage("Connessione in corso…")),
                isConnecting = true,
            )

            try {
                val connectedSession = httpClient.webSocketSession(request.url)
                session = connectedSession

                publishState(
                    requestId = request.id,
                    isConnected = true,
                    messages = stateFlow.value.messages + systemMessage("Connesso a ${request.url}"),
                )

                // Launched in the outer scope rather than as a child of connectJob, so it keeps
                // running after the connect coroutine finishes and is stopped only through
                // receiveJob.
                receiveJob = scope.launch {
                    receiveLoop(connectedSession)
                }
            } catch (cancelled: CancellationException) {
                // Cancellation ends the connection attempt without reporting an error.
            } catch (throwable: Throwable) {
                session = null
                publishState(
                    error = throwable.message ?: "Connessione WebSocket non riuscita.",
                )
            }
        }
    }

    fun disconnect() {
        // The session is captured before the field is cleared so it can still be closed below.
        val currentSession = session
        connectJob?.cancel()
        receiveJob?.cancel()
        connectJob = null
        receiveJob = null
        session = null

        if (currentSession != null) {
            // close suspends, so it runs in its own coroutine; runCatching discards any failure
            // from closing an already broken session.
            scope.launch {
                runCatching { currentSession.close() }
            }
        }

        // Adds the log line only when a connection existed or was in progress; publishState then
        // resets both flags to false.
        if (stateFlow.value.isConnected || stateFlow.value.isConnecting) {
            publishState(
                messages = stateFlow.value.messages + systemMessage("Disconnesso"),
            )
        }
    }

    fun sendMessage(message: String) {
        // A message such as "   " is dropped without an error.
        if (message.isBlank()) {
            return
        }

        val currentSession = session
        if (currentSession == null) {
            publishState(error = "Connetti il WebSocket prima di inviare un messaggio.")
            return
        }

        scope.launch {
            runCatching {
                currentSession.send(message)
            }.onSuccess {
                // Logged as sent only after send returns without throwing.
                appendLog(MessageKind.Sent, message)
            }.onFailure { throwable ->
                publishState(error = throwable.message ?: "Invio del messaggio non riuscito.")
            }
        }
    }

    private suspend fun receiveLoop(activeSession: DefaultClientWebSocketSession) {
        try {
            // Text frames are logged verbatim, binary frames only by their byte count, a Close
            // frame ends the loop and other frame types are skipped.
            for (frame in activeSession.incoming) {
                when (frame) {
                    is Frame.Text -> appendLog(MessageKind.Received, frame.readText())
                    is Frame.Binary -> appendLog(MessageKind.Received, "<binary: ${frame.data.size} byte>")
                    is Frame.Close -> break
                    else -> Unit
                }
            }
        } catch (cancelled: CancellationException) {
            // Cancellation is not reported as an error.
        } catch (throwable: Throwable) {
            publishState(
                error = throwable.message ?: "Connessione WebSocket interrotta.",
            )
        } finally {
            // Runs on a normal end, an error or cancellation. After an error has been published,
            // isConnected is already false, so the second Disconnesso line is not added.
            session = null
            if (stateFlow.value.isConnected) {
                publishState(
                    messages = stateFlow.value.messages + systemMessage("Disconnesso"),
                )
            }
        }
    }

    private fun systemMessage(text: String) = WebSocketMessage(
        direction = MessageDirection.System,
        text = text,
    )

    /**
     * Serializes the read-modify-write of the log when the send and receive coroutines append at
     * the same time. With 500 entries, appending one gives 501 and takeLast drops the oldest.
     */
    @Synchronized
    private fun appendLog(kind: MessageKind, text: String) {
        publishState(
            isConnecting = stateFlow.value.isConnecting,
            isConnected = stateFlow.value.isConnected,
            messages = (stateFlow.value.messages + WebSocketMessage(direction = kind, text = text)).takeLast(500),
        )
    }

    /**
     * The flags and error default to false and null rather than to their current values, so any
     * call that omits them clears them. For example, publishing an error also marks the socket as
     * neither connecting nor connected, while requestId and messages are carried over.
     */
    private fun publishState(
        requestId: String? = stateFlow.value.requestId,
        isConnecting: Boolean = false,
        isConnected: Boolean = false,
        messages: List<WebSocketMessage> = stateFlow.value.messages,
        error: String? = null,
    ) {
        stateFlow.value = WebSocketState(
            requestId = requestId,
            isConnecting = isConnecting,
            isConnected = isConnected,
            messages = messages,
            error = error,
        )
    }
}
