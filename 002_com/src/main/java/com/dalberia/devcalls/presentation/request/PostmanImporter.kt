/*
 * Turns a parsed Postman-style collection JSON object into an ImportedApiCollection.
 * importCollection reads the collection name and the top-level item array, then hands them to
 * parseItems, which walks the items recursively. Entries that have their own item array become
 * folders, and entries with a request object become requests tagged with their parent folder id.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

fun importCollection(root: JsonObject): ImportedApiCollection {
    val info = root["info"].elementObject()
    val name = info?.get("name").stringValue()?.takeIf { it.isNotBlank() } ?: "Imported collection"
    val folders = mutableListOf<ImportedApiFolder>()
    // The folders list is shared by reference, so every nested call appends to the same list that
    // ends up in the collection.
    val requests = parseItems(
        items = root["item"]?.jsonArray ?: JsonArray(emptyList()),
        parentId = null,
        path = "root",
        folders = folders,
    )
    return ImportedApiCollection(name = name, requests = requests, source = "Postman", folders = folders)
}

/**
 * Folder ids come from item positions as "path/index". For example, the second top-level folder
 * gets "root/1", and its first subfolder gets "root/1/0".
 */
fun parseItems(
    items: JsonArray,
    parentId: String?,
    path: String,
    folders: MutableList<ImportedApiFolder>,
): List<ImportedApiRequest> {
    val requests = mutableListOf<ImportedApiRequest>()
    items.forEachIndexed { index, element ->
        val item = element.jsonObject
        val nested = item["item"]?.jsonArray
        // An item with a nested item array is treated as a folder, even if it also has a request.
        if (nested != null) {
            val folderId = "$path/$index"
            folders += ImportedApiFolder(
                id = folderId,
                name = item["name"].stringValue()?.takeIf { it.isNotBlank() } ?: "Folder",
                parentId = parentId,
            )
            requests += parseItems(nested, folderId, folderId, folders)
            return@forEachIndexed
        }
        // Items with neither nested items nor a request object are skipped.
        val request = item["request"]?.jsonObject ?: return@forEachIndexed
        // Unknown or invalid method names fall back to GET
        val method = runCatching { HttpMethod.fromName(request["method"].stringValue() ?: "GET") }
            .getOrDefault(HttpMethod.GET)
        val urlElement = request["url"]
        // The url field may be an object whose raw field holds the full URL, or it may be a plain
        // string.
        val url = if (urlElement is JsonObject) urlElement["raw"].stringValue().orEmpty() else urlElement.stringValue().orEmpty()
        val urlObject = urlElement.elementObject()
        // Query and variable pairs come only from the object form of url. Entries without a key
        // are dropped, and missing values become empty strings.
        val queryParameters = urlObject?.get("query").elementItems().mapNotNull { entry ->
            val entryObject = entry.elementObject() ?: return@mapNotNull null
            val key = entryObject["key"].stringValue() ?: return@mapNotNull null
            key to entryObject["value"].stringValue().orEmpty()
        }
        val variables = urlObject?.get("variable").elementItems().mapNotNull { entry ->
            val entryObject = entry.elementObject() ?: return@mapNotNull null
            val key = entryObject["key"].stringValue() ?: return@mapNotNull null
            key to entryObject["value"].stringValue().orEmpty()
        }
        val headers = request["header"]?.jsonArray.orEmpty().mapNotNull { entry ->
            val entryObject = entry.jsonObject
            val key = entryObject["key"].stringValue() ?: return@mapNotNull null
            key to entryObject["value"].stringValue().orEmpty()
        }
        // Only the raw body text is read, and a blank body gives BodyType.NONE.
        val body = request["body"].elementObject()?.get("raw").stringValue().orEmpty()
        requests += ImportedApiRequest(
            name = item["name"].stringValue()?.takeIf { it.isNotBlank() } ?: "$method request",
            description = request["description"].stringValue().orEmpty(),
            method = method,
            url = url,
            headers = headers,
            queryParameters = queryParameters,
            variables = variables,
            bodyKind = if (body.isBlank()) BodyType.NONE else BodyType.RAW,
            body = body,
            folderId = parentId,
        )
    }
    return requests
}
