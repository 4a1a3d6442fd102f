/*
 * Holds the app's colors as one value: a Material color scheme plus a named color for each
 * surface, with read-only aliases that map more role names onto those slots.
 */
package com.dalberia.devcalls.desktop.components.surfaces

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Equality and copy cover only the constructor slots, so two palettes with the same slots are
 * equal whatever their aliases return.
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
) {
    // The screens read the roles under these names as well; each is one of the slots above.
    val panelBackground get() = surface
    /**
     * Each alias is a getter and is read fresh, so after copy(surface = x) both panel and
     * panelBackground return x.
     */
    val panel get() = surface
    val toolbar get() = tabBar
    val base get() = control
    val inputBackground get() = control
    val buttonBackground get() = control
    val optionBackground get() = control
    val surfaceVariant get() = control
    val surface1 get() = glassStrong
    val surfaceBright get() = glassStrong
    val dialogBackground get() = glassStrong
    val selection get() = selected
    val selectionBackground get() = selected
    val selectedBackground get() = selected
    val textPrimary get() = text
    val txPrimary get() = text
    val foreground get() = text
    val ink get() = text
    val codeText get() = text
    val selectedText get() = text
    val onSelected get() = text
    val textSecondary get() = subtle
    val txSecondary get() = subtle
    val textMuted get() = muted
    val mutedText get() = muted
    val mutedForeground get() = muted
    val textDimmed get() = muted
    val iconTint get() = muted
    val pine get() = muted
    val divider get() = border
    val borderSubtle get() = border
    val panelBorder get() = border
    val optionBorder get() = border
    val outline get() = border
    /**
     * These two come from the scheme rather than a slot, so changing them means passing a
     * different ColorScheme.
     */
    val accent get() = scheme.primary
    val iconSelected get() = scheme.primary

    /**
     * Returns the stored scheme itself, with none of the slots above applied to it.
     */
    fun toColorScheme(): ColorScheme = scheme
}
