/*
 * Selects the AppStrings for a language by calling that language's own factory function.
 */
package com.dalberia.devcalls.desktop.strings

/**
 * A new Language value needs its own branch here, because this when returns a value.
 */
fun forLanguage(language: Language): AppStrings = when (language) {
    Language.Italian -> create()
    Language.English -> StringsFactory.create()
    Language.German -> germanStrings()
    Language.French -> UiStrings.createStrings()
    Language.Spanish -> SpanishStrings.build()
}
