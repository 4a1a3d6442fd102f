package com.dalberia.devcalls.desktop.components.common

import com.dalberia.devcalls.desktop.components.theme.AppPalette

// The same theme pieces as components.theme, under the package some screens import them from.

typealias Palette = AppPalette
