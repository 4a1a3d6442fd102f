/*
 * Serializable enum of five request protocols; renaming a constant changes its serialized form.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class RequestProtocol {
    HTTP,
    GraphQL,
    GRPC,
    WebSocket,
    SocketIO,
}
