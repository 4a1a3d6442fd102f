/*
 * Checks the pure helpers behind the response viewer: case-blind match finding and highlighting,
 * the scroll offset that reveals a match, and the text shown for each view mode. The strings come
 * from the first declared language.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import com.dalberia.devcalls.desktop.i18n.Language
import com.dalberia.devcalls.desktop.i18n.stringsFor
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlin.test.Test
import kotlin.test.assertEquals

class ResponseViewerTest {
    private val strings = stringsFor(Language.entries.first())

    private fun response(body: String, vararg headers: Pair<String, String>) = ApiResponse(
        statusCode = 204, statusText = "No Content",
        headers = headers.mapIndexed { i, (k, v) -> KeyValueEntry("$i", k, v) },
        cookies = emptyList(), body = body, elapsedMillis = 5, sizeBytes = body.length.toLong(),
    )

    @Test
    fun `search finds every match apart and marks the current one`() {
        // Matching ignores case and does not overlap. In aAaa b AA the ranges are 0..1, 2..3 and
        // 7..8, both ends inclusive, and 1..2 is skipped because it overlaps the first.
        val ranges = findMatchRanges("aAaa b AA", "aa")
        assertEquals(listOf(0..1, 2..3, 7..8), ranges)
        // A query that does not occur gives an empty list.
        assertEquals(emptyList(), findMatchRanges("aaa", " "))

        // With currentIndex 1, the match starting at 2 gets the opaque fill, and the one at 0 gets
        // the half-transparent fill the other matches share.
        val marked = highlightMatches(AnnotatedString("aAaa b AA"), ranges, currentIndex = 1)
        val backgrounds = marked.spanStyles.associate { it.start to it.item.background }
        assertEquals(Color(0xFF3C7DFF), backgrounds[2])
        assertEquals(Color(0x805B8CFF), backgrounds[0])
    }

    @Test
    fun `next match scrolls just far enough to show it`() {
        // A match below the viewport is brought to its bottom edge, one above it to the top.
        assertEquals(162, scrollTargetToReveal(current = 100, viewport = 600, start = 700f, end = 750f, max = 1400))
        assertEquals(38, scrollTargetToReveal(current = 100, viewport = 600, start = 50f, end = 70f, max = 1400))
        assertEquals(100, scrollTargetToReveal(current = 100, viewport = 600, start = 300f, end = 320f, max = 1400))
    }

    @Test
    fun `modes show the body minified or as headers, and an empty body as its status`() {
        val json = response("{\"b\": [1, 2]}", "X-Id" to "7", "content-type" to "application/json")
        // Pretty mode with minify drops the spaces between tokens.
        assertEquals("{\"b\":[1,2]}", formatBody(null, json, ViewMode.Pretty, strings, minify = true))
        // Headers mode writes one name: value line per header. The expected text lists
        // content-type before X-Id although it was given second.
        assertEquals("content-type: application/json\nX-Id: 7", formatBody(null, json, ViewMode.Headers, strings, minify = false))
        // An empty body is replaced by the status code and status text.
        assertEquals("204 No Content", formatBody(null, response(""), ViewMode.Raw, strings, minify = false))
    }
}
