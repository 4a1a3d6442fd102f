/*
 * Makes the string types, the composition local and the table lookup of desktop.strings available
 * under this package, so screens that import from here use the same objects.
 */
package com.dalberia.devcalls.desktop.i18n

import androidx.compose.runtime.ProvidableCompositionLocal
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.desktop.strings.forLanguage

/*
 * Some screens import the strings from this package. The tables, the language list and the
 * composition local are the ones in desktop.strings, so the language the app shell provides
 * reaches every screen.
 */
typealias AppStrings = com.dalberia.devcalls.desktop.strings.AppStrings
typealias Language = com.dalberia.devcalls.desktop.strings.Language

/**
 * A getter with no backing field returns CurrentStrings.state on every access. A value provided
 * for that local is therefore read here too.
 */
internal val LocalStrings: ProvidableCompositionLocal<AppStrings> get() = CurrentStrings.state

/** The string table of [language]. */
fun stringsFor(language: Language): AppStrings = forLanguage(language)
