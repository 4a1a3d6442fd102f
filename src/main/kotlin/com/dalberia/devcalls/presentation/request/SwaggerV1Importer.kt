/*
 * Turns a parsed Swagger 1.x API declaration into an ImportedApiCollection. importSwaggerV1 walks
 * each api entry and its operations. For each operation it hands the parameter list to
 * collectParameters for headers, query and path values, and to bodyParameterInfo for the body.
 * Parameter values come from parameterDefaultValue, which tries documented values first and then
 * asks resolveSchema for a schema that resolveExample turns into a value. The root object is
 * passed down throughout so type names can be looked up in its models map, and malformed entries
 * are skipped instead of aborting the import.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.BodyType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Imports the requests declared by a Swagger 1.x API declaration. Swagger 1.x
 * has no request examples: concrete values, when present, come from documented
 * defaults/examples/allowable values or from model schemas, otherwise they are
 * left empty.
 */
internal fun importSwaggerV1(root: JsonObject): ImportedApiCollection {
    // Title precedence is a non-blank info.title, then resourcePath with its slashes trimmed (so
    // "/pets/" becomes "pets"), then a fixed fallback.
    val name = root["info"].elementObject
        ?.get("title")
        .stringValue
        ?.takeIf { it.isNotBlank() }
        ?: root["resourcePath"].stringValue?.trim('/')?.takeIf { it.isNotBlank() }
        ?: "Imported Swagger"
    val basePath = root["basePath"].stringValue?.takeIf { it.isNotBlank() }
        ?: "http://localhost"

    val requests = buildList {
        root["apis"].elementItems.forEach { apiElement ->
            val api = apiElement.elementObject ?: return@forEach
            val path = api["path"].stringValue ?: return@forEach
            api["operations"].elementItems.forEach { operationElement ->
                val operation = operationElement.elementObject ?: return@forEach
                val method = operation["method"].stringValue
                    ?: operation["httpMethod"].stringValue
                    ?: return@forEach
                // The name is upper-cased before lookup, so "get" and "GET" match, and an
                // unrecognised method drops only this operation.
                val requestMethod = method.uppercase().methodFromName() ?: return@forEach
                val parameters = operation["parameters"].elementItems
                    .mapNotNull { it.elementObject }

                // Each call filters the same list by location, so a parameter in any other
                // location, such as "form", lands in none of these lists.
                val headers = collectParameters(parameters, "header", root)
                val queryParameters = collectParameters(parameters, "query", root)
                val pathParameters = collectParameters(parameters, "path", root)
                val (bodyType, body) = bodyParameterInfo(operation, parameters, root)
                add(
                    ImportedApiRequest(
                        name = operation["summary"].stringValue
                            ?.takeIf { it.isNotBlank() }
                            ?: operation["nickname"].stringValue?.takeIf { it.isNotBlank() }
                            ?: "$requestMethod $path",
                        description = operation["notes"].stringValue.orEmpty(),
                        method = requestMethod,
                        url = "${basePath.trimEnd('/')}/${path.trimStart('/')}",
                        headers = headers,
                        queryParameters = queryParameters,
                        pathParameters = pathParameters,
                        bodyKind = bodyType,
                        body = body,
                    )
                )
            }
        }
    }
    // A document whose apis carry no usable operations ends here, which is what happens with a
    // resource listing.
    require(requests.isNotEmpty()) {
        "Il documento Swagger 1.x non contiene operazioni HTTP importabili; se è " +
            "un resource listing, importa le API declaration collegate"
    }
    return ImportedApiCollection(name, requests, "Swagger")
}

internal fun collectParameters(
    parameters: List<JsonObject>,
    location: String,
    root: JsonObject,
): List<Pair<String, String>> =
    parameters
        .mapNotNull { parameter ->
            val parameterLocation = parameter["paramType"].stringValue
                ?: parameter["in"].stringValue
            // The comparison ignores case, and a missing location never equals the requested one,
            // so such parameters are dropped.
            if (!parameterLocation.equals(location, ignoreCase = true)) {
                return@mapNotNull null
            }
            // Unnamed parameters are dropped, while duplicate names are kept in their original
            // order.
            parameter["name"].stringValue?.let { it to parameterDefaultValue(parameter, root) }
        }

internal fun parameterDefaultValue(parameter: JsonObject, root: JsonObject): String {
    // Precedence is defaultValue, default, example, first allowable value, schema example, then an
    // empty string; any present key wins, even one holding JSON null.
    parameter["defaultValue"]?.let { return it.elementToString() }
    parameter["default"]?.let { return it.elementToString() }
    parameter["example"]?.let { return it.elementToString() }

    val allowableValues = parameter["allowableValues"].elementObject
    // Only the first entry of allowableValues.values is used, and a values entry that is not an
    // array yields nothing.
    val allowableValue = (allowableValues?.get("values") as? JsonArray)?.firstOrNull()
    if (allowableValue != null) return allowableValue.elementToString()

    return resolveExample(resolveSchema(parameter, root), root)?.elementToString().orEmpty()
}

internal fun bodyParameterInfo(
    operation: JsonObject,
    parameters: List<JsonObject>,
    root: JsonObject,
): Pair<BodyType, String> {
    // Only the first body-located parameter counts; with none, the operation gets no body.
    val bodyParameter = parameters.firstOrNull { parameter ->
        val location = parameter["paramType"].stringValue
            ?: parameter["in"].stringValue
        location.equals("body", ignoreCase = true)
    } ?: return BodyType.None to ""

    // MIME type is the first operation-level consumes entry, then the first root-level one, then
    // JSON.
    val mimeType = (operation["consumes"] as? JsonArray)
        ?.firstOrNull()
        .stringValue
        ?: (root["consumes"] as? JsonArray)?.firstOrNull().stringValue
        ?: "application/json"
    val example = resolveExample(resolveSchema(bodyParameter, root), root)
    return mimeType.bodyTypeFromMime() to example?.elementToString().orEmpty()
}

internal fun resolveSchema(parameter: JsonObject, root: JsonObject): JsonObject {
    // Precedence is an explicit schema object, then a model named by type or dataType, then a
    // built primitive schema, and finally an empty object when no type is given.
    val explicitSchema = parameter["schema"] as? JsonObject
    if (explicitSchema != null) return explicitSchema

    val type = parameter["type"].stringValue
        ?: parameter["dataType"].stringValue
        ?: return buildJsonObject { }
    val models = root["models"].elementObject
    val namedModel = models?.get(type) as? JsonObject
    if (namedModel != null) return namedModel

    // For example, dataType "Long" becomes {"type":"number"}, "List" becomes an array schema, and
    // "String" becomes {"type":"string"}.
    return when (type.lowercase()) {
        "integer", "int", "long", "number", "double", "float" ->
            buildJsonObject { put("type", "number") }
        "boolean", "bool" ->
            buildJsonObject { put("type", "boolean") }
        "array", "list" -> buildJsonObject {
            // Items are copied only when they form an object, so an array without item details
            // gets no items key.
            put("type", "array")
            (parameter["items"] as? JsonObject)?.let { put("items", it) }
        }
        else -> buildJsonObject { put("type", type.lowercase()) }
    }
}
