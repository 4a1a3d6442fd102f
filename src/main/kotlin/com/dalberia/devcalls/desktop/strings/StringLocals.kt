package com.dalberia.devcalls.desktop.strings

import androidx.compose.runtime.ProvidableCompositionLocal

/*
 * The screens reach the strings of the chosen language as LocalStrings: CurrentStrings.state, the
 * one composition local that the app shell provides.
 */
internal val LocalStrings: ProvidableCompositionLocal<AppStrings> get() = CurrentStrings.state

/** A server error code or message in the language of [strings]; see ErrorMessages.localize. */
fun localize(strings: AppStrings, rawMessage: String): String = ErrorMessages.localize(strings, rawMessage)
