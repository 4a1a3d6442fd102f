/*
 * Turns a request collection and its requests into an OpenAPI 3.0.3 JSON string. Each request
 * becomes one operation filed under its URL path and lowercased method, with query and header
 * parameters, an optional request body and security entry, and a fixed 200 response. Paths keep
 * first-seen order. The securitySchemes map is handed to buildSecurityScheme for every request and
 * is written under components only if it ends up non-empty.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun toOpenApiJson(collection: RequestCollection, requests: List<ApiRequest>): String {
    val paths = linkedMapOf<String, MutableMap<String, JsonObject>>()
    val securitySchemes = linkedMapOf<String, JsonObject>()

    requests.forEach { request ->
        val operation = buildJsonObject {
            put("summary", request.name)
            request.description.takeIf { it.isNotBlank() }?.let { put("description", it) }
            if (request.tags.isNotEmpty()) {
                put("tags", buildJsonArray { request.tags.forEach { add(JsonPrimitive(it)) } })
            }
            val parameters = buildParameters(request)
            if (parameters.isNotEmpty()) {
                put("parameters", JsonArray(parameters))
            }
            buildRequestBodySchema(request)?.let { put("requestBody", it) }
            buildSecurityScheme(request, securitySchemes)?.let { put("security", buildJsonArray { add(it) }) }
            put("responses", buildJsonObject { put("200", buildJsonObject { put("description", "Successful response") }) })
        }
        val path = buildPath(request)
        // The inner map is keyed by method, so a later request with the same path and method
        // replaces the earlier operation.
        paths.getOrPut(path) { linkedMapOf() }[request.method.name.lowercase()] = operation
    }

    val document = buildJsonObject {
        put("openapi", "3.0.3")
        put("info", buildJsonObject {
            put("title", collection.name)
            put("version", "1.0.0")
        })
        put("paths", buildJsonObject {
            paths.forEach { (path, methods) -> put(path, buildJsonObject { methods.forEach { put(it.key, it.value) } }) }
        })
        if (securitySchemes.isNotEmpty()) {
            put("components", buildJsonObject { put("securitySchemes", JsonObject(securitySchemes)) })
        }
    }
    return json.encodeToString(JsonObject.serializer(), document)
}

fun buildPath(request: ApiRequest): String {
    val withoutQuery = request.url.substringBefore('?').substringBefore('#')
    val pathAndQuery = withoutQuery.substringAfter("://", withoutQuery).substringAfter('/', "")
    return ("/" + pathAndQuery.trimStart('/')).ifBlank { "/" }
}

/**
 * Query parameters come first, then headers. Each list keeps only enabled entries with a non-blank
 * key, and every entry becomes an optional string parameter.
 */
fun buildParameters(request: ApiRequest): List<JsonObject> =
    request.queryParameters.filter { it.enabled && it.key.isNotBlank() }
        .map { buildParameter(it.key, "query", it.description) } +
        request.headers.filter {
            // Content-Type is excluded in any letter case, since OpenAPI ignores a header
            // parameter with that name.
            it.enabled && it.key.isNotBlank() && !it.key.equals("Content-Type", ignoreCase = true)
        }.map { buildParameter(it.key, "header", it.description) }

fun buildParameter(name: String, location: String, description: String): JsonObject =
    buildJsonObject {
        put("name", name)
        put("in", location)
        put("required", false)
        if (description.isNotBlank()) put("description", description)
        put("schema", buildJsonObject { put("type", "string") })
    }
