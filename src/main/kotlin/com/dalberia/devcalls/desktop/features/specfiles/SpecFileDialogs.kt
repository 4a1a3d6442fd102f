package com.dalberia.devcalls.desktop.features.specfiles

import com.dalberia.devcalls.desktop.strings.AppStrings
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.io.FilenameFilter
import javax.swing.JOptionPane
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor

/*
 * File pickers for OpenAPI specs: load a spec (JSON or YAML) as raw JSON text,
 * and save a spec as JSON.
 *
 * YAML specs are parsed into JVM collections and scalars, which [toJsonElement] maps
 * recursively to a JSON element tree that is then serialized to JSON text.
 *
 * All user-facing text is resolved by the caller; these functions take the messages
 * and formatters as parameters.
 */

/**
 * Picks an OpenAPI spec file and returns its content as JSON text, or null if the
 * user cancelled or the file could not be loaded. YAML is converted to an equivalent
 * JSON element tree and serialized to JSON. [onError] receives a
 * localized user-facing message for an unreadable/unrecognized file.
 */
fun pickSpecFile(
    strings: AppStrings,
    onError: (String) -> Unit,
): String? {
    val dialog = FileDialog(null as Frame?, strings.fileStrings.importApiDialogTitle, FileDialog.LOAD)
    dialog.filenameFilter = FilenameFilter { _, filename -> isSpecFile(filename) }
    dialog.isVisible = true
    // A null file means the dialog was cancelled, which returns null without calling onError.
    val selected = dialog.file ?: return null
    val file = File(dialog.directory, selected)
    return try {
        require(file.isFile) { strings.fileStrings.selectedFileMissing(file.name) }
        require(file.canRead()) { strings.fileStrings.fileNotReadable(file.name) }
        // Strip a leading UTF-8 byte order mark.
        val raw = file.readText().removePrefix("\uFEFF")
        // A file holding only whitespace or a byte order mark counts as empty.
        require(raw.isNotBlank()) { strings.fileStrings.fileEmpty(file.name, file.length()) }
        // The extension is rechecked here because the filename filter may not be applied by every
        // platform's native dialog.
        when (file.extension.lowercase()) {
            "json" -> raw
            "yaml", "yml" -> yamlToJson(raw, strings)
            else -> error(strings.fileStrings.unsupportedFileFormat(file.extension))
        }
    } catch (t: Throwable) {
        // The require messages are already localized and pass through unchanged;
        // selectedFileReadFailed covers only exceptions that carry no message.
        onError(t.message ?: strings.fileStrings.selectedFileReadFailed)
        null
    }
}

/** Converts YAML text to an equivalent JSON element tree and serializes it to JSON text. */
internal fun yamlToJson(yaml: String, strings: AppStrings): String {
    val parsed = Yaml(SafeConstructor(LoaderOptions())).load<Any?>(yaml) ?: error(strings.fileStrings.yamlDocumentEmpty)
    val root = parsed.toJsonElement(strings)
    // Only a mapping at the root is accepted; a YAML list or scalar is rejected.
    require(root is JsonObject) { strings.fileStrings.yamlRootMustBeObject }
    return Json.encodeToString(JsonElement.serializer(), root)
}

/** Maps a parsed YAML value (JVM maps, lists, arrays and scalars, or null) to a JSON element. */
private fun Any?.toJsonElement(strings: AppStrings): JsonElement = when (this) {
    null -> JsonNull
    is Map<*, *> -> JsonObject(
        entries.associate { (key, value) ->
            val k = key ?: throw IllegalArgumentException(strings.fileStrings.yamlKeysCannotBeNull)
            // Non-string keys such as numbers or booleans become their string form, so two keys
            // with the same text collapse and the last one wins.
            k.toString() to value.toJsonElement(strings)
        },
    )
    is Iterable<*> -> JsonArray(map { it.toJsonElement(strings) })
    is Array<*> -> JsonArray(map { it.toJsonElement(strings) })
    is Boolean -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
}

/**
 * Shows a save dialog pre-filled with the sanitized [collectionName] and writes the
 * given [specText] to the chosen file. Returns true on success.
 * [onError] turns the exception message (or the exception type's name) into the
 * text shown in an error dialog.
 */
fun saveSpecFile(
    collectionName: String,
    specText: String,
    title: String,
    onError: (String) -> String,
): Boolean {
    val dialog = FileDialog(null as Frame?, title, FileDialog.SAVE)
    // The name is reduced to lowercase runs of a-z and 0-9 joined by single dashes, so "My API
    // v2!" becomes "my-api-v2-openapi.json".
    dialog.file = collectionName.lowercase()
        .replace(Regex("[^a-z0-9]+"), "-")
        .trim('-') + "-openapi.json"
    dialog.isVisible = true
    val selected = dialog.file ?: return false
    // Any write failure, including a missing directory or denied permission, is reported in a
    // dialog and turns into false rather than escaping to the caller.
    return try {
        File(dialog.directory, selected).writeText(specText)
        true
    } catch (e: Exception) {
        val message = e.message ?: e::class.simpleName.orEmpty()
        JOptionPane.showMessageDialog(null, onError(message), "Dev Calls", JOptionPane.ERROR_MESSAGE)
        false
    }
}

private fun isSpecFile(filename: String): Boolean =
    filename.endsWith(".json", true) || filename.endsWith(".yaml", true) || filename.endsWith(".yml", true)
