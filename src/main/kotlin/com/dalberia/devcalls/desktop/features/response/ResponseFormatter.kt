/*
 * Turns an ApiResponse into the text the response viewer shows, and supports searching that text.
 * formatBody picks the text for the current view mode. An error or a missing response takes
 * priority, PDFs are replaced by a size line, and blank bodies by the status line. findMatchRanges
 * and highlightMatches work as a pair: the first finds case-insensitive, non-overlapping matches,
 * and the second styles those ranges.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.AnnotatedString
import com.dalberia.devcalls.desktop.components.theme.brandAmber
import com.dalberia.devcalls.desktop.components.theme.brandGreen
import com.dalberia.devcalls.desktop.components.theme.brandOrange
import com.dalberia.devcalls.desktop.features.formatting.BodyFormatter
import com.dalberia.devcalls.desktop.i18n.AppStrings
import com.dalberia.devcalls.domain.model.ApiResponse
import kotlin.ranges.IntRange

/**
 * 2xx, 3xx and 4xx map to brand colours; anything else, e.g. 503 or 0, uses the caller's fallback.
 */
internal fun statusColor(status: Int, fallback: Color): Color = when (status) {
    in 200..299 -> brandGreen
    in 300..399 -> brandAmber
    in 400..499 -> brandOrange
    else -> fallback
}

internal fun formatBody(
    responseError: String?,
    response: ApiResponse?,
    viewMode: ViewMode,
    strings: AppStrings,
    minify: Boolean,
): String {
    // An error string wins even when a response is also present. With neither, the viewer shows an
    // empty JSON object.
    if (responseError != null) return responseError
    if (response == null) return "{}"
    // A PDF body is never shown as text; only the Headers view still lists headers for it.
    if (isPdf(response) && viewMode != ViewMode.Headers) {
        return "PDF document \u00b7 ${response.sizeBytes} bytes"
    }
    // Headers sort by lowercased key, so "Content-Type" and "accept" list as accept first. No
    // headers gives the localized empty message.
    return when (viewMode) {
        ViewMode.Headers ->
            response.headers
                .sortedWith(compareBy { it.key.lowercase() })
                .joinToString("\n") { "${it.key}: ${it.value}" }
                .ifBlank { strings.noResponseHeaders }
        ViewMode.Raw -> {
            val raw = response.body
            // An empty body falls back to the status line, e.g. "204 No Content".
            if (raw.isBlank()) "${response.statusCode} ${response.statusText}" else raw
        }
        ViewMode.Pretty ->
            if (minify) {
                // When minifying fails and returns null, the body is shown unchanged.
                BodyFormatter.minify(response.body) ?: response.body
            } else {
                formatBodyText(response)
            }
        ViewMode.Tree, ViewMode.Preview -> formatBodyText(response)
    }
}

internal fun formatBodyText(response: ApiResponse): String =
    response.body.let { body ->
        if (body.isBlank()) "${response.statusCode} ${response.statusText}" else BodyFormatter.format(body) ?: body
    }

/**
 * Takes the first content-type header in any case and drops its parameters, so "Application/PDF;
 * charset=x" gives "Application/PDF". A missing header gives an empty string.
 */
internal fun ApiResponse.contentType(): String =
    headers.firstOrNull { it.key.equals("content-type", ignoreCase = true) }
        ?.value
        ?.substringBefore(";")
        ?.trim()
        .orEmpty()

internal fun isPdf(response: ApiResponse): Boolean =
    response.bodyBase64 != null ||
        response.contentType().equals("application/pdf", ignoreCase = true)

internal fun findMatchRanges(text: String, query: String): List<IntRange> {
    // A blank query would match at every position, so it returns no ranges.
    if (query.isBlank()) return emptyList()
    val ranges = mutableListOf<IntRange>()
    var startIndex = 0
    while (startIndex < text.length) {
        val index = text.indexOf(query, startIndex, ignoreCase = true)
        if (index < 0) break
        ranges.add(index until index + query.length)
        // Searching resumes after the match, so matches never overlap: "aa" in "aaaa" gives 0..1
        // and 2..3.
        startIndex = index + query.length
    }
    return ranges
}

/**
 * Ranges are inclusive, so each style ends at last + 1, and every range must lie within text. A
 * currentIndex outside the list, such as -1, leaves all matches half-transparent.
 */
internal fun highlightMatches(
    text: AnnotatedString,
    ranges: List<IntRange>,
    currentIndex: Int,
): AnnotatedString = buildAnnotatedString {
    append(text)

    ranges.forEachIndexed { index, range ->
        val color = if (index == currentIndex) {
            // The current match gets an opaque highlight, the others a half-transparent one.
            Color(0xFF3C7DFF)
        } else {
            Color(0x805B8CFF)
        }
        addStyle(
            SpanStyle(
                color = Color.White,
                background = color,
            ),
            range.first,
            range.last + 1,
        )
    }

}
