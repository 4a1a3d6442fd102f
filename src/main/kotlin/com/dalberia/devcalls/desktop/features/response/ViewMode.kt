package com.dalberia.devcalls.desktop.features.response

import com.dalberia.devcalls.desktop.i18n.AppStrings

/**
 * Determines how a response body is rendered in the viewer.
 */
enum class ViewMode {
    Pretty,
    Raw,
    Preview,
    Tree,
    Headers;

    /**
     * Each mode maps to its own localized label, so adding a mode requires a matching string.
     */
    fun textFor(strings: AppStrings): String = when (this) {
        Pretty -> strings.pretty
        Raw -> strings.raw
        Preview -> strings.preview
        Tree -> strings.tree
        Headers -> strings.headers
    }
}
