package com.dalberia.devcalls.desktop.localization

import androidx.compose.runtime.ProvidableCompositionLocal
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.CurrentStrings

/** The strings of the chosen language, under the name the request panels import from here. */
internal val LocalStrings: ProvidableCompositionLocal<AppStrings> get() = CurrentStrings.state
