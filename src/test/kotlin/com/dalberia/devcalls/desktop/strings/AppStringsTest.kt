/*
 * Checks the localized text tables. Every Language must fill the same field paths as Italian, with
 * no blank text. Apart from Italian and English, no language may keep English wording where
 * Italian and English differ, unless the word is in sharedWords. texts flattens a table by
 * reflection into a map from field path to text, so formatter functions take part through their
 * output for sample arguments. A second test checks that ErrorMessages maps an API code to a
 * different message in each language.
 */
package com.dalberia.devcalls.desktop.strings

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class AppStringsTest {
    // Words that German, French or Spanish write as English does.
    private val sharedWords = setOf(
        "Name", "Tests", "Plan", "Version", "Text", "Collections", "variables", "Scripts", "Session",
        "Theme", "Local", "Message", "Description", "Error",
    )

    /** Every text of a table by field path; a formatter is shown with sample arguments. */
    private fun texts(value: Any, path: String = ""): Map<String, String> = when (value) {
        is String -> mapOf(path to value)
        is Map<*, *> -> value.entries.associate { "$path[${it.key}]" to it.value as String }
        is Function1<*, *> -> mapOf(path to format { (value as (Any) -> Any)(it[0]) })
        is Function2<*, *, *> -> mapOf(path to format { (value as (Any, Any) -> Any)(it[0], it[1]) })
        else -> value.javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .flatMap { field -> field.isAccessible = true; texts(field.get(value), "$path.${field.name}").entries }
            .associate { it.key to it.value }
    }

    /**
     * Tries each sample argument list in turn and keeps the first one the formatter accepts. A
     * formatter that expects a String fails on (7, 9) with ClassCastException and then receives
     * ("N", 7L). firstNotNullOf throws if neither list fits.
     */
    private fun format(call: (List<Any>) -> Any): String =
        listOf(listOf<Any>(7, 9), listOf<Any>("N", 7L)).firstNotNullOf { args ->
            try { call(args).toString() } catch (_: ClassCastException) { null }
        }

    @Test
    fun `each language fills every text in its own words`() {
        // Italian's set of field paths is the reference that every language, English included,
        // must match.
        val italian = texts(forLanguage(Language.Italian))
        val english = texts(forLanguage(Language.English))
        for (language in Language.entries) {
            val table = texts(forLanguage(language))
            assertEquals(italian.keys, table.keys, "$language")
            table.forEach { (field, text) -> assertTrue(text.isNotBlank(), "$language $field") }
            if (language == Language.Italian || language == Language.English) continue
            // A text counts as copied only where the Italian and English texts differ, so a field
            // that is worded the same in both is never flagged.
            val copied = table.filter { (field, text) ->
                italian[field] != english[field] && text == english[field] && text !in sharedWords
            }
            assertEquals(emptyMap(), copied, "$language texts left in English")
        }
    }

    @Test
    fun `an API error code is translated in every language`() {
        // The code is padded with spaces, yet every language must turn it into something other
        // than the raw input, and into a message that no other language uses.
        val messages = Language.entries.map { ErrorMessages.localize(forLanguage(it), " INVALID_CREDENTIALS ") }
        messages.forEach { assertNotEquals(" INVALID_CREDENTIALS ", it) }
        assertEquals(Language.entries.size, messages.toSet().size, "$messages")
        assertEquals("Email o password non valide", localize(forLanguage(Language.Italian), "invalid email or password"))
    }
}
