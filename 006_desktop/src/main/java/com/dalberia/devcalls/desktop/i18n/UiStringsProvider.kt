/*
 * Maps each Language to its AppStrings by delegating to that language's strings object. The when
 * expression must cover every enum entry.
 */
package com.dalberia.devcalls.desktop.i18n

object UiStringsProvider {
    fun stringsFor(language: Language): AppStrings = when (language) {
        Language.Italian -> ItalianStrings.create()
        Language.English -> EnglishStrings.create()
        Language.German -> GermanStrings.create()
        Language.French -> FrenchStrings.create()
        Language.Spanish -> SpanishStrings.create()
    }
}
