/*
 * Lists the protocols a request can use, serialized by constant name.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class RequestProtocol {
    HTTP,
    GraphQL,
    GRPC,
    WebSocket,
    SocketIO
}
