/*
 * Decides which syntax a response body uses and turns text into an AnnotatedString carrying color
 * spans. detectContentType picks a BodyFormat from the lowercased content type and the body's
 * first characters; highlight appends the text once, then dispatches to one pass per format. Each
 * pass runs fixed regexes and adds a SpanStyle per match, using IntRange.last + 1 as the exclusive
 * end. Nested passes for CSS and script inside HTML work on a substring and shift every offset by
 * its start.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.domain.model.ApiResponse
import java.util.Locale

/**
 * Branches are tried in order and the first hit wins: an application/xhtml+xml type contains
 * "html" and becomes Html before the Xml test, and a text/plain body like [1, 2] becomes Json. CSS
 * and JavaScript are recognised only from the content type.
 */
fun detectContentType(response: ApiResponse): BodyFormat {
    val contentType = response.contentType().lowercase(Locale.ROOT)
    val body = response.body.trimStart()
    return when {
        contentType.contains("json") || body.isJsonLike() -> BodyFormat.Json
        contentType.contains("html") || body.startsWith("<!doctype html", ignoreCase = true) || body.startsWith("<html", ignoreCase = true) -> BodyFormat.Html
        contentType.contains("xml") || body.startsWith("<?xml", ignoreCase = true) -> BodyFormat.Xml
        contentType.contains("css") -> BodyFormat.Css
        contentType.contains("javascript") || contentType.contains("ecmascript") -> BodyFormat.JavaScript
        else -> BodyFormat.PlainText
    }
}

fun highlight(
    text: String,
    format: BodyFormat,
    palette: AppPalette,
): AnnotatedString {
    val colors = SyntaxColors.createForTheme(palette)
    return buildAnnotatedString {
        // The text goes in before any style, so each range found in text is also valid in the
        // builder; length in the Css and JavaScript branches is the builder's length, which is the
        // whole text.
        append(text)
        when (format) {
            BodyFormat.Json -> highlightJson(this, text, colors)
            BodyFormat.Html -> highlightMarkup(this, text, colors, allowEmbedded = true)
            BodyFormat.Xml -> highlightMarkup(this, text, colors, allowEmbedded = false)
            BodyFormat.Css -> highlightCss(this, text, colors, 0, length)
            BodyFormat.JavaScript -> highlightScript(this, text, colors, 0, length)
            BodyFormat.Headers -> highlightHeaders(this, text, colors)
            BodyFormat.PlainText -> Unit
        }
    }
}

/**
 * Three passes: quoted strings, then numbers and true/false/null, then structural punctuation. A
 * string whose closing quote is followed, past any whitespace, by a colon is a property. In {"id":
 * "7"} the first string is a property and the second a value, and the 7 is not a number because
 * the literal regex rejects a neighbouring quote.
 */
private fun highlightJson(builder: AnnotatedString.Builder, text: String, colors: SyntaxColors) = with(builder) {
    jsonStringRegex.findAll(text).forEach { match ->
        val isProperty = text.isKeyAt(match.range.last + 1)
        addStyle(SpanStyle(color = if (isProperty) colors.property else colors.string), match.range.first, match.range.last + 1)
    }
    jsonLiteralRegex.findAll(text).forEach { match ->
        val color = if (match.value in setOf("true", "false", "null")) colors.keyword else colors.number
        addStyle(SpanStyle(color = color), match.range.first, match.range.last + 1)
    }
    jsonPunctuationRegex.findAll(text).forEach { match ->
        addStyle(SpanStyle(color = colors.punctuation), match.range.first, match.range.last + 1)
    }
}

/**
 * Skips whitespace from index and reports whether a colon follows; an index at or past the end
 * gives false.
 */
fun String.isKeyAt(index: Int): Boolean {
    var cursor = index
    while (cursor < length && this[cursor].isWhitespace()) cursor++
    return cursor < length && this[cursor] == ':'
}

/**
 * Comments and CDATA come first, then each tag as punctuation with its name, attribute names and
 * quoted values on top. Those inner regexes run on the tag's own text, so their offsets are
 * shifted by tag.range.first. For HTML only, the inner text of each style and script element,
 * matched case-insensitively across lines, goes to the CSS and script passes with absolute
 * offsets.
 */
private fun highlightMarkup(builder: AnnotatedString.Builder, text: String, colors: SyntaxColors, allowEmbedded: Boolean) = with(builder) {
    xmlCommentRegex.findAll(text).forEach { match -> addStyle(SpanStyle(color = colors.comment), match.range.first, match.range.last + 1) }
    xmlTagRegex.findAll(text).forEach { tag ->
        addStyle(SpanStyle(color = colors.punctuation), tag.range.first, tag.range.last + 1)
        xmlTagNameRegex.find(tag.value)?.groups?.get(1)?.also { name ->
            addStyle(SpanStyle(color = colors.tag), tag.range.first + name.range.first, tag.range.first + name.range.last + 1)
        }
        xmlAttributeNameRegex.findAll(tag.value).forEach { attr ->
            attr.groups[1]?.also {
                addStyle(SpanStyle(color = colors.property), tag.range.first + it.range.first, tag.range.first + it.range.last + 1)
            }
        }
        xmlAttributeValueRegex.findAll(tag.value).forEach { value ->
            addStyle(SpanStyle(color = colors.string), tag.range.first + value.range.first, tag.range.first + value.range.last + 1)
        }
    }
    if (allowEmbedded) {
        styleBlockRegex.findAll(text).forEach { block ->
            block.groups[1]?.also { highlightCss(builder, text, colors, it.range.first, it.range.last + 1) }
        }
        scriptBlockRegex.findAll(text).forEach { block ->
            block.groups[1]?.also { highlightScript(builder, text, colors, it.range.first, it.range.last + 1) }
        }
    }
}

