/*
 * Lists the supported languages, each pairing a two-letter ISO 639-1 code with the name shown to
 * users.
 */
package com.dalberia.devcalls.desktop.strings

enum class Language(val code: String, val displayName: String) {
    Italian("it", "Italiano"),
    English("en", "English"),
    German("de", "Deutsch"),
    French("fr", "Francais"),
    Spanish("es", "Espanol"),
}
