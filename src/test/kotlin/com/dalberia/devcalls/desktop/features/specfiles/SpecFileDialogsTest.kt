/*
 * Checks yamlToJson, which turns a YAML spec into JSON text. It rejects documents whose root is
 * not a mapping, that use a null key or that hold nothing, with messages from the English strings.
 */
package com.dalberia.devcalls.desktop.features.specfiles

import com.dalberia.devcalls.desktop.strings.Language
import com.dalberia.devcalls.desktop.strings.forLanguage
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SpecFileDialogsTest {
    private val strings = forLanguage(Language.English)

    @Test
    fun `a YAML spec is read as the same JSON document`() {
        val yaml = """
            openapi: 3.0.1
            info: {title: Pets, version: 2}
            paths:
              /pets:
                get:
                  deprecated: false
                  tags: [pets, read]
        """.trimIndent()
        // The result is parsed back with kotlinx.serialization so that values can be compared by
        // type.
        val root = Json.parseToJsonElement(yamlToJson(yaml, strings)) as JsonObject
        // 3.0.1 is not a number, so it comes through as text, and version 2 reads as the content 2
        // whether it is stored as a number or a string.
        assertEquals("3.0.1", root["openapi"]!!.jsonPrimitive.content)
        assertEquals("2", root["info"]!!.jsonObject["version"]!!.jsonPrimitive.content)
        val get = root["paths"]!!.jsonObject["/pets"]!!.jsonObject["get"]!!.jsonObject
        // toString without quotes shows that false stays a JSON boolean, not a string.
        assertEquals("false", get["deprecated"].toString())
        // Flow-style sequence items become quoted JSON strings.
        assertEquals(listOf("\"pets\"", "\"read\""), get["tags"]!!.jsonArray.map { it.toString() })
    }

    @Test
    fun `a YAML file that is no mapping or has a null key is refused with its message`() {
        // A sequence root and a null key throw IllegalArgumentException, while a document holding
        // only a comment throws IllegalStateException.
        assertEquals(strings.fileStrings.yamlRootMustBeObject, assertFailsWith<IllegalArgumentException> { yamlToJson("- a\n- b", strings) }.message)
        assertEquals(strings.fileStrings.yamlKeysCannotBeNull, assertFailsWith<IllegalArgumentException> { yamlToJson("~: x", strings) }.message)
        assertEquals(strings.fileStrings.yamlDocumentEmpty, assertFailsWith<IllegalStateException> { yamlToJson("# nothing", strings) }.message)
    }
}
