/*
 * Checks the body helpers. detectBodyKind picks a kind from how the text starts, formatBody and
 * minifyBody rewrite JSON and XML, and each returns null instead of throwing when the text does
 * not fit its kind.
 */
package com.dalberia.devcalls.desktop.features.formatting

import com.dalberia.devcalls.domain.model.RequestBodyKind
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class BodyFormattingTest {
    @Test
    fun `typed text picks the body kind`() {
        assertEquals(RequestBodyKind.None, detectBodyKind("  "))
        // The JSON is unfinished yet still detected, so detection does not need valid JSON, and
        // leading spaces are skipped.
        assertEquals(RequestBodyKind.Json, detectBodyKind(" {\"a\": 1"))
        assertEquals(RequestBodyKind.Html, detectBodyKind("<!DOCTYPE html><html></html>"))
        assertEquals(RequestBodyKind.Xml, detectBodyKind("<?xml version=\"1.0\"?><a/>"))
        assertEquals(RequestBodyKind.GraphQl, detectBodyKind("query { user { id } }"))
        // Key=value pairs joined by & count as form data, and text that matches no other rule is
        // Text.
        assertEquals(RequestBodyKind.FormUrlEncoded, detectBodyKind("name=ada&lang=en"))
        assertEquals(RequestBodyKind.Text, detectBodyKind("hello world"))
    }

    @Test
    fun `Format indents and Minify compacts JSON and markup`() {
        // JSON is indented by four spaces per level, with each array item on its own line.
        assertEquals("{\n    \"a\": [\n        1,\n        2\n    ]\n}", formatBody("{\"a\":[1,2]}", RequestBodyKind.Json))
        assertEquals("{\"a\":[1,2]}", minifyBody("{ \"a\" : [ 1, 2 ] }", RequestBodyKind.Json))
        // XML is indented by two spaces, text content gets its own line and an empty element stays
        // self-closed.
        assertEquals("<a>\n  <b x=\"1\">\n    text\n  </b>\n  <br/>\n</a>", formatBody("<a><b x=\"1\">text</b><br/></a>", RequestBodyKind.Xml))
        assertEquals("<a><b>text</b></a>", minifyBody("<a>\n  <b>text</b>\n</a>", RequestBodyKind.Xml))
    }

    @Test
    fun `text that is not of its kind is left alone`() {
        // An unfinished JSON object gives null, as does minifying plain text or formatting it
        // through BodyFormatter.
        assertNull(formatBody("{\"a\":", RequestBodyKind.Json))
        assertNull(minifyBody("plain", RequestBodyKind.Text))
        assertNull(BodyFormatter.format("plain text"))
    }
}
