/*
 * Lets the user pick an OpenAPI or Postman file in a native AWT dialog and returns its content as
 * JSON text, converting YAML through SnakeYAML's safe constructor and kotlinx JSON elements. It
 * also writes a documentation string through a save dialog. Import sends every failure to onError
 * and returns null, while export reports only success or failure as a boolean.
 */
package com.dalberia.devcalls.desktop.features.openapi

import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor

fun importOpenApiFile(onError: (String) -> Unit): String? {
    val dialog =
        FileDialog(
            null as Frame?,
            "Importa Postman JSON o OpenAPI JSON/YAML",
            FileDialog.LOAD,
        ).apply {
            setFilenameFilter(::isOpenApiFileName)
            isVisible = true
        }
    val fileName =
        dialog.file
            ?: return null
    val selectedFile = File(dialog.directory, fileName)

    // Any failed check, read error or YAML error lands in getOrElse; its message goes to onError,
    // with a fixed fallback when the message is null.
    return runCatching {
        require(selectedFile.isFile) { "Il file selezionato non esiste: ${selectedFile.name}" }
        require(selectedFile.canRead()) { "Il file non è leggibile: ${selectedFile.name}" }
        // A leading byte-order mark is stripped before the blank check, so a file holding only a
        // BOM counts as empty.
        val raw =
            selectedFile
                .readText()
                .removePrefix("\uFEFF")
        require(raw.isNotBlank()) { "Il file ${selectedFile.name} è vuoto (${selectedFile.length()} byte)" }
        // The extension is matched case-insensitively: data.JSON is returned as is, and data.yml
        // is converted.
        when (selectedFile.extension.lowercase()) {
            "json" -> raw
            "yaml", "yml" -> convertYamlToJson(raw)
            else -> error("Formato file non supportato: .${selectedFile.extension}")
        }
    }.getOrElse { error ->
        onError(error.message ?: "Impossibile leggere il file selezionato")
        null
    }
}

/**
 * A YAML document whose root is a scalar or a list is rejected, because the result must be a JSON
 * object.
 */
private fun convertYamlToJson(rawYaml: String): String {
    val parsed =
        Yaml(SafeConstructor(LoaderOptions()))
            .load<Any?>(rawYaml)
            ?: error("Il documento YAML è vuoto")
    val jsonElement = parsed.toJsonElement()
    val rootObject =
        jsonElement as? JsonObject
            ?: throw IllegalArgumentException("Il documento OpenAPI YAML deve avere un oggetto alla radice")
    return Json.encodeToString(JsonElement.serializer(), rootObject)
}

/**
 * Converts loaded YAML values recursively; map keys become strings, so key 200 becomes "200", and
 * values other than maps, lists, arrays, booleans and numbers become their toString text.
 */
private fun Any?.toJsonElement(): JsonElement =
    when (this) {
        null -> JsonNull
        is Map<*, *> ->
            JsonObject(
                buildMap {
                    for ((key, value) in this@toJsonElement) {
                        put(requireNotNull(key) { "Le chiavi YAML non possono essere nulle" }.toString(), value.toJsonElement())
                    }
                },
            )
        is Iterable<*> -> JsonArray(map { it.toJsonElement() })
        is Array<*> -> JsonArray(map { it.toJsonElement() })
        is Boolean -> JsonPrimitive(this)
        is Number -> JsonPrimitive(this)
        else -> JsonPrimitive(toString())
    }

private fun isOpenApiFileName(
    @Suppress("UNUSED_PARAMETER") directory: File,
    name: String,
): Boolean = name.endsWith(".json", ignoreCase = true) ||
        name.endsWith(".yaml", ignoreCase = true) ||
        name.endsWith(".yml", ignoreCase = true)

fun exportOpenApiFile(
    collectionName: String,
    documentation: String,
): Boolean {
    val dialog =
        FileDialog(
            null as Frame?, "Esporta documentazione Swagger", FileDialog.SAVE,
        ).apply {
            // Suggests a slug built from the collection name, so "My API v2!" becomes
            // my-api-v2-openapi.json.
            file = "${collectionName.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')}-openapi.json"
            isVisible = true
        }
    val fileName =
        dialog.file
            ?: return false
    // A write error also yields false, the same result as a cancelled dialog.
    return runCatching { File(dialog.directory, fileName).writeText(documentation) }.isSuccess
}
