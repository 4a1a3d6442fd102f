/*
 * Draws the content given to A.a beside the delete action of an environment row. invoke builds an
 * icon from r.a(a_2.c.a), a description from the strings' delete template applied to the
 * environment's name, and the palette's muted tint. It then passes all three, with an h.d(16)
 * size, to B.a.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.b.f.X
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.r
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.x.h
import androidx.compose.material3.B
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.presentation.request.RequestEnvironment

// Icon shown inside the delete button of an environment row.
internal class EnvironmentSubtitleContent(
    private val strings: AppStrings,
    private val environment: RequestEnvironment,
    private val palette: Palette,
) : (n, Int) -> Unit {
    override fun invoke(composer: n, changed: Int) {
        q.a(composer, "C143@6702L266:EnvironmentNavigation.kt#gokjgx")
        // The first argument is false only when changed & 3 equals 2, as with changed 2; then
        // composer.n() runs and no icon is drawn, while changed 0, 1 or 3 draws it.
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (q.b()) {
                q.a(
                    1226462802,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.environment.EnvironmentNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EnvironmentNavigation.kt:143)"
                )
            }
            val icon = r.a(a_2.c.a)
            // deleteEnvironmentDescription() yields a function of the name, so each row's icon
            // carries a description naming its own environment.
            val description = this.strings.deleteEnvironmentDescription().invoke(this.environment.name())
            val tint = this.palette.muted()
            B.a(
                icon,
                description,
                X.c(
                    androidx.compose.e.r.b,
                    h.d(16)
                ),
                tint,
                composer,
                384,
                0
            )
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    }
}
