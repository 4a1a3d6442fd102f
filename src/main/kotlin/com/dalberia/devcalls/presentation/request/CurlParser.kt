/*
 * Turns a pasted curl command line into a ParsedCurlCommand, and pulls a short message out of an
 * error response body. parseCurl first joins backslash-continued lines. tokenize then splits the
 * text with shell-style quoting, and one loop walks the tokens to collect the method, URL,
 * headers, cookies, data parts and credentials. After the loop, parseCurl splits the query off the
 * URL, moves -G data into the query, turns an Authorization header into an AuthConfig and infers
 * the method and body type when they were not given. Each entry created gets a fresh id from
 * randomUuid.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiKeyLocation
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlin.io.encoding.Base64

/**
 * Returns null when the text does not start with the word curl or names no URL. Repeated data
 * flags are joined with "&", so `-d a=1 -d b=2` gives the body "a=1&b=2".
 */
fun parseCurl(command: String): ParsedCurlCommand? {
    val normalized = command
        .replace("\\\r\n", " ")
        .replace("\\\n", " ")
        .trim()

    if (!normalized.startsWith("curl ") && normalized != "curl") return null

    val tokens = tokenize(normalized)
    if (tokens.firstOrNull() != "curl") return null

    var method: HttpMethod? = null
    var url = ""
    val headers = mutableListOf<KeyValueEntry>()
    val dataParts = mutableListOf<String>()
    var authConfig: AuthConfig = AuthConfig.None
    var getMode = false

    // Index 0 is the curl word itself. A flag with an attached value moves on by 1, and a flag
    // that takes the next token as its value moves on by 2. A separate flag that is the last token
    // has no value and moves on by 1.
    var index = 1
    while (index < tokens.size) {
        val token = tokens[index]
        when {
            token == "-X" || token == "--request" -> {
                takeArgument(tokens, index)?.let {
                    index += 2
                    // An unknown method name keeps the previous method, so `-X FOO` alone leaves
                    // it unset, and it is inferred after the loop.
                    method = findMethod(it) ?: method
                } ?: run { index += 1 }
            }
            token.startsWith("-X") && token.length > 2 -> {
                method = findMethod(token.drop(2)) ?: method
                index += 1
            }
            token.startsWith("--request=") -> {
                method = findMethod(token.substringAfter("=")) ?: method
                index += 1
            }
            token == "-H" || token == "--header" -> {
                takeArgument(tokens, index)?.also {
                    index += 2
                    // A header with no colon is dropped unless it ends with a semicolon, so `-H
                    // "X-Empty;"` becomes key X-Empty with an empty value.
                    parseHeader(it, headers.size)?.let(headers::add)
                } ?: run { index += 1 }
            }
            token.startsWith("-H") && token.length > 2 -> {
                parseHeader(token.drop(2), headers.size)?.let(headers::add)
                index += 1
            }
            token.startsWith("--header=") -> {
                parseHeader(token.substringAfter("="), headers.size)?.let(headers::add)
                index += 1
            }
            token == "-b" || token == "--cookie" -> {
                takeArgument(tokens, index)?.also {
                    index += 2
                    // Each cookie flag adds its own separate Cookie header entry.
                    parseCookie(it)?.let(headers::add)
                } ?: run { index += 1 }
            }
            token.startsWith("-b") && token.length > 2 -> {
                parseCookie(token.drop(2))?.let(headers::add)
                index += 1
            }
            token.startsWith("--cookie=") -> {
                parseCookie(token.substringAfter("="))?.let(headers::add)
                index += 1
            }
            token == "-d" || token == "--data" || token == "--data-raw" ||
            token == "--data-binary" || token == "--data-ascii" ||
            token == "--data-urlencode" -> {
                // All data flag variants are handled the same way, and their value is kept exactly
                // as written.
                takeArgument(tokens, index)?.let {
                    index += 2
                    dataParts.add(it)
                } ?: run { index += 1 }
            }
            token.startsWith("-d") && token.length > 2 -> {
                dataParts.add(token.drop(2))
                index += 1
            }
            token.startsWith("--data=") || token.startsWith("--data-raw=") ||
            token.startsWith("--data-binary=") || token.startsWith("--data-ascii=") ||
            token.startsWith("--data-urlencode=") -> {
                dataParts.add(token.substringAfter("="))
                index += 1
            }
            token == "-u" || token == "--user" -> {
                takeArgument(tokens, index)?.let {
                    index += 2
                    // A later -u replaces an earlier one, and an Authorization header, handled
                    // after the loop, overrides both.
                    authConfig = parseBasicAuth(it)
                } ?: run { index += 1 }
            }
            token.startsWith("-u") && token.length > 2 -> {
                authConfig = parseBasicAuth(token.drop(2))
                index += 1
            }
            token.startsWith("--user=") -> {
                authConfig = parseBasicAuth(token.substringAfter("="))
                index += 1
            }
            token == "-G" || token == "--get" -> {
                getMode = true
                index += 1
            }
            token == "--url" -> {
                takeArgument(tokens, index)?.let {
                    index += 2
                    url = it
                } ?: run { index += 1 }
            }
            token.startsWith("--url=") -> {
                url = token.substringAfter("=")
                index += 1
            }
            token.startsWith("-") -> {
                // Other options are skipped, and those in CURL_OPTIONS_WITH_VALUE also skip their
                // value so it is not taken as the URL.
                index += if (CURL_OPTIONS_WITH_VALUE.contains(token)) 2 else 1
            }
            // Only the first bare token becomes the URL; later bare tokens are ignored.
            url.isBlank() -> {
                url = token
                index += 1
            }
            else -> index += 1
        }
    }

    if (url.isBlank()) return null

    val splitUrl = splitUrl(url)
    val query = splitUrl.queryParameters.toMutableList()
    val bodyText = dataParts.joinToString("&")
    // With -G the data becomes query parameters after the URL's own, so `curl -G "h/p?a=1" -d b=2`
    // yields a=1 then b=2, and the body is emptied below.
    if (getMode && bodyText.isNotBlank()) {
        query.addAll(parseQuery(bodyText, query.size))
    }

    val contentType = headers.firstOrNull {
        it.key.equals("content-type", ignoreCase = true)
    }?.value ?: ""
    // Only the first Authorization header is converted and removed from the list. Because this
    // runs after the loop, it wins over -u.
    headers.firstOrNull {
        it.key.equals("authorization", ignoreCase = true)
    }?.let { authHeader ->
        authConfig = parseAuthorization(authHeader.value)
        headers.remove(authHeader)
    }

    // An explicit method wins; otherwise a non-blank body without -G means POST, and everything
    // else means GET.
    val resolvedMethod = method ?: if (bodyText.isNotBlank() && !getMode) HttpMethod.POST else HttpMethod.GET

    return ParsedCurlCommand(
        method = resolvedMethod,
        url = splitUrl.url,
        headers = headers,
        queryParameters = query,
        authConfig = authConfig,
        bodyKind = if (getMode || bodyText.isBlank()) BodyType.None else detectBodyType(contentType, bodyText),
        body = if (getMode) "" else bodyText
    )
}

