/*
 * Joins the Postman v2 importer to parseCollection. It also supplies a pretty-printing Json
 * instance and the form and query encoders that leave {{variable}} braces readable.
 */
package com.dalberia.devcalls.presentation.request

import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

// Collections, folders, import and export: the names their files call, joined to the one
// definition each. CollectionCodec is the router and native export that is built.

// The Postman v2 importer under the name the router calls.
fun importCollection(root: JsonObject): ImportedApiCollection = parseCollection(root)

/**
 * Configured with prettyPrint, so anything encoded with it comes out indented over several lines.
 */
internal val collectionFormat = Json { prettyPrint = true }

/** Form encoding; {{variables}} stay as written so the environment still resolves them. */
internal fun encodeForm(value: String): String =
    URLEncoder.encode(value, Charsets.UTF_8).replace("%7B", "{").replace("%7D", "}")
/**
 * Query values differ from form values only in spaces. URLEncoder writes a space as '+' and a
 * literal plus as %2B, so the swap touches spaces alone: 'a b{{x}}' becomes 'a%20b{{x}}'.
 */
internal fun encodeQuery(value: String): String = encodeForm(value).replace("+", "%20")
