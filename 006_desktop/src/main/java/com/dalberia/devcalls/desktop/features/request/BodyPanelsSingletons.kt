/*
 * Builds three shared function values. bodyIcon is a Function2<m, Int, Unit>, while beautifyButton
 * and minifyButton are Function3<U, m, Int, Unit> and take a U value ahead of the composer. Each
 * forwards to a private content method that passes a marker string to o.a, then either runs its
 * body with o.a and o.c bracketing it under o.b(), or calls composer.n(). The beautify body makes
 * three calls in a fixed order: y.a with an icon expression, Z.a with a value built from q.b and
 * 6, then aq.a with "Beautify". The minify body makes only the aq.a call, with "Minify".
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.U
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.c.a.a_2
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.material3.aq
import androidx.compose.material3.y

/**
 * Composable lambda singletons used by BodyPanels.kt.
 */
internal object BodyPanelsSingletons {
    val bodyIcon: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        500134897, false
    ) { composer: m, changed: Int ->
        bodyIconContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * This is the three-argument form, so callers pass a U value first, then the composer and the
     * changed flags.
     */
    val beautifyButton: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        1429411890, false
    ) { scope: U, composer: m, changed: Int ->
        beautifyButtonContent(scope, composer, changed)
    } as Function3<U, m, Int, Unit>

    val minifyButton: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        -2049234391, false
    ) { scope: U, composer: m, changed: Int ->
        minifyButtonContent(scope, composer, changed)
    } as Function3<U, m, Int, Unit>

    private fun bodyIconContent(composer: m, changed: Int) {
        o.a(composer, "C73@3398L53:BodyPanels.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    500134897,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$BodyPanelsKt.lambda\$500134897.<anonymous> (BodyPanels.kt:73)"
                )
            }
            y.a(
                androidx.compose.c.a.b.g.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun beautifyButtonContent(
        scope: U,
        composer: m,
        changed: Int
    ) {
        o.a(composer, "C89@4120L59,90@4196L28,91@4241L16:BodyPanels.kt#elynlf")
        // The test masks bit 4 and bit 0, not the two low bits used by the two-argument methods.
        // For changed = 16, 16 and 17 is 16, which equals 0b1_0000 and gives false. For changed =
        // 17 the result is true, and for changed = 0 it is also true. The second argument is still
        // changed and 1.
        if (composer.a((changed and 0b1_0001) != 0b1_0000, changed and 1)) {
            if (o.b()) {
                o.a(
                    1429411890,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$BodyPanelsKt.lambda\$1429411890.<anonymous> (BodyPanels.kt:89)"
                )
            }
            // Uses androidx.compose.c.a.b.d.a where bodyIconContent uses g.a; the remaining
            // arguments match.
            y.a(
                androidx.compose.c.a.b.d.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            // Runs between the y.a call and the text call, so the three calls reach the composer
            // in this order; its value is built by X.a from q.b and androidx.compose.e.w.f.d(6).
            Z.a(X.a(q.b, androidx.compose.e.w.f.d(6)), composer, 0b0110)
            aq.a(
                "Beautify",
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0b0110,
                0,
                0b00000000000000111111111111111110
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun minifyButtonContent(
        scope: U,
        composer: m,
        changed: Int
    ) {
        o.a(composer, "C98@4592L14:BodyPanels.kt#elynlf")
        if (composer.a((changed and 0b1_0001) != 0b1_0000, changed and 1)) {
            if (o.b()) {
                o.a(
                    -2049234391,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$BodyPanelsKt.lambda\$-2049234391.<anonymous> (BodyPanels.kt:98)"
                )
            }
            // Unlike beautifyButtonContent, no y.a or Z.a call comes before the text, so this body
            // makes a single call between its o.b() tests.
            aq.a(
                "Minify",
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0b0110,
                0,
                0b00000000000000111111111111111110
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }
}
