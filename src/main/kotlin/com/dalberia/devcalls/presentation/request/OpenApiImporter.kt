/*
 * Turns a parsed OpenAPI or Swagger JSON document into a collection of importable requests and
 * environments. importOpenApi walks every path item and every operation key in it. For each
 * operation it merges path-level and operation-level parameters, resolves references and splits
 * them by location into header, query and path pairs filled with example values. Server entries
 * become environments that expose a baseUrl variable. When no server yields an environment, a
 * literal base URL is built instead.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

fun importOpenApi(root: JsonObject): ImportedApiCollection {
    val info = root["info"] as? JsonObject
    val name = info?.get("title").stringValue?.takeIf { it.isNotBlank() } ?: "Imported OpenAPI"
    val environments = parseServers(root, name)
    // If at least one environment exists, request URLs use the {{baseUrl}} placeholder so the
    // chosen environment supplies the host; otherwise a literal URL is built into every request.
    val baseUrl = if (environments.isEmpty()) buildBaseUrl(root) else "{{baseUrl}}"
    val paths = root["paths"] as? JsonObject
        ?: error("Il documento OpenAPI non contiene paths")

    val requests = mutableListOf<ImportedApiRequest>()
    paths.forEach { (path, rawPathItem) ->
        val pathItem = rawPathItem as? JsonObject ?: return@forEach
        val pathParameters = pathItem["parameters"].elementItems
        // Every key of the path item is tried as a method, and keys that methodFromName does not
        // map to a method are skipped.
        pathItem.forEach operation@{ (method, rawOperation) ->
            val httpMethod = method.uppercase().methodFromName() ?: return@operation
            val operation = rawOperation as? JsonObject ?: return@operation
            // Path-level parameters come first, then operation-level ones; nothing is
            // deduplicated, so a parameter declared at both levels appears twice.
            val parameters = (pathParameters + operation["parameters"].elementItems).map { parameter ->
                resolveRef(root, parameter)
            }
            val headers = parseParameters(parameters, "header", root)
            val query = parseParameters(parameters, "query", root)
            val pathParams = parseParameters(parameters, "path", root)
            val body = buildRequestBody(operation, parameters, pathItem, root)
            // If both summary and operationId are missing or blank, the title becomes, for
            // example, "GET /pets/{id}".
            val title = operation["summary"].stringValue?.takeIf { it.isNotBlank() }
                ?: operation["operationId"].stringValue?.takeIf { it.isNotBlank() }
                ?: "$httpMethod $path"
            val description = operation["description"].stringValue ?: ""
            val url = baseUrl.trimEnd('/') + "/" + path.trimStart('/')
            requests.add(
                ImportedApiRequest(
                    name = title,
                    description = description,
                    method = httpMethod,
                    url = url,
                    headers = headers,
                    queryParameters = query,
                    pathParameters = pathParams,
                    bodyKind = body.first,
                    body = body.second,
                ),
            )
        }
    }
    // The check only fails when no path item contained a recognised method with an object value.
    require(requests.isNotEmpty()) { "Il documento OpenAPI non contiene operazioni HTTP importabili" }
    return ImportedApiCollection(
        name = name,
        requests = requests,
        source = if (root["swagger"] != null) "Swagger" else "OpenAPI",
        environments = environments,
    )
}

fun buildBaseUrl(root: JsonObject): String {
    val servers = root["servers"] as? JsonArray
    val server = servers?.firstOrNull().elementObject
    val serverUrl = server?.get("url").stringValue
    // Server URL template variables are replaced with a placeholder host.
    if (!serverUrl.isNullOrBlank()) return Regex("\\{[^}]+}").replace(serverUrl, "localhost")

    val scheme = (root["schemes"] as? JsonArray)?.firstOrNull().stringValue ?: "https"
    val host = root["host"].stringValue ?: "localhost"
    val basePath = root["basePath"].stringValue ?: ""
    return "$scheme://$host/${basePath.trim('/')}".trimEnd('/')
}

/**
 * Each server with a non-blank url becomes one environment. Variables that have a default are
 * substituted into the URL and also exported next to baseUrl, while variables without a default
 * stay as literal {name} text.
 */
fun parseServers(root: JsonObject, title: String): List<ImportedApiEnvironment> =
    (root["servers"] as? JsonArray).orEmpty().mapNotNull { serverElement ->
        val server = serverElement.elementObject ?: return@mapNotNull null
        val rawUrl = server["url"].stringValue?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        val description = server["description"].stringValue?.trim() ?: ""
        val variables = server["variables"].elementObject.orEmpty().mapNotNull { (key, rawVariable) ->
            val default = rawVariable.elementObject?.get("default").stringValue
                ?: return@mapNotNull null
            key to default
        }
        val url = variables.fold(rawUrl) { value, (key, defaultValue) ->
            value.replace("{$key}", defaultValue)
        }
        // For example, title "Pets" with description "staging" gives "Pets - staging".
        val name = if (description.isBlank()) title else "$title - $description"
        ImportedApiEnvironment(
            name = name,
            variables = listOf("baseUrl" to url) + variables,
        )
    }

fun parseParameters(
    parameters: List<JsonElement>,
    location: String,
    root: JsonObject,
): List<Pair<String, String>> = parameters.mapNotNull { rawParameter ->
    val parameter = rawParameter as? JsonObject ?: return@mapNotNull null
    // Parameters whose location differs or that lack a name are dropped.
    if (parameter["in"].stringValue != location) return@mapNotNull null
    val name = parameter["name"].stringValue ?: return@mapNotNull null
    name to exampleValue(parameter, root)
}

/**
 * The value is taken from the first source present, in this order: example, the schema's resolved
 * example, default, then the first enum entry. If none of them is present, the result is an empty
 * string.
 */
fun exampleValue(parameter: JsonObject, root: JsonObject): String {
    val value = parameter["example"]
        ?: (parameter["schema"] as? JsonObject)?.let { resolveExample(it, root) }
        ?: parameter["default"]
        ?: (parameter["enum"] as? JsonArray)?.firstOrNull()
    return value?.elementToString() ?: ""
}
