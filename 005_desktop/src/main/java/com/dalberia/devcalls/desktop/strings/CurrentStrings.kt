package com.dalberia.devcalls.desktop.strings

import androidx.compose.d.A
import androidx.compose.d.aN

/**
 * Holder of the strings currently shown by the UI; screens read state so that replacing its value
 * switches language everywhere at once.
 */
internal object CurrentStrings {
    val state: aN<AppStrings> = A.a(::createDefaultStrings)

    /**
     * Italian is the starting language until another one is chosen.
     */
    private fun createDefaultStrings(): AppStrings = LocaleStrings.forLanguage(Language.Italian)
}
