/*
 * Gives composables the active AppStrings through a static composition local; reading current with
 * no provider above falls back to forLanguage(Language.Italian).
 */
package com.dalberia.devcalls.desktop.strings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

internal object CurrentStrings {
    /**
     * Because the local is static, changing the provided value recomposes everything beneath the
     * provider, not only the readers.
     */
    val state: ProvidableCompositionLocal<AppStrings> = staticCompositionLocalOf(::createDefaultStrings)

    /**
     * The strings of the language the app shell provides.
     */
    val current: AppStrings
        @Composable
        @ReadOnlyComposable
        get() = state.current

    private fun createDefaultStrings(): AppStrings = forLanguage(Language.Italian)
}
