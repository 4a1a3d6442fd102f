package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

// Collections, folders, import and export: the names their files call, joined to the one
// definition each. 002 CollectionCodec is the router and native export that is built; 001
// PostmanImportKt's helpers are its members under other names.

// The importers the router names: Swagger 1.x and Postman v2.
fun importSwagger(root: JsonObject): ImportedApiCollection = importSwaggerV1(root)
fun importCollection(root: JsonObject): ImportedApiCollection = parseCollection(root)

fun serializeCollection(collection: RequestCollection, requests: List<ApiRequest>, folders: List<RequestFolder> = emptyList()): String =
    exportCollection(collection, requests, folders)

internal val collectionFormat = Json { prettyPrint = true }
internal val JsonElement?.obj: JsonObject? get() = elementObject
internal val JsonElement?.strOrNull: String? get() = stringValue
internal val JsonElement?.array: List<JsonElement> get() = elementItems
internal fun JsonElement.raw(): String = elementToString()
internal fun findMethodByName(name: String): HttpMethod? = name.methodFromName()
internal fun parseContentType(value: String?): BodyType = value.bodyTypeFromMime()
internal fun nextId(): String = randomUuid()

/** Form encoding; {{variables}} stay as written so the environment still resolves them. */
internal fun encodeForm(value: String): String =
    URLEncoder.encode(value, Charsets.UTF_8).replace("%7B", "{").replace("%7D", "}")
internal fun encodeQuery(value: String): String = encodeForm(value).replace("+", "%20")

// CollectionCodec's helpers in the call forms the OpenAPI and Swagger importers use.
fun JsonElement?.stringValue(): String? = stringValue
fun JsonElement?.elementItems(): List<JsonElement> = elementItems
fun JsonElement?.elementObject(): JsonObject? = elementObject
@JvmName("stringValueOf")
fun stringValue(element: JsonElement?): String? = element.stringValue
fun elementToString(element: JsonElement): String = element.elementToString()
fun bodyTypeFromMime(mime: String?): BodyType = mime.bodyTypeFromMime()
fun methodFromName(name: String): HttpMethod? = name.methodFromName()

object OpenApiImporter {
    fun exampleValue(parameter: JsonObject, root: JsonObject): String =
        com.dalberia.devcalls.presentation.request.exampleValue(parameter, root)
}

object CollectionCodec {
    val json: Json get() = com.dalberia.devcalls.presentation.request.json
}

// The OpenAPI export's body and security helpers are 001 RequestSchemasKt's.
internal fun buildRequestBody(request: ApiRequest): JsonObject? = buildRequestBodySchema(request)
internal fun buildSecurityRequirement(request: ApiRequest, securitySchemes: MutableMap<String, JsonObject>): JsonObject? =
    buildSecurityScheme(request, securitySchemes)
fun RequestCollection.toOpenApiJson(requests: List<ApiRequest>): String = toOpenApiJson(this, requests)

// Console lines and server errors under the names 001 CollectionActions and RequestImport use.
fun appendMessage(viewModel: RequestEditorViewModel, text: String) = viewModel.appendMessage(text)
fun Notifier.show(viewModel: RequestEditorViewModel, text: String) = viewModel.appendMessage(text)
fun RequestEditorViewModel.setMessage(text: String) = appendMessage(text)
fun IdGenerator.extractErrorMessage(errorBody: String): String = CurlParser.extractErrorMessage(errorBody)

/** A collection's requests saved after an import: 002's syncRemoteCollection. */
object CollectionUpdates {
    suspend fun updateCollectionIfExisting(viewModel: RequestEditorViewModel, collectionId: String, requests: List<ApiRequest>): Boolean =
        syncRemoteCollection(viewModel, collectionId, requests)
}

/** The signed-in user's mirrored collections (001 RequestCollectionSyncKt). */
object MirrorSync {
    fun collectionFolder(viewModel: RequestEditorViewModel): String? = viewModel.normalizedEmail()
    suspend fun updateMirroredCollections(
        viewModel: RequestEditorViewModel,
        cacheKey: String,
        transform: (List<MirroredCollection>) -> List<MirroredCollection>,
    ): Boolean = viewModel.updateCachedCollections(cacheKey, transform)
}

// The start-up restore (001 RequestImport applyRequestState): the stored definition and the
// stored OAuth 2.0 tokens.
val CachedCollection.raw: String get() = definitionJson

object OAuth2Flow {
    fun applyTokenUpdate(viewModel: RequestEditorViewModel, persisted: HistoryBatch) = viewModel.applyTokenUpdate(persisted.storage)
}

/** 006 Main.kt's start-up call: hands the desktop store to the view model and restores what it holds. */
object RequestEditorViewModel2 {
    fun seedFromCache(viewModel: RequestEditorViewModel, store: CollectionStorage, signedOut: Boolean) =
        applyRequestState(viewModel, HistoryBatch(store), signedOut)
}

suspend fun FolderStorage.save(viewModel: RequestEditorViewModel, collectionId: String, requests: List<ApiRequest>) =
    syncRemoteCollection(viewModel, collectionId, requests)
