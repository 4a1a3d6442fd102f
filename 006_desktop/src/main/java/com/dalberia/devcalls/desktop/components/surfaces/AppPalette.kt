package com.dalberia.devcalls.desktop.components.surfaces

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Every colour role is a required field, so adding a role means setting it at every construction
 * site. scheme keeps the Material colours alongside.
 */
data class AppPalette(
    val scheme: ColorScheme,
    val background: Color,
    val chrome: Color,
    val sidebar: Color,
    val surface: Color,
    val responseSurface: Color,
    val console: Color,
    val control: Color,
    val tabBar: Color,
    val dragHandle: Color,
    val glass: Color,
    val glassStrong: Color,
    val glassSoft: Color,
    val glassBorder: Color,
    val tabActive: Color,
    val selected: Color,
    val border: Color,
    val text: Color,
    val subtle: Color,
    val muted: Color,
)
