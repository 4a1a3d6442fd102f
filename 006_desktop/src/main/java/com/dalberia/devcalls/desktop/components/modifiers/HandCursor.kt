package com.dalberia.devcalls.desktop.components.modifiers

import androidx.compose.ui.Modifier
import com.dalberia.devcalls.desktop.components.theme.handCursor as themeHandCursor

fun Modifier.handCursor(enabled: Boolean = true): Modifier = themeHandCursor(enabled)
