/*
 * Helpers for building an outgoing HTTP call from an ApiRequest. They map the domain method to a
 * Ktor method, decide whether a method carries a body, derive a Content-Type from the body kind,
 * Base64-encode text or bytes and label the auth setting for display. All are pure functions of
 * their arguments, and resolveContentType and hasBody share supportsBody, so both agree on which
 * methods carry a body.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import io.ktor.http.ContentType

/**
 * The when covers every domain constant and is used as an expression, so adding a method to the
 * enum stops this from compiling until the new method is mapped.
 */
fun toHttpMethod(method: HttpMethod): io.ktor.http.HttpMethod = when (method) {
    HttpMethod.GET -> io.ktor.http.HttpMethod.Get
    HttpMethod.POST -> io.ktor.http.HttpMethod.Post
    HttpMethod.PUT -> io.ktor.http.HttpMethod.Put
    HttpMethod.PATCH -> io.ktor.http.HttpMethod.Patch
    HttpMethod.DELETE -> io.ktor.http.HttpMethod.Delete
    HttpMethod.OPTIONS -> io.ktor.http.HttpMethod.Options
    HttpMethod.HEAD -> io.ktor.http.HttpMethod.Head
    // TRACE, CONNECT and QUERY have no predefined Ktor constant and are built from the method
    // name.
    HttpMethod.TRACE -> io.ktor.http.HttpMethod("TRACE")
    HttpMethod.CONNECT -> io.ktor.http.HttpMethod("CONNECT")
    HttpMethod.QUERY -> io.ktor.http.HttpMethod("QUERY")
}

/**
 * GET, HEAD, OPTIONS, TRACE and CONNECT never carry a body or a derived content type.
 */
private fun supportsBody(method: HttpMethod): Boolean = method in setOf(
    HttpMethod.POST,
    HttpMethod.PUT,
    HttpMethod.PATCH,
    HttpMethod.DELETE,
    HttpMethod.QUERY,
)

/**
 * Content type derived from the body type; null when any Content-Type header is present.
 */
fun resolveContentType(request: ApiRequest): ContentType? {
    // Any Content-Type header counts here, even disabled or blank ones, so a disabled header still
    // blocks the derived type.
    val hasExplicitContentType = request.headers.any {
        it.key.equals("Content-Type", ignoreCase = true)
    }
    if (hasExplicitContentType) return null

    // A blank body yields no content type, matching execute, which skips setting a blank body.
    return if (supportsBody(request.method) && request.body.isNotBlank()) {
        // Example: a POST with bodyKind Json, body "{}" and no Content-Type header yields
        // application/json, while the same request sent as a GET yields null.
        when (request.bodyKind) {
            BodyType.Json -> ContentType.Application.Json
            BodyType.Xml -> ContentType.Application.Xml
            BodyType.Text -> ContentType.Text.Plain
            BodyType.Html -> ContentType.Text.Html
            BodyType.Binary -> ContentType.Application.OctetStream
            // Multipart and None return null, so no Content-Type is derived for them.
            BodyType.Multipart -> null
            BodyType.FormUrlEncoded -> ContentType.Application.FormUrlEncoded
            // GraphQL is sent as a JSON payload.
            BodyType.GraphQl -> ContentType.Application.Json
            BodyType.FileUpload -> ContentType.Application.OctetStream
            BodyType.None -> null
        }
    } else null
}

/**
 * Public view of supportsBody, so callers decide whether to attach a body using the same five
 * methods as resolveContentType.
 */
fun hasBody(method: HttpMethod): Boolean = supportsBody(method)

fun base64Encode(text: String): String {
    // Uses the standard Base64 alphabet with padding, e.g. "u:p" becomes "dTpw".
    return kotlin.io.encoding.Base64.Default.encode(text.encodeToByteArray())
}

/**
 * Same encoding as the text overload, applied to the raw bytes as given.
 */
fun base64Encode(bytes: ByteArray): String {
    return kotlin.io.encoding.Base64.Default.encode(bytes)
}

/**
 * Short human-readable description of the configured auth.
 */
fun describeAuth(config: AuthConfig): String = when (config) {
    // API key labels append the location enum constant's name as declared, and OAuth 2.0 labels
    // append grantTypeLabel's text.
    AuthConfig.None -> "None"
    is AuthConfig.Bearer -> "Bearer"
    is AuthConfig.Basic -> "Basic"
    is AuthConfig.ApiKey -> "API Key ${config.location.name}"
    is AuthConfig.OAuth2 -> "OAuth 2.0 ${grantTypeLabel(config.grantType)}"
}
