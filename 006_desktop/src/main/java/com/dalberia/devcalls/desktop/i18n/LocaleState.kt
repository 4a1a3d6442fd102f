/*
 * Holds the shared AppStrings, starting with the Italian set from UiStringsProvider.
 */
package com.dalberia.devcalls.desktop.i18n

import androidx.compose.d.aJ
import androidx.compose.d.y

object LocaleState {
    val state: aJ<AppStrings> = y.a {
        defaultStrings()
    }

    private fun defaultStrings(): AppStrings =
        UiStringsProvider.stringsFor(Language.Italian)
}
