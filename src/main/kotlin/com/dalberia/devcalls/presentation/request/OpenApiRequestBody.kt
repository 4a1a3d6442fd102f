/*
 * Produces sample request bodies and example values from OpenAPI 3 and Swagger 2 operation JSON.
 * buildRequestBody tries the operation's requestBody content first, then a Swagger 2 body
 * parameter, then formData parameters. consumesMediaTypes supplies the media type for the two
 * Swagger branches. Example values come from resolveExample, which walks schemas recursively and
 * follows local $ref pointers through resolveRef, carrying a set of visited refs so cycles end.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.BodyType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Builds a sample body as (type, text); an OpenAPI 3 content example wins, then a Swagger 2 "body"
 * parameter, then "formData" fields, else NONE with empty text.
 */
internal fun buildRequestBody(
    root: JsonObject,
    parameters: List<JsonElement>,
    pathItem: JsonObject,
    document: JsonObject,
): Pair<BodyType, String> {
    val requestBody = root["requestBody"] as? JsonObject
    val content = requestBody?.get("content") as? JsonObject
    // A media type containing "json" is preferred; otherwise the first declared key is used.
    val contentMediaType = content?.let { objectContent ->
        objectContent.keys.firstOrNull { it.contains("json", ignoreCase = true) } ?: objectContent.keys.firstOrNull()
    }
    // content is non-null here whenever contentMediaType is, because the media type was taken from
    // its keys.
    val contentSchema = contentMediaType?.let { content.get(it) as? JsonObject }
    // An explicit example on the media type wins over one built from its schema.
    val contentExample = contentSchema?.get("example")
        ?: (contentSchema?.get("schema") as? JsonObject)?.let { resolveExample(it, document) }
    // Both must be present, since a media type with no example or resolvable schema falls through
    // to the Swagger 2 paths.
    if (contentMediaType != null && contentExample != null) {
        return contentMediaType.bodyTypeFromMime() to contentExample.elementToString()
    }

    // Only the first object parameter with in "body" counts; non-object entries in the list are
    // skipped.
    val bodyParameter = parameters.filterIsInstance<JsonObject>().firstOrNull { it["in"].stringValue == "body" }
    val consumes = consumesMediaTypes(root, pathItem, document)
    // Uses the same json-first choice as the OpenAPI 3 branch: consumes ["text/xml",
    // "application/json"] picks application/json.
    val mediaType = consumes.firstOrNull { it.contains("json", ignoreCase = true) } ?: consumes.firstOrNull()
    if (bodyParameter != null) {
        val schema = bodyParameter["schema"] as? JsonObject
        val example = schema?.let { resolveExample(it, document) }
        // A body parameter always yields a body, possibly empty text when no example resolves.
        return (mediaType ?: "application/json").bodyTypeFromMime() to example?.let { it.elementToString() }.orEmpty()
    }

    val formParameters = parameters.filterIsInstance<JsonObject>().filter { it["in"].stringValue == "formData" }
    if (formParameters.isNotEmpty()) {
        // Fields are joined as name=value pairs separated by '&', with values from exampleValue
        // and no encoding. A field without a name contributes "=value".
        return (mediaType ?: "application/x-www-form-urlencoded").bodyTypeFromMime() to
            formParameters.joinToString("&") { "${it["name"].stringValue.orEmpty()}=${exampleValue(it, document)}" }
    }
    return BodyType.None to ""
}

/**
 * Operation-level "consumes" overrides the path item, which overrides the document; a non-array
 * value yields an empty list.
 */
internal fun consumesMediaTypes(root: JsonObject, pathItem: JsonObject, document: JsonObject): List<String> =
    ((root["consumes"] ?: pathItem["consumes"] ?: document["consumes"]) as? JsonArray)
        ?.mapNotNull { it.stringValue }
        ?: emptyList()

/**
 * Returns a sample value by trying, in order: example, default, the first enum entry, the $ref
 * target, an object built from properties, then a zero value for the declared type. For example,
 * {type: integer} gives 0 and {type: array, items: {type: string}} gives [""].
 */
internal fun resolveExample(
    schema: JsonObject,
    document: JsonObject,
    visitedRefs: Set<String> = emptySet(),
): JsonElement? {
    (schema["example"]?.let { return it })
    (schema["default"]?.let { return it })
    ((schema["enum"] as? JsonArray)?.firstOrNull()?.let { return it })

    // $ref is checked only after example, default and enum, so an example written next to a ref is
    // used instead of the ref.
    val ref = schema["\$ref"].stringValue
    if (ref != null) {
        // A ref already on this chain returns null, so self-referencing schemas stop instead of
        // recursing forever.
        if (ref in visitedRefs) return null
        // A ref that does not resolve to an object ends this branch with null.
        val resolved = resolveRef(document, schema) as? JsonObject ?: return null
        return resolveExample(resolved, document, visitedRefs + ref)
    }

    val properties = schema["properties"] as? JsonObject
    if (properties != null) {
        // Properties win over "type". Properties that resolve to null are left out, so an object
        // whose properties all resolve to nothing comes out as {}.
        return buildJsonObject {
            properties.forEach { (name, property) ->
                val propertySchema = property as? JsonObject ?: return@forEach
                // Properties share the caller's visited set, so sibling properties may each
                // resolve the same ref.
                val value = resolveExample(propertySchema, document, visitedRefs)
                if (value != null) put(name, value)
            }
        }
    }

    // A schema without "type" yields null; an array example holds one item, or is null when items
    // resolve to nothing.
    return when (schema["type"].stringValue ?: return null) {
        "object" -> buildJsonObject {}
        "array" -> (schema["items"] as? JsonObject)?.let { resolveExample(it, document, visitedRefs) }?.let { JsonArray(listOf(it)) }
        "string" -> JsonPrimitive("")
        "integer", "number" -> JsonPrimitive(0)
        "boolean" -> JsonPrimitive(false)
        else -> null
    }
}

// Follows a local "#/..." reference inside the document; returns the element itself when it cannot be resolved.
internal fun resolveRef(document: JsonObject, element: JsonElement): JsonElement {
    // Non-object elements, and objects without a string $ref, come back unchanged.
    val ref = (element as? JsonObject)?.get("\$ref").stringValue ?: return element
    // Only pointers into this same document are followed; any other reference is returned as it
    // is.
    if (!ref.startsWith("#/")) return element
    var current: JsonElement = document
    ref.removePrefix("#/").split('/').forEach { encodedSegment ->
        // JSON pointer escapes: "~1" is "/", "~0" is "~"
        val segment = encodedSegment
            .replace("~1", "/")
            .replace("~0", "~")
        // A missing key, or a step into a non-object, returns the original element rather than a
        // partial result. "#/components/schemas/Pet" reads components, then schemas, then Pet.
        current = (current as? JsonObject)?.get(segment) ?: return element
    }
    return current
}
