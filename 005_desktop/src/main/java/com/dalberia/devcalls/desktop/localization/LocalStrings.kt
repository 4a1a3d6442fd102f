package com.dalberia.devcalls.desktop.localization

import androidx.compose.runtime.ProvidableCompositionLocal
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.desktop.strings.ErrorMessages

/** The strings of the chosen language, under the name the request panels import from here. */
internal val LocalStrings: ProvidableCompositionLocal<AppStrings> get() = CurrentStrings.state

/** A server error code or message in the language of [strings]; see ErrorMessages.localize. */
fun translate(strings: AppStrings, message: String): String = ErrorMessages.localize(strings, message)
