/*
 * Holds two composable icon lambdas, each created once as an object property, so every use passes
 * the same lambda instance.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.c.a.b.Y
import androidx.compose.c.a.b.u
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object ResponseToolbarSingletons {
    /**
     * The content description lets accessibility services announce this icon, and its tint is read
     * from the current theme colour scheme.
     */
    val savePdfIcon: @Composable () -> Unit = {
        Icon(
            imageVector = u.a(Icons.c),
            contentDescription = "Save PDF",
            tint = MaterialTheme.colorScheme.f(),
        )
    }
    /**
     * A null content description marks this icon as decorative, so accessibility services skip it.
     */
    val decorativeIcon: @Composable () -> Unit = {
        Icon(imageVector = Y.a(Icons.c), contentDescription = null)
    }
}
