/*
 * Creates a new request for a chosen protocol and adds it to the view model's state.
 * createDefaultRequest delegates to createRequest with HTTP and no folder. createRequest launches
 * a coroutine on the view model's scope that builds the request with protocol-specific defaults,
 * saves it through saveUseCase, persists the selected collection's request list, and then selects
 * and opens the request in _state. Failures inside the coroutine are reported through
 * appendMessage instead of being rethrown.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.domain.model.RequestBodyKind
import com.dalberia.devcalls.domain.model.RequestProtocol
import io.ktor.http.ContentType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun RequestViewModel.createDefaultRequest() {
    createRequest(RequestProtocol.HTTP, null)
}

fun RequestViewModel.createRequest(
    protocol: RequestProtocol,
    folderId: String? = null
) {
    // The try only covers starting the coroutine; errors raised while it runs are caught by
    // runCatching below.
    try {
        scope.launch {
            runCatching {
                val current = _state.value
                val targetCollection = current.collections.find { it.id == current.selectedCollectionId }
                // Numbering counts every request in state, so with 3 existing requests a new HTTP
                // request is titled "HTTP Request 4".
                val number = current.requests.size + 1
                val title = "${protocolLabel(protocol)} $number"
                val defaultUrl = when (protocol) {
                    RequestProtocol.HTTP -> "https://jsonplaceholder.typicode.com/posts/1"
                    RequestProtocol.GraphQL -> "https://"
                    RequestProtocol.GRPC -> "localhost:50051"
                    RequestProtocol.WebSocket -> "wss://"
                    RequestProtocol.SocketIO -> "https://"
                }
                // The use case's result is overridden so that GraphQL gets POST and a JSON
                // Content-Type header, while the other protocols get GET and no headers.
                val defaultRequest: ApiRequest = createUseCase.create(
                    id = randomUuid(),
                    name = title,
                    url = defaultUrl,
                    protocol = protocol
                ).copy(
                    method = if (protocol == RequestProtocol.GraphQL) HttpMethod.POST else HttpMethod.GET,
                    headers = if (protocol == RequestProtocol.GraphQL) {
                        listOf(
                            KeyValueEntry(
                                id = randomUuid(),
                                key = "Content-Type",
                                value = ContentType.Application.Json.toString()
                            )
                        )
                    } else emptyList(),
                    bodyKind = when (protocol) {
                        // GraphQL and gRPC start with a JSON body kind; all other protocols start
                        // with no body.
                        RequestProtocol.GraphQL, RequestProtocol.GRPC -> RequestBodyKind.Json
                        else -> RequestBodyKind.None
                    },
                    body = when (protocol) {
                        // GraphQL starts with a JSON body holding an empty query and empty
                        // variables; gRPC starts with an empty JSON object.
                        RequestProtocol.GraphQL -> "{\"query\":\"query {\\n  \\n}\",\"variables\":{}}"
                        RequestProtocol.GRPC -> "{}"
                        else -> ""
                    },
                    collectionId = targetCollection?.id,
                    folderId = folderId
                )
                saveUseCase.execute(defaultRequest)
                // Runs only when a collection was selected: any state entry with the new id is
                // dropped and the new request is appended before the list is persisted.
                defaultRequest.collectionId?.let { collectionId ->
                    val collectionRequests = _state.value.requests
                        .filterNot { it.id == defaultRequest.id } + defaultRequest
                    persistCollectionRequests(collectionId, collectionRequests)
                }
                // distinct stops the id from appearing twice among the open requests, and the
                // section switches to Collections.
                _state.update {
                    it.copy(
                        selectedRequestId = defaultRequest.id,
                        openRequestIds = (
                            it.openRequestIds + defaultRequest.id
                            ).distinct(),
                        activeWorkspaceSection = RequestSection.Collections
                    )
                }
                appendMessage("Request added to ${targetCollection?.name ?: "workspace"}: $title")
            }.onFailure { throwable ->
                appendMessage(
                    "Impossibile creare la richiesta ${protocolLabel(protocol)}: ${throwable.message ?: throwable::class.simpleName.orEmpty()}"
                )
            }
        }
    } catch (_: LinkageError) {
        // Stale classes left behind by a hot reload surface as a LinkageError.
        appendMessage("L'app è stata aggiornata con Hot Reload: riavvia completamente Dev Calls.")
    }
}

/**
 * Display name used both in new request titles and in the failure message.
 */
fun protocolLabel(protocol: RequestProtocol): String = when (protocol) {
    RequestProtocol.HTTP -> "HTTP Request"
    RequestProtocol.WebSocket -> "WebSocket"
    RequestProtocol.GraphQL -> "GraphQL"
    RequestProtocol.GRPC -> "gRPC"
    RequestProtocol.SocketIO -> "Socket.IO"
}