/**
 * Styles text[start, end) as CSS by working on a substring and adding start to each offset.
 * Selectors run from a line start or closing brace to the next opening brace, skipping text that
 * starts with @. Properties are names before a colon, values run from a colon to a semicolon,
 * brace or line break, and numbers may carry a unit such as px or %.
 */
private fun highlightCss(
    builder: AnnotatedString.Builder,
    text: String,
    colors: SyntaxColors,
    start: Int,
    end: Int,
) = with(builder) {
    val css = text.substring(start, end)
    cssCommentRegex.findAll(css).forEach { addStyle(SpanStyle(color = colors.comment), start + it.range.first, start + it.range.last + 1) }
    cssSelectorRegex.findAll(css).forEach { match ->
        match.groups[1]?.also { addStyle(SpanStyle(color = colors.tag), start + it.range.first, start + it.range.last + 1) }
    }
    cssPropertyRegex.findAll(css).forEach { match ->
        match.groups[1]?.also { addStyle(SpanStyle(color = colors.property), start + it.range.first, start + it.range.last + 1) }
    }
    cssValueRegex.findAll(css).forEach { match ->
        match.groups[1]?.also { addStyle(SpanStyle(color = colors.string), start + it.range.first, start + it.range.last + 1) }
    }
    cssNumberRegex.findAll(css).forEach { addStyle(SpanStyle(color = colors.number), start + it.range.first, start + it.range.last + 1) }
}

/**
 * Same substring-and-shift scheme for script: comments, strings in any of three quote kinds, a
 * fixed keyword list on word boundaries, and numbers not touching a word character or dollar sign.
 */
private fun highlightScript(
    builder: AnnotatedString.Builder,
    text: String,
    colors: SyntaxColors,
    start: Int,
    end: Int,
) = with(builder) {
    val script = text.substring(start, end)
    jsCommentRegex.findAll(script).forEach { addStyle(SpanStyle(color = colors.comment), start + it.range.first, start + it.range.last + 1) }
    jsStringRegex.findAll(script).forEach { addStyle(SpanStyle(color = colors.string), start + it.range.first, start + it.range.last + 1) }
    jsKeywordRegex.findAll(script).forEach { addStyle(SpanStyle(color = colors.keyword), start + it.range.first, start + it.range.last + 1) }
    jsNumberRegex.findAll(script).forEach { addStyle(SpanStyle(color = colors.number), start + it.range.first, start + it.range.last + 1) }
}

/**
 * Styles the text before the first colon of each line: in Content-Type: text/html only
 * Content-Type is colored.
 */
private fun highlightHeaders(builder: AnnotatedString.Builder, text: String, colors: SyntaxColors) = with(builder) {
    headerNameRegex.findAll(text).forEach { match ->
        match.groups[1]?.also { addStyle(SpanStyle(color = colors.property), it.range.first, it.range.last + 1) }
    }
}

/**
 * Only checks that the trimmed text is wrapped in matching braces or brackets; the content between
 * them is not parsed.
 */
private fun String.isJsonLike(): Boolean {
    val trimmed = trim()
    return trimmed.startsWith("{") && trimmed.endsWith("}") || trimmed.startsWith("[") && trimmed.endsWith("]")
}

private val jsonStringRegex = Regex("\"(?:\\\\.|[^\"\\\\])*\"")
private val jsonLiteralRegex = Regex("(?<![\\w\"])(?:-?\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?|true|false|null)(?![\\w\"])")
private val jsonPunctuationRegex = Regex("[{}\\[\\],:]")
private val xmlCommentRegex = Regex("<!--[\\s\\S]*?-->|<!\\[CDATA\\[[\\s\\S]*?]]>")
private val xmlTagRegex = Regex("</?[\\w:.-]+(?:\\s+[^<>]*?)?/?>")
private val xmlTagNameRegex = Regex("^</?\\s*([\\w:.-]+)")
private val xmlAttributeNameRegex = Regex("\\s+([\\w:.-]+)\\s*=")
private val xmlAttributeValueRegex = Regex("\"(?:\\\\.|[^\"])*\"|'(?:\\\\.|[^'])*'")
private val styleBlockRegex = Regex("(?is)<style\\b[^>]*>(.*?)</style>")
private val scriptBlockRegex = Regex("(?is)<script\\b[^>]*>(.*?)</script>")
private val cssCommentRegex = Regex("/\\*[\\s\\S]*?\\*/")
private val cssSelectorRegex = Regex("(?m)(?:^|})\\s*([^@}{][^{]*)(?=\\{)")
private val cssPropertyRegex = Regex("(?m)([\\w-]+)\\s*:")
private val cssValueRegex = Regex(":\\s*([^;{}\\n]+)")
private val cssNumberRegex = Regex("(?<![\\w-])(?:\\d+(?:\\.\\d+)?)(?:px|rem|em|%|s|ms|vh|vw|deg)?")
private val jsCommentRegex = Regex("//[^\\n]*|/\\*[\\s\\S]*?\\*/")
private val jsStringRegex = Regex("\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|`(?:\\\\.|[^`\\\\])*`")
private val jsKeywordRegex = Regex("\\b(?:const|let|var|function|return|if|else|for|while|class|new|async|await|true|false|null|undefined|import|export|from|try|catch|throw)\\b")
private val jsNumberRegex = Regex("(?<![\\w$])\\d+(?:\\.\\d+)?(?![\\w$])")
private val headerNameRegex = Regex("(?m)^([^:\\n]+):")
