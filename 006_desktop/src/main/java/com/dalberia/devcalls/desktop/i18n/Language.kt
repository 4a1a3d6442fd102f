/*
 * Lists the UI languages, each with its short code and display name.
 */
package com.dalberia.devcalls.desktop.i18n

enum class Language(val code: String, val displayName: String) {
    Italian("it", "Italiano"),
    English("en", "English"),
    German("de", "Deutsch"),
    French("fr", "Francais"),
    Spanish("es", "Espanol")
}