/**
 * Searches the raw text with regexes, not a JSON parser: a string-valued "code" field first, then
 * "error". For example, {"error":"NOT_FOUND"} gives NOT_FOUND. When neither matches, the whole
 * body is returned.
 */
fun extractErrorMessage(errorBody: String): String {
    if (errorBody.isBlank()) return "INTERNAL_SERVER_ERROR"

    val codeMatch = Regex(""""code"\s*:\s*"([^"]+)"""").find(errorBody)
    if (codeMatch != null) return codeMatch.groupValues[1]

    val errorMatch = Regex(""""error"\s*:\s*"([^"]+)"""").find(errorBody)
    if (errorMatch != null) return errorMatch.groupValues[1]

    return errorBody
}

/**
 * Quotes are removed and any quoted and unquoted text that touches is joined, so a'b c'd becomes
 * the single token "ab cd". An unclosed quote simply runs to the end of the input.
 */
private fun tokenize(command: String): List<String> {
    val tokens = mutableListOf<String>()
    val current = StringBuilder()
    var quote: Char? = null
    var escaping = false

    command.forEach { char ->
        when {
            escaping -> {
                current.append(char)
                escaping = false
            }
            // Inside single quotes a backslash is kept as written, as in the shell; elsewhere,
            // double quotes included, it makes the next character literal.
            char == '\\' && quote != '\'' -> escaping = true
            quote != null && char == quote -> quote = null
            quote != null -> current.append(char)
            char == '\'' || char == '"' -> {
                // Drops the dollar of the $'...' form so only the quoted text remains.
                if (char == '\'' && current.lastOrNull() == '$') {
                    current.deleteCharAt(current.lastIndex)
                }
                quote = char
            }
            char.isWhitespace() -> {
                if (current.isNotEmpty()) {
                    tokens.add(current.toString())
                    current.clear()
                }
            }
            else -> current.append(char)
        }
    }
    // A trailing lone backslash is kept as a literal character.
    if (escaping) current.append('\\')
    if (current.isNotEmpty()) tokens.add(current.toString())
    return tokens
}

/**
 * Splits at the first "?" and drops any "#" fragment from the query, so "h/p?a=1#top" gives URL
 * "h/p" and query a=1. A URL without "?" keeps its fragment.
 */
private fun splitUrl(rawUrl: String): SplitUrl {
    val questionIndex = rawUrl.indexOf("?")
    if (questionIndex == -1) return SplitUrl(rawUrl, emptyList())
    val url = rawUrl.take(questionIndex)
    val query = rawUrl.drop(questionIndex + 1).substringBefore("#")
    return SplitUrl(url, parseQuery(query, 0))
}

/**
 * Empty pairs from "a=1&&b" are skipped. A pair without "=" gets an empty value, and later "="
 * signs stay in the value, so "t=a=b" gives key t and value a=b. Values are not URL-decoded.
 */
internal fun parseQuery(query: String, offset: Int): List<KeyValueEntry> {
    return query.split("&").filter { it.isNotBlank() }.mapIndexed { _, pair ->
        KeyValueEntry(
            id = randomUuid(),
            key = pair.substringBefore("="),
            value = pair.substringAfter("=", "")
        )
    }
}

/**
 * Splits at the first colon, so "Host: h:8080" keeps the port in the value. A leading colon gives
 * separator 0 and takes the semicolon path.
 */
private fun parseHeader(rawHeader: String, index: Int): KeyValueEntry? {
    val separator = rawHeader.indexOf(":")
    if (separator <= 0) {
        val trimmed = rawHeader.trim()
        val normalizedKey = trimmed.removeSuffix(";").trim()
        return if (trimmed.endsWith(";") && normalizedKey.isNotBlank()) {
            KeyValueEntry(randomUuid(), normalizedKey, "")
        } else {
            null
        }
    }
    return KeyValueEntry(
        id = randomUuid(),
        key = rawHeader.take(separator).trim(),
        value = rawHeader.drop(separator + 1).trim()
    )
}

private fun parseCookie(rawCookie: String): KeyValueEntry? {
    // Ponemos el valor crudo, sin splitear por ";".
    return if (rawCookie.isNotBlank()) KeyValueEntry(randomUuid(), "Cookie", rawCookie) else null
}

private fun findMethod(raw: String): HttpMethod? {
    val upper = raw.uppercase()
    // Matches enum names without regard to case, so "post" finds POST.
    return HttpMethod.entries.firstOrNull { it.name == upper }
}

/**
 * Splits at the first colon so passwords may contain colons, and "user" alone gets an empty
 * password.
 */
private fun parseBasicAuth(raw: String): AuthConfig {
    val username = raw.substringBefore(":")
    val password = raw.substringAfter(":", "")
    return AuthConfig.Basic(username = username, password = password)
}

private fun parseAuthorization(rawValue: String): AuthConfig {
    return when {
        // Both prefixes match without regard to case, and 7 and 6 are the lengths of "Bearer " and
        // "Basic ".
        rawValue.startsWith("Bearer ", ignoreCase = true) ->
            AuthConfig.Bearer(token = rawValue.drop(7).trim())
        rawValue.startsWith("Basic ", ignoreCase = true) -> rawValue.drop(6).trim().let { encoded ->
            runCatching { Base64.decode(encoded).decodeToString() }.getOrNull()?.let(::parseBasicAuth)
                ?: AuthConfig.Basic(username = encoded, password = "")
        }
        else -> AuthConfig.ApiKey(
            key = "Authorization",
            value = rawValue,
            location = ApiKeyLocation.Header
        )
    }
}

private fun detectBodyType(contentType: String, body: String): BodyType {
    val normalizedType = contentType.lowercase()
    val trimmedBody = body.trim()
    // Checks run in order, so a JSON content type or a body starting with { or [ wins over XML.
    // Only JSON and XML are detected from the body; form, multipart and HTML come from the content
    // type alone, and anything else is Text.
    return when {
        normalizedType.contains("application/json") || trimmedBody.startsWith("{") || trimmedBody.startsWith("[") -> BodyType.Json
        normalizedType.contains("application/xml") || normalizedType.contains("text/xml") || trimmedBody.startsWith("<") -> BodyType.Xml
        normalizedType.contains("application/x-www-form-urlencoded") -> BodyType.FormUrlEncoded
        normalizedType.contains("multipart/form-data") -> BodyType.Multipart
        normalizedType.contains("text/html") -> BodyType.Html
        else -> BodyType.Text
    }
}

/**
 * Returns null when the flag is the last token.
 */
private fun takeArgument(tokens: List<String>, index: Int): String? = tokens.getOrNull(index + 1)

// UUID v4 manual implementation
fun randomUuid(): String {
    // Draws 16 bytes from Kotlin's default random generator.
    val bytes = kotlin.random.Random.nextBytes(16)
    // Sets the high nibble of byte 6 to 4, marking the version.
    bytes[6] = ((bytes[6].toInt() and 0x0f) or 0x40).toByte()
    // Sets the top two bits of byte 8 to 10, marking the variant.
    bytes[8] = ((bytes[8].toInt() and 0x3f) or 0x80).toByte()
    // toUByte keeps bytes of 0x80 and above from printing as negative, and padStart keeps each
    // byte at two hex digits.
    val hex = bytes.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }
    // Groups the 32 hex digits as 8-4-4-4-12.
    return "${hex.substring(0, 8)}-${hex.substring(8, 12)}-${hex.substring(12, 16)}-${hex.substring(16, 20)}-${hex.substring(20)}"
}

// Options whose following token is a value and is skipped
private val CURL_OPTIONS_WITH_VALUE = setOf(
    "-A", "--user-agent",
    "--connect-timeout",
    "--form",
    "-F",
    "--max-time",
    "-o", "--output",
    "--proxy",
    "--url"
)
