/*
 * Checks parseStructuredBody, which turns a JSON or XML body into a tree of labelled nodes with
 * values and throws IllegalArgumentException for anything else.
 */
package com.dalberia.devcalls.desktop.features.response

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class StructuredBodyTreeTest {
    @Test
    fun `a JSON body becomes properties and indexed items`() {
        val root = parseStructuredBody("""{"user": {"name": "Ada", "tags": [1, true, null]}}""")
        val user = root.children.single()
        assertEquals("user", user.label)
        // String values keep their JSON quotes, while numbers, booleans and null appear as their
        // literals.
        assertEquals(StructuredNode("name", "\"Ada\""), user.children[0])
        // Array items are labelled by their index in brackets.
        assertEquals(listOf("[0]" to "1", "[1]" to "true", "[2]" to "null"), user.children[1].children.map { it.label to it.value })
    }

    @Test
    fun `an XML body becomes elements with their attributes`() {
        val root = parseStructuredBody("""<order id="7"><item>pen</item><item>ink</item></order>""")
        assertEquals("order", root.label)
        // Attributes come first with an @ before their name, then child elements in document order
        // with repeated names kept, each with its text as value.
        assertEquals(listOf("@id" to "7", "item" to "pen", "item" to "ink"), root.children.map { it.label to it.value })
    }

    @Test
    fun `any other body has no tree`() {
        assertFailsWith<IllegalArgumentException> { parseStructuredBody("plain text") }
    }
}
