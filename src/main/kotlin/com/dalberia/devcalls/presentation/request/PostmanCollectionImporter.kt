/*
 * Converts a parsed Postman collection JSON tree into the app's import model: requests, a flat
 * folder list and an optional environment built from collection variables. parseCollection reads
 * the root, then parseItems walks the nested item tree, appending folders to one shared mutable
 * list and passing the effective auth down so that each folder or request can override it or keep
 * it. Each leaf item goes through parseRequest, which hands body conversion to parseBody and auth
 * conversion to parseAuth.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiKeyLocation
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.OAuth2ClientAuthentication
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.domain.model.OAuth2FlowType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Converts a Postman collection document into imported requests, folders and enabled collection variables.
 */
internal fun parseCollection(root: JsonObject): ImportedApiCollection {
    val info = root["info"].elementObject
    // A missing info object or a blank name falls back to the fixed default.
    val name = info?.get("name").stringValue?.ifBlank { null } ?: "Imported collection"
    val folders = mutableListOf<ImportedApiFolder>()
    // A root auth of "inherit" also yields null here, so it ends up as None.
    val collectionAuth = parseAuth(root["auth"]) ?: AuthConfig.None
    // Starting with path "root" and no parent gives top-level folders ids like "root/0", and a
    // third child inside that folder gets "root/0/2".
    val requests = parseItems(root["item"]?.jsonArray ?: JsonArray(emptyList()), null, "root", folders, collectionAuth)
    val collectionVariables = root["variable"].elementItems.mapNotNull { variableElement ->
        val variable = variableElement.elementObject ?: return@mapNotNull null
        // Disabled variables are dropped entirely rather than carried over as disabled entries.
        if (variable["disabled"].bool == true) return@mapNotNull null
        // Keys are trimmed, and entries whose key is then empty are skipped.
        val key = variable["key"].stringValue?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        // A missing value becomes an empty string, and a value that is not a string goes through
        // elementToString.
        key to (variable["value"]?.let { value -> value.stringValue ?: value.elementToString() } ?: "")
    }
    // The environment takes the collection name and exists only if at least one variable survived
    // the filters above.
    val environment = if (collectionVariables.isEmpty()) emptyList() else listOf(ImportedApiEnvironment(name, collectionVariables))
    return ImportedApiCollection(name, requests, "Postman", environment, folders)
}

/**
 * Recurses through folders and returns every request in the subtree, flattened in document order,
 * while each folder is appended to the shared list before any of its children. Each element must
 * be a JSON object, because jsonObject throws otherwise.
 */
internal fun parseItems(items: JsonArray, parentFolderId: String?, path: String, folders: MutableList<ImportedApiFolder>, inherited: AuthConfig): List<ImportedApiRequest> {
    val imported = mutableListOf<ImportedApiRequest>()
    items.forEachIndexed { index, element ->
        val item = element.jsonObject
        // An item with an "item" array is treated as a folder even if it also has a "request".
        val nested = item["item"]?.jsonArray
        if (nested != null) {
            // Folder ids are their index path from the collection root.
            val itemPath = "$path/$index"
            val folderName = item["name"].stringValue?.ifBlank { null } ?: "Folder"
            // The folder's path id also becomes the parent id and path prefix for everything
            // beneath it.
            folders += ImportedApiFolder(itemPath, folderName, parentFolderId)
            // A null from parseAuth, meaning no auth or "inherit", keeps the auth passed down from
            // above.
            val folderAuth = parseAuth(item["auth"]) ?: inherited
            imported += parseItems(nested, itemPath, itemPath, folders, folderAuth)
        } else {
            // Items that have neither child items nor a request are skipped without error.
            val request = item["request"]?.let { requestElement ->
                parseRequest(item, requestElement, parentFolderId, inherited)
            }
            request?.let { imported += it }
        }
    }
    return imported
}

