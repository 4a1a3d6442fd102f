/*
 * Reads collection JSON into an ImportedApiCollection, choosing an importer from the document's
 * top-level keys. The app's own format is written by serializeCollection with a "devCalls" marker
 * key, so exported text fed back to parseCollection is handled by fromJsonObject. The remaining
 * functions are small JSON helpers and a content-type mapping that the importers can share.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Pretty-printing instance used only for producing text; all decoding here goes through the
 * default Json.
 */
internal val collectionFormat = Json { configureJson(this) }

/**
 * Requests are decoded one to one into ImportedRequest, keeping the decoded ApiRequest as source
 * and its folderId, so folder placement survives the round trip.
 */
internal fun fromJsonObject(json: JsonObject): ImportedApiCollection {
    // Unreadable folder data is ignored, unreadable requests are not
    val folders = runCatching {
        Json.decodeFromJsonElement(
            ListSerializer(RequestFolder.serializer()),
            json["folders"] ?: JsonArray(emptyList()),
        )
    }.getOrDefault(emptyList())
    val requests = Json.decodeFromJsonElement(
        ListSerializer(ApiRequest.serializer()),
        json["requests"] ?: JsonArray(emptyList()),
    )
    // A missing, null or non-primitive name falls back to the default title.
    val name = json["name"].asString() ?: "Dev Calls collection"
    return ImportedApiCollection(
        name,
        requests.map { request ->
            ImportedRequest(
                request.title,
                request.url,
                request.method,
                request.description,
                request.headers.map { it.key to it.value },
                request.queryParams.map { it.key to it.value },
                bodyType = request.bodyType,
                body = request.body,
                source = request,
                folderId = request.folderId,
            )
        },
        "Dev Calls",
        folders = folders.map { ImportedFolder(it.id, it.name, it.parentId) },
    )
}

// Detects the file format from its top-level keys
internal fun parseCollection(raw: String): ImportedApiCollection {
    // Blank input fails with IllegalArgumentException; malformed JSON or a non-object top level
    // throws from the next line.
    require(raw.isNotBlank()) { "Il file da importare è vuoto" }
    val json = Json.parseToJsonElement(raw).jsonObject
    // Checks run in order and the first match wins, so a document carrying both devCalls and item
    // keys is read as the app's own format, not as Postman.
    return when {
        json["devCalls"] != null -> fromJsonObject(json)
        json["openapi"] != null || json["swagger"] != null -> importOpenApiCollection(json)
        json["swaggerVersion"] != null -> importLegacySwaggerCollection(json)
        json["item"] is JsonArray -> importPostmanCollection(json)
        else -> error("Formato non riconosciuto: usa una collection Postman o un documento OpenAPI/Swagger JSON")
    }
}

internal fun serializeCollection(
    collection: RequestCollection,
    requests: List<ApiRequest>,
    folders: List<RequestFolder> = emptyList(),
): String {
    val obj = buildJsonObject {
        // The marker that parseCollection tests first.
        put("devCalls", "1")
        put("name", collection.name)
        put("folders", Json.encodeToJsonElement(ListSerializer(RequestFolder.serializer()), folders))
        put("requests", Json.encodeToJsonElement(ListSerializer(ApiRequest.serializer()), requests))
    }
    return collectionFormat.encodeToString(JsonObject.serializer(), obj)
}

/**
 * The first match wins, so order matters: "application/xhtml+xml" contains "xml" and maps to XML
 * before the html check, and "application/problem+json" maps to JSON. Null gives NONE, and an
 * unmatched value such as "text/plain" gives TEXT.
 */
internal fun parseContentType(value: String?): BodyType = when {
    value == null -> BodyType.NONE
    value.contains("json", ignoreCase = true) -> BodyType.JSON
    value.contains("xml", ignoreCase = true) -> BodyType.XML
    value.contains("html", ignoreCase = true) -> BodyType.HTML
    value.contains("x-www-form-urlencoded", ignoreCase = true) -> BodyType.FORM_URLENCODED
    value.contains("multipart", ignoreCase = true) -> BodyType.MULTIPART
    else -> BodyType.TEXT
}

/**
 * A primitive yields its bare content, so the string "a" becomes a without quotes. Arrays and
 * objects become pretty-printed JSON text.
 */
internal fun JsonElement.toJsonString(): String =
    (this as? JsonPrimitive)?.content ?: collectionFormat.encodeToString(JsonElement.serializer(), this)

internal fun JsonElement?.asArray(): List<JsonElement> =
    (this as? JsonArray)?.toList() ?: emptyList()

internal fun JsonElement?.asObject(): JsonObject? = this as? JsonObject

/**
 * JsonNull and non-primitives both give null.
 */
internal fun JsonElement?.asString(): String? = (this as? JsonPrimitive)?.contentOrNull

/**
 * The match is exact and case-sensitive, so "get" returns null unless an entry is named that way.
 */
internal fun findMethodByName(name: String): HttpMethod? = HttpMethod.entries.firstOrNull { it.name == name }

private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
}
