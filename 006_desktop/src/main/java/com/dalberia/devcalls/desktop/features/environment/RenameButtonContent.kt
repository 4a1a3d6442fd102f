/*
 * Supplies the content of the rename button that EnvironmentListItem builds for each environment.
 * When run, it passes y.a the image from v.a(a_2.c.a), a text naming the environment, a size from
 * X.c with f.d(16), and the palette's secondary text colour. Its trace key -1539201367 is the same
 * key EnvironmentListItem passes when wrapping it.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.b.f.X
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.v
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.e.w.f
import androidx.compose.material3.y
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.presentation.request.RequestEnvironment

internal class RenameButtonContent(
    private val environment: RequestEnvironment,
    private val colors: AppPalette,
) : (m, Int) -> Unit {
    fun content(composer: m, changed: Int) {
        o.a(composer, "C132@6179L251:EnvironmentNavigation.kt#gokjgx")
        // With changed = 2 the first argument is false and the second is 0; with 0 or 3 the first
        // argument is true. When composer.a returns false, the else branch calls composer.n() and
        // y.a is not called.
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (o.b()) {
                o.a(-1539201367, changed, -1,
                    "com.dalberia.devcalls.desktop.features.environment.EnvironmentNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EnvironmentNavigation.kt:132)")
            }
            // The text is the environment name after "Rinomina ", so an environment named Staging
            // gives "Rinomina Staging".
            y.a(
                v.a(a_2.c.a),
                "Rinomina ${environment.name}",
                X.c(q.b, f.d(16)),
                colors.secondaryText(),
                composer,
                384,
                0,
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    override fun invoke(p1: m, p2: Int) {
        content(p1, p2)
    }
}