private fun parseRequest(item: JsonObject, requestElement: JsonElement, parentFolderId: String?, inherited: AuthConfig): ImportedApiRequest {
    // A request may be given as a bare URL instead of an object.
    val request = requestElement.elementObject ?: JsonObject(mapOf("url" to requestElement))
    // Falls back to GET when the method is missing or methodFromName yields null.
    val method = request["method"].stringValue?.uppercase()?.let { it.methodFromName() } ?: HttpMethod.GET
    val urlElement = request["url"]
    val urlObject = urlElement.elementObject
    // An object URL uses its "raw" field, and a string URL is used as is; neither gives an empty
    // URL.
    val rawUrl = if (urlElement is JsonObject) urlElement["raw"].stringValue else urlElement.stringValue
    val url = rawUrl ?: ""
    // The third value records the disabled flag, so disabled parameters stay in the list and are
    // also collected, by their encoded key, into disabledQueryKeys.
    val queryWithDisabled = urlObject?.get("query").elementItems.mapNotNull { queryElement ->
        val query = queryElement.elementObject ?: return@mapNotNull null
        val key = query["key"].stringValue ?: return@mapNotNull null
        Triple(encodeQuery(key), encodeQuery(query["value"].stringValue ?: ""), query["disabled"].bool == true)
    }
    // Path variables keep their key and value as written, without encodeQuery.
    val path = urlObject?.get("variable").elementItems.mapNotNull { variableElement ->
        val variable = variableElement.elementObject ?: return@mapNotNull null
        val key = variable["key"].stringValue ?: return@mapNotNull null
        key to (variable["value"].stringValue ?: "")
    }
    // Headers follow the same shape as the query entries but are not encoded.
    val headerWithDisabled = request["header"].elementItems.mapNotNull { headerElement ->
        val header = headerElement.elementObject ?: return@mapNotNull null
        val key = header["key"].stringValue ?: return@mapNotNull null
        Triple(key, header["value"].stringValue ?: "", header["disabled"].bool == true)
    }
    // The full header list is passed so parseBody can read an enabled Content-Type.
    val body = parseBody(request["body"].elementObject, headerWithDisabled)
    val authConfig = parseAuth(request["auth"]) ?: inherited
    return ImportedApiRequest(
        name = item["name"].stringValue?.ifBlank { null } ?: "$method request",
        description = parseDescription(request["description"]),
        method = method,
        url = url,
        headers = headerWithDisabled.map { (key, value, _) -> key to value },
        queryParameters = queryWithDisabled.map { (key, value, _) -> key to value },
        pathParameters = path,
        bodyKind = body.kind,
        body = body.text,
        folderId = parentFolderId,
        authConfig = authConfig,
        disabledHeaderKeys = headerWithDisabled.filter { it.third }.mapTo(mutableSetOf()) { it.first },
        disabledQueryKeys = queryWithDisabled.filter { it.third }.mapTo(mutableSetOf()) { it.first },
        multipartFields = body.multipartFields,
    )
}

/**
 * Holds the body text for raw, GraphQL and urlencoded modes; multipart bodies carry their fields
 * here and leave the text empty.
 */
private data class PostmanBody(val kind: BodyType, val text: String, val multipartFields: List<KeyValueEntry> = emptyList())

private fun parseBody(bodyObject: JsonObject?, headers: List<Triple<String, String, Boolean>>): PostmanBody {
    if (bodyObject == null) return PostmanBody(BodyType.None, "")
    /**
     * A body marked disabled imports as no body at all.
     */
    if (bodyObject["disabled"].bool == true) return PostmanBody(BodyType.None, "")
    when (bodyObject["mode"].stringValue) {
        "graphql" -> {
            val graphql = bodyObject["graphql"].elementObject
            val query = graphql?.get("query").stringValue ?: ""
            // Blank variables are left out of the envelope.
            val variables = graphql?.get("variables").stringValue?.takeIf { it.isNotBlank() }
            // Variables that are not valid JSON are kept as a plain string.
            val envelope = buildJsonObject { put("query", query); variables?.let { put("variables", runCatching { Json.parseToJsonElement(it) }.getOrDefault(JsonPrimitive(it))) } }
            // A blank query gives no body even when variables exist; otherwise query "{ me }" with
            // variables "{\"a\":1}" becomes an object with the query string and variables as the
            // JSON object {"a":1}, while variables "x" stay as the string "x".
            return PostmanBody(if (query.isBlank()) BodyType.None else BodyType.GraphQl, if (query.isBlank()) "" else collectionFormat.encodeToString(JsonObject.serializer(), envelope))
        }
        "formdata" -> {
            val fields = bodyObject["formdata"].elementItems.mapNotNull { fieldElement ->
                val field = fieldElement.elementObject ?: return@mapNotNull null
                val key = field["key"].stringValue ?: return@mapNotNull null
                // File fields take "src" when it is a string, otherwise the first entry of an
                // array "src"; text fields take "value".
                val value = if (field["type"].stringValue == "file") field["src"]?.let { source -> source.stringValue ?: source.elementItems.firstOrNull().stringValue } ?: "" else field["value"].stringValue ?: ""
                // Each field gets a fresh id, and disabled fields are kept with enabled set to
                // false, unlike urlencoded parameters, which are dropped.
                KeyValueEntry(randomUuid(), key, value, enabled = field["disabled"].bool != true)
            }
            return PostmanBody(if (fields.isEmpty()) BodyType.None else BodyType.Multipart, "", fields)
        }
        "urlencoded" -> {
            val parameters = bodyObject["urlencoded"].elementItems.mapNotNull { parameterElement ->
                val parameter = parameterElement.elementObject ?: return@mapNotNull null
                if (parameter["disabled"].bool == true) return@mapNotNull null
                val key = parameter["key"].stringValue ?: return@mapNotNull null
                val value = parameter["value"].stringValue ?: ""
                "${encodeForm(key)}=${encodeForm(value)}"
            }
            // Parameters are joined as "k1=v1&k2=v2"; an empty result means no body.
            val encoded = parameters.joinToString("&")
            return PostmanBody(if (encoded.isBlank()) BodyType.None else BodyType.FormUrlEncoded, encoded)
        }
        else -> Unit
    }
    /**
     * Raw mode, a missing mode and any other mode not handled above all land here.
     */
    val raw = bodyObject["raw"].stringValue ?: ""
    if (raw.isBlank()) return PostmanBody(BodyType.None, "")
    val options = bodyObject["options"].elementObject?.get("raw").elementObject
    val language = options?.get("language").stringValue
    /**
     * The Content-Type is taken from the first enabled header whose name matches
     * case-insensitively.
     */
    val contentType = headers.firstOrNull { (key, _, disabled) -> !disabled && key.equals("Content-Type", ignoreCase = true) }?.second
    /**
     * The language match ignores case, and any unlisted language falls through to the header and
     * content checks.
     */
    val explicit = when (language?.lowercase()) {
        "json" -> BodyType.Json
        "xml" -> BodyType.Xml
        "html" -> BodyType.Html
        "text", "javascript" -> BodyType.Text
        else -> null
    }
    // Without an explicit language, a specific Content-Type wins over guessing from the content.
    return PostmanBody(explicit ?: contentType?.bodyTypeFromMime()?.takeIf { it != BodyType.Text } ?: detectBodyType(raw), raw)
}

