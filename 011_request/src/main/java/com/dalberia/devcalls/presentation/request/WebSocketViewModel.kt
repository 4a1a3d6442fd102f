/*
 * Runs one Ktor WebSocket connection for a request and publishes its message log as a read-only
 * state flow. connect checks the URL, calls disconnect to tear down any earlier connection, then
 * opens the session in one coroutine and reads frames in a separate job on the same scope, so
 * reading continues after the connecting coroutine ends. The session and both jobs are shared
 * fields that disconnect clears. sendMessage uses whichever session is current, and every state
 * change goes through updateState, which replaces the whole state object.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.RequestType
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
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WebSocketViewModel(
    private val client: HttpClient,
    private val scope: CoroutineScope
) {
    private val mutableState = MutableStateFlow(WebSocketState())
    val uiState = mutableState.asStateFlow()

    /**
     * Set only once the handshake succeeds and cleared by disconnect or when reading ends, so a
     * non-null value means a usable session.
     */
    private var session: DefaultClientWebSocketSession? = null
    private var connectJob: Job? = null
    private var receiveJob: Job? = null

    fun connect(request: ApiRequest) {
        if (request.type != RequestType.WebSocket) return
        if (!request.url.startsWith("ws://") && !request.url.startsWith("wss://")) {
            updateState(error = "Inserisci un URL WebSocket valido: ws:// oppure wss://")
            return
        }
        // Cancels the previous jobs and closes the previous session so that two connections never
        // feed the same log.
        disconnect()
        connectJob = scope.launch {
            // Replaces the log with a single system entry, so each new connection starts with an
            // empty history.
            updateState(
                title = request.name,
                isLoading = true,
                entries = listOf(systemEntry("Connessione in corso…"))
            )
            try {
                val createdSession = client.webSocketSession(request.url)
                session = createdSession
                updateState(
                    title = request.name,
                    isLoading = false,
                    isConnected = true,
                    entries = mutableState.value.entries + systemEntry("Connesso a ${request.url}")
                )

                receiveJob = scope.launch {
                    // Reads from the captured session rather than the field, which disconnect may
                    // set to null while this loop runs.
                    val activeSession = createdSession
                    try {
                        for (frame in activeSession.incoming) {
                            when (frame) {
                                is Frame.Text -> addLog(
                                    type = LogType.Received,
                                    text = frame.readText()
                                )

                                is Frame.Binary -> addLog(
                                    type = LogType.Received,
                                    text = "<binary: ${frame.data.size} byte>"
                                )

                                is Frame.Close -> break

                                else -> Unit
                            }
                        }
                    } catch (throwable: Throwable) {
                        if (throwable !is CancellationException) {
                            updateState(error = throwable.message ?: "Connessione WebSocket interrotta.")
                        }
                    } finally {
                        session = null
                        // disconnect has already cleared isConnected when it cancels this job, so
                        // this check keeps the disconnect entry from being logged twice.
                        if (mutableState.value.isConnected) {
                            updateState(entries = mutableState.value.entries + systemEntry("Disconnesso"))
                        }
                    }
                }
            } catch (throwable: CancellationException) {
                // Connessione annullata: nessun errore da mostrare.
            } catch (throwable: Throwable) {
                session = null
                updateState(error = throwable.message ?: "Connessione WebSocket non riuscita.")
            }
        }
    }

    fun disconnect() {
        val currentSession = session
        connectJob?.cancel()
        receiveJob?.cancel()
        connectJob = null
        receiveJob = null
        session = null
        if (currentSession != null) {
            // close suspends, so it runs in its own coroutine and any failure is swallowed; it is
            // not tied to the cancelled jobs.
            scope.launch { runCatching { currentSession.close() } }
        }
        // Adds a log entry only if a connection was open or still opening, so calling this on an
        // idle state leaves the log unchanged.
        if (mutableState.value.isConnected || mutableState.value.isLoading) {
            updateState(entries = mutableState.value.entries + systemEntry("Disconnesso"))
        }
    }

    fun sendMessage(message: String) {
        if (message.isBlank()) return
        // Captures the session before launching, so the send goes to the session that existed when
        // the call was made.
        val currentSession = session ?: run {
            updateState(error = "Connetti il WebSocket prima di inviare un messaggio.")
            return
        }
        scope.launch {
            runCatching {
                currentSession.send(message)
            }.onSuccess {
                // A sent message is logged only after send returns without throwing.
                addLog(LogType.Sent, message)
            }.onFailure { throwable ->
                updateState(error = throwable.message ?: "Invio del messaggio non riuscito.")
            }
        }
    }

    /**
     * Passes isConnected through because updateState would otherwise reset it to false. The log
     * keeps at most the last 500 entries: with 500 stored, adding one drops the oldest.
     */
    private fun addLog(type: LogType, text: String) {
        updateState(
            isConnected = mutableState.value.isConnected,
            entries = (mutableState.value.entries + LogEntry(type, text)).takeLast(500)
        )
    }

    private fun systemEntry(text: String): LogEntry {
        return LogEntry(type = LogType.System, text = text)
    }

    /**
     * Every parameter left out falls back to its default, so a call that does not pass isLoading,
     * isConnected or error resets it to false or null. An error update therefore also marks the
     * connection as closed.
     */
    private fun updateState(
        title: String? = mutableState.value.title,
        isLoading: Boolean = false,
        isConnected: Boolean = false,
        entries: List<LogEntry> = mutableState.value.entries,
        error: String? = null
    ) {
        mutableState.value = WebSocketState(
            title = title,
            isLoading = isLoading,
            isConnected = isConnected,
            entries = entries,
            error = error
        )
    }
}
