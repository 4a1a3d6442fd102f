/*
 * Reads and writes request collections as JSON. parseCollection chooses an importer from the
 * top-level keys of the root object, checking them in a fixed order. fromDevCalls and
 * exportCollection share one layout (devCalls marker, name, folders, requests), so an exported
 * file routes back to fromDevCalls when it is imported again. The small extensions at the end read
 * loosely typed JSON, and most of them return empty or null results when a value has an unexpected
 * shape.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Shared instance used for encoding in exportCollection and elementToString.
 */
val json = Json {
    ignoreUnknownKeys = true
}

fun parseCollection(text: String): ImportedApiCollection {
    if (text.isBlank()) throw IllegalArgumentException("Il file da importare è vuoto")
    // jsonObject throws if the root is not a JSON object, so a top-level array is rejected here.
    val root = Json.parseToJsonElement(text).jsonObject
    // Order decides ties: a document that has both devCalls and item is read as Dev Calls, and
    // openapi or swagger is checked before swaggerVersion.
    return when {
        root["devCalls"] != null -> fromDevCalls(root)
        root["openapi"] != null || root["swagger"] != null -> importOpenApi(root)
        root["swaggerVersion"] != null -> importSwaggerV1(root)
        root["item"] is JsonArray -> importCollection(root)
        else -> error("Formato non riconosciuto: usa una collection Postman o un documento OpenAPI/Swagger JSON")
    }
}

fun fromDevCalls(root: JsonObject): ImportedApiCollection {
    // Folders are optional: unreadable folder data falls back to no folders
    val nativeFolders = runCatching { Json.decodeFromJsonElement(ListSerializer(RequestFolder.serializer()), root["folders"] ?: JsonArray(emptyList())) }.getOrElse { emptyList() }
    // Unlike folders, a malformed requests array throws and aborts the whole import.
    val nativeRequests = Json.decodeFromJsonElement(ListSerializer(ApiRequest.serializer()), root["requests"] ?: JsonArray(emptyList()))
    val name = root["name"]?.stringValue ?: "Dev Calls collection"
    // Folders keep their original ids and parents, so each request's folderId still resolves; the
    // decoded request is also kept whole as nativeRequest next to its flattened header and query
    // pairs.
    return ImportedApiCollection(name = name, source = "Dev Calls", folders = nativeFolders.map { ImportedApiFolder(it.id, it.name, it.parentFolderId) }, requests = nativeRequests.map {
        ImportedApiRequest(it.name, it.description, it.method, it.url, it.headers.map { h -> h.key to h.value }, it.queryParameters.map { p -> p.key to p.value }, bodyKind = it.bodyKind, body = it.body, nativeRequest = it, folderId = it.folderId)
    })
}

fun exportCollection(collection: RequestCollection, requests: List<ApiRequest>, folders: List<RequestFolder> = emptyList()): String =
    json.encodeToString(JsonObject.serializer(), buildJsonObject {
        // parseCollection looks for this key to route the file back to fromDevCalls.
        put("devCalls", "1")
        put("name", collection.name)
        put("folders", Json.encodeToJsonElement(ListSerializer(RequestFolder.serializer()), folders))
        put("requests", Json.encodeToJsonElement(ListSerializer(ApiRequest.serializer()), requests))
    })

/**
 * Null or any non-array value gives an empty list.
 */
val JsonElement?.elementItems: List<JsonElement> get() = if (this is JsonArray) toList() else emptyList()
val JsonElement?.elementObject: JsonObject? get() = this as? JsonObject
/**
 * contentOrNull returns null for a JSON null literal as well as for non-primitives.
 */
val JsonElement?.stringValue: String? get() = (this as? JsonPrimitive)?.contentOrNull
/**
 * A primitive gives its raw content without quotes, so "abc" becomes abc; objects and arrays are
 * re-encoded as JSON text.
 */
fun JsonElement.elementToString(): String = if (this is JsonPrimitive) content else json.encodeToString(JsonElement.serializer(), this)
/**
 * The match is exact and case-sensitive, so "get" gives null.
 */
fun String.methodFromName(): HttpMethod? = HttpMethod.entries.firstOrNull { it.name == this }
/**
 * The first match wins: "application/problem+json" gives Json, "application/xhtml+xml" hits Xml
 * before Html, null gives None and an unmatched type gives Text.
 */
fun String?.bodyTypeFromMime(): BodyType = when {
    this == null -> BodyType.None
    contains("json", true) -> BodyType.Json
    contains("xml", true) -> BodyType.Xml
    contains("html", true) -> BodyType.Html
    contains("x-www-form-urlencoded", true) -> BodyType.FormUrlEncoded
    contains("multipart", true) -> BodyType.Multipart
    else -> BodyType.Text
}