/**
 * Looks only at the first non-whitespace character without parsing, so "[1,2]" gives Json, "<a/>"
 * gives Xml and "hello" gives Text.
 */
private fun detectBodyType(text: String): BodyType {
    val trimmed = text.trim()
    return when {
        trimmed.startsWith("{") || trimmed.startsWith("[") -> BodyType.Json
        trimmed.startsWith("<") -> BodyType.Xml
        else -> BodyType.Text
    }
}

/**
 * Returns null for a missing or non-object auth, a missing type or "inherit", which callers treat
 * as inheriting; unknown types map to None and so block inheritance.
 */
private fun parseAuth(element: JsonElement?): AuthConfig? {
    val auth = element.elementObject ?: return null
    val type = auth["type"].stringValue ?: return null
    // Parameters come either as a key/value list or as a plain object under the auth type.
    fun param(key: String): String? {
        // The list form is searched first for an entry with a matching key and a string value;
        // only if none is found is the object form read.
        val parameters = auth[type] ?: return null
        return parameters.elementItems.firstNotNullOfOrNull { parameterElement ->
            val parameter = parameterElement.elementObject ?: return@firstNotNullOfOrNull null
            if (parameter["key"].stringValue == key) parameter["value"]?.stringValue else null
        } ?: parameters.elementObject?.get(key).stringValue
    }
    return when (type) {
        "basic" -> AuthConfig.Basic(param("username") ?: "", param("password") ?: "")
        "bearer" -> AuthConfig.Bearer(param("token") ?: "")
        "oauth2" -> {
            val grantType = param("grant_type")
            // A missing or unrecognised grant type becomes the authorization code flow.
            val flow = when (grantType) {
                "client_credentials" -> OAuth2FlowType.ClientCredentials
                "password", "password_credentials" -> OAuth2FlowType.Password
                else -> OAuth2FlowType.AuthorizationCode
            }
            // Only loopback http redirect URIs are imported.
            val redirectUri = param("redirect_uri").orEmpty().let { candidate -> if (isLocalHttpUrl(candidate)) candidate else "" }
            // Client authentication is BasicHeader unless the parameter is exactly "body", and the
            // header prefix defaults to "Bearer".
            AuthConfig.OAuth2(
                grantType = flow,
                accessTokenUrl = param("accessTokenUrl") ?: "",
                authorizationUrl = param("authUrl") ?: "",
                redirectUri = redirectUri,
                clientId = param("clientId") ?: "",
                clientSecret = param("clientSecret") ?: "",
                scope = param("scope") ?: "",
                audience = param("audience") ?: "",
                username = param("username") ?: "",
                password = param("password") ?: "",
                clientAuthentication = if (param("client_authentication") == "body") OAuth2ClientAuthentication.Body else OAuth2ClientAuthentication.BasicHeader,
                headerPrefix = param("headerPrefix") ?: "Bearer",
            )
        }
        "apikey" -> AuthConfig.ApiKey(param("key") ?: "", param("value") ?: "", if (param("in") == "query") ApiKeyLocation.Query else ApiKeyLocation.Header)
        "inherit" -> null
        "noauth" -> AuthConfig.None
        else -> AuthConfig.None
    }
}

/**
 * A string description is used directly, an object contributes its "content" field, and anything
 * else becomes empty.
 */
private fun parseDescription(element: JsonElement?): String = element.stringValue ?: element.elementObject?.get("content").stringValue.orEmpty()

/**
 * Only primitives yield a value, so a "disabled" that is an object, array or non-boolean text
 * counts as not set.
 */
private val JsonElement?.bool: Boolean?
    get() = (this as? JsonPrimitive)?.booleanOrNull

private fun isLocalHttpUrl(url: String): Boolean {
    val host = url.removePrefix("http://").substringBefore('/').substringBeforeLast(':').removePrefix("[").removeSuffix("]")
    // The scheme check is case-sensitive, and https URLs never match.
    return url.startsWith("http://") && host in setOf("127.0.0.1", "localhost", "::1")
}
