/*
 * Turns stored requests into parts of an OpenAPI document. buildRequestBodySchema maps the body
 * kind to a single media type and attaches a schema and an example. It uses toOpenApiSchema to
 * infer JSON schemas from a sample body. buildSecurityScheme writes the request's auth scheme into
 * a map the caller passes in and returns the matching security requirement. Calling it for many
 * requests with one map gathers every auth kind, and a later request overwrites an earlier entry
 * of the same kind.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiKeyLocation
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.OAuth2FlowType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Builds an OpenAPI request body object for [request], or returns null when the request
 * carries no body or uses a method without one.
 */
internal fun buildRequestBodySchema(request: ApiRequest): JsonObject? {
    // GET, OPTIONS and HEAD never get a request body in the output, even when one is stored on the
    // request.
    if (request.bodyKind == BodyType.None || request.method in listOf(HttpMethod.GET, HttpMethod.OPTIONS, HttpMethod.HEAD)) return null
    // FileUpload falls to text/plain here along with Text, whereas getMimeType gives it
    // octet-stream.
    val contentType = when (request.bodyKind) {
        BodyType.Json, BodyType.GraphQl -> "application/json"
        BodyType.Xml -> "application/xml"
        BodyType.Html -> "text/html"
        BodyType.Multipart -> "multipart/form-data"
        BodyType.FormUrlEncoded -> "application/x-www-form-urlencoded"
        BodyType.Binary -> "application/octet-stream"
        else -> "text/plain"
    }
    // JSON bodies get a schema derived from their content; unparsable JSON falls back to a plain object
    val schema = if (request.bodyKind == BodyType.Json) {
        // Unparsable JSON still yields a schema, and the example below then falls back to the raw
        // body text as a string.
        runCatching { toOpenApiSchema(Json.parseToJsonElement(request.body)) }.getOrElse { buildJsonObject { put("type", "object") } }
    } else {
        // Every kind other than Json, GraphQl included, is described as a plain string.
        buildJsonObject { put("type", "string") }
    }
    return buildJsonObject {
        // Whenever a body object is returned, it is marked required.
        put("required", true)
        putJsonObject("content") {
            putJsonObject(contentType) {
                put("schema", schema)
                // A blank body omits the example and keeps only the schema.
                if (request.body.isNotBlank()) {
                    put(
                        "example",
                        if (request.bodyKind == BodyType.Json) {
                            // The body is parsed again for the example, so valid JSON appears as
                            // structured JSON and invalid JSON as its raw text.
                            runCatching { Json.parseToJsonElement(request.body) }.getOrElse { JsonPrimitive(request.body) }
                        } else JsonPrimitive(request.body)
                    )
                }
            }
        }
    }
}

/** Derives an OpenAPI schema from the shape of a sample JSON value. */
fun toOpenApiSchema(element: JsonElement): JsonObject = when (element) {
    is JsonObject -> buildJsonObject {
        // Each property's schema is built recursively. {"id": 1, "tags": ["a"], "ok": true, "r":
        // 1.5} gives id integer, tags array of string, ok boolean and r number.
        put("type", "object")
        put("properties", JsonObject(element.mapValues { (_, value) -> toOpenApiSchema(value) }))
    }

    is JsonArray -> buildJsonObject {
        put("type", "array")
        // Only the first element shapes "items". An empty array gets no "items" at all, and mixed
        // arrays are described by their first element alone.
        element.firstOrNull()?.let { first -> put("items", toOpenApiSchema(first)) }
    }

    // A null sample gives no type, only nullable, since its real type cannot be inferred.
    JsonNull -> buildJsonObject { put("nullable", true) }

    is JsonPrimitive -> buildJsonObject {
        // A quoted JSON string is always typed "string", even when its text looks like a number or
        // boolean; a primitive that none of the later checks accepts also ends up as "string".
        put("type", if (element.isString) "string" else if (element.booleanOrNull != null) "boolean" else if (element.longOrNull != null) "integer" else if (element.doubleOrNull != null) "number" else "string")
    }
}

/**
 * Registers the security scheme used by [request] in [securitySchemes] and returns the
 * matching security requirement, or null when the request has no authentication.
 */
internal fun buildSecurityScheme(
    request: ApiRequest,
    securitySchemes: MutableMap<String, JsonObject>,
): JsonObject? {
    // The when both picks the scheme key and, as a side effect, stores the scheme's definition
    // under it.
    val schemeName = when (val auth = request.authConfig) {
        // Returning here leaves the whole function, so no scheme is registered for unauthenticated
        // requests.
        AuthConfig.None -> return null
        is AuthConfig.Basic -> "basicAuth".also {
            // Each scheme kind uses one fixed key, so every request with the same auth kind shares
            // a single entry and repeated calls simply overwrite it.
            securitySchemes[it] = buildJsonObject {
                // Basic and bearer entries carry only the scheme kind, with no credentials.
                put("type", "http")
                put("scheme", "basic")
            }
        }

        is AuthConfig.Bearer -> "bearerAuth".also {
            securitySchemes[it] = buildJsonObject {
                put("type", "http")
                put("scheme", "bearer")
            }
        }

        is AuthConfig.ApiKey -> "apiKeyAuth".also {
            // The key "apiKeyAuth" is fixed, so a later request with a different key name or
            // location replaces the entry an earlier one stored in the shared map.
            securitySchemes[it] = buildJsonObject {
                // The entry's name is auth.key. Its "in" is header for ApiKeyLocation.Header and
                // query for any other location.
                put("type", "apiKey")
                put("name", auth.key)
                put("in", if (auth.location == ApiKeyLocation.Header) "header" else "query")
            }
        }

        is AuthConfig.OAuth2 -> "oauth2Auth".also {
            securitySchemes[it] = buildJsonObject {
                // Each call writes exactly one flow, named after the grant type, so the stored
                // scheme holds only the flow of the last OAuth2 request mapped.
                put("type", "oauth2")
                putJsonObject("flows") {
                    putJsonObject(
                        when (auth.grantType) {
                            OAuth2FlowType.AuthorizationCode -> "authorizationCode"
                            OAuth2FlowType.ClientCredentials -> "clientCredentials"
                            OAuth2FlowType.Password -> "password"
                        }
                    ) {
                        // Only the authorization-code flow carries an authorization URL; the other
                        // flows need just the token URL.
                        if (auth.grantType == OAuth2FlowType.AuthorizationCode) {
                            put("authorizationUrl", auth.authorizationUrl)
                        }
                        // tokenUrl is written for every grant type, the authorization-code flow
                        // included.
                        put("tokenUrl", auth.accessTokenUrl)
                        // scopes are stored as one space-separated string
                        putJsonObject("scopes") {
                            // Splitting on single spaces leaves empty pieces for repeated spaces,
                            // which the filter drops. "read  write" gives the scopes read and
                            // write, and duplicate scopes collapse into one key.
                            auth.scope.split(' ').filter(String::isNotBlank).forEach { scope ->
                                put(scope, "")
                            }
                        }
                    }
                }
            }
        }
    }
    // Security requirement referencing the scheme with no required scopes
    return buildJsonObject {
        // An empty list means the scheme is required without demanding any particular scopes.
        put(schemeName, JsonArray(emptyList()))
    }
}
