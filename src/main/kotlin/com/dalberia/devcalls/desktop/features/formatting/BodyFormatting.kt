/*
 * Classifies a body by its leading text, then re-renders JSON by parsing it with
 * kotlinx.serialization, and markup with a regex tokenizer and a depth counter.
 */
package com.dalberia.devcalls.desktop.features.formatting

import com.dalberia.devcalls.domain.model.RequestBodyKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

// Body formatting for the request body editor (kind auto-detect, Format, Minify) and for the
// response viewer (Pretty and Minify). A formatter returns null for text it cannot read.

private val prettyJson = Json { prettyPrint = true }
private val graphQlStart = Regex("^(query|mutation|subscription|fragment)\\b")
private val formFields = Regex("^[\\w.%+-]+=[^&\\s]*(&[\\w.%+-]+=[^&\\s]*)*$")
private val markupToken = Regex("<!--[\\s\\S]*?-->|<[^>]+>|[^<]+")
private val voidElements = setOf("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "source", "track", "wbr")

/** The kind the typed text looks like; blank text has no body. */
fun detectBodyKind(text: String): RequestBodyKind {
    val trimmed = text.trim()
    // The first match wins: JSON first, full HTML before any other text starting with "<", and the
    // regex checks last. For example, "<html>" is Html, "<note/>" is Xml, "a=1&b=2" is
    // FormUrlEncoded, and "a=1 b" is Text, because form values may not contain whitespace.
    return when {
        trimmed.isEmpty() -> RequestBodyKind.None
        trimmed.startsWith("{") || trimmed.startsWith("[") -> RequestBodyKind.Json
        trimmed.startsWith("<!doctype html", ignoreCase = true) || trimmed.startsWith("<html", ignoreCase = true) -> RequestBodyKind.Html
        trimmed.startsWith("<") -> RequestBodyKind.Xml
        graphQlStart.containsMatchIn(trimmed) -> RequestBodyKind.GraphQl
        formFields.matches(trimmed) -> RequestBodyKind.FormUrlEncoded
        else -> RequestBodyKind.Text
    }
}

/** Indented JSON, XML or HTML; null for other kinds or JSON that does not parse. */
fun formatBody(body: String, kind: RequestBodyKind): String? = when (kind) {
    RequestBodyKind.Json -> parseJson(body)?.let { prettyJson.encodeToString(JsonElement.serializer(), it) }
    RequestBodyKind.Xml, RequestBodyKind.Html -> indentMarkup(body)
    else -> null
}

/** JSON, XML or HTML without the whitespace between tokens. */
fun minifyBody(body: String, kind: RequestBodyKind): String? = when (kind) {
    // JsonElement.toString writes compact JSON, so parsing and printing again drops all
    // insignificant whitespace.
    RequestBodyKind.Json -> parseJson(body)?.toString()
    // Markup is only squeezed between tags; whitespace inside text runs stays.
    RequestBodyKind.Xml, RequestBodyKind.Html -> body.trim().takeIf { it.startsWith("<") }?.replace(Regex(">\\s+<"), "><")
    else -> null
}

/** The same formatting for a response body, whose kind is detected from the text. */
object BodyFormatter {
    fun format(body: String): String? = formatBody(body, detectBodyKind(body))

    fun minify(body: String): String? = minifyBody(body, detectBodyKind(body))
}

private fun parseJson(text: String): JsonElement? = runCatching { Json.parseToJsonElement(text) }.getOrNull()

/** One tag or text run a line, each nested tag two spaces deeper. */
private fun indentMarkup(text: String): String? {
    if (!text.trimStart().startsWith("<")) return null
    var depth = 0
    val lines = mutableListOf<String>()
    // Tokens are comments, tags and text runs; each is trimmed and blank ones are dropped, so
    // whitespace between tags vanishes.
    markupToken.findAll(text).map { it.value.trim() }.filter { it.isNotEmpty() }.forEach { token ->
        val closing = token.startsWith("</")
        // A closing tag is dedented before it is written, so it lines up with its opener; the
        // floor of zero absorbs stray closing tags.
        if (closing) depth = (depth - 1).coerceAtLeast(0)
        lines += "  ".repeat(depth) + token
        val name = token.removePrefix("<").takeWhile { it.isLetterOrDigit() || it in ":-_." }.lowercase()
        // A name stops at the first character outside letters, digits and ":-_.", so comments,
        // <!DOCTYPE> and <?xml?> get an empty name and never open a level; self-closing and void
        // tags don't either. For example, "<a><br><b>x</b></a>" gives <a>, then <br> and <b> at 2
        // spaces, x at 4, </b> at 2 and </a> at 0.
        val opens = token.startsWith("<") && !closing && !token.endsWith("/>") && name.isNotEmpty() && name !in voidElements
        if (opens) depth++
    }
    return lines.joinToString("\n")
}
