/*
 * Builds two shared Function2<m, Int, Unit> values. Each forwards to a private content method that
 * makes one y.a call, wrapped in the same marker call, bit test on changed, o.b() bracketing and
 * composer.n() fallback used by the other objects in this package. The two differ only in their
 * y.a arguments. The primary method passes I.a(a_2.c.a), a value from X.c(q.b, d(18)), a value
 * read through A.a.a(composer, 6).b(), and the ints 432 and 0. The secondary method passes
 * n.a(a_2.c.a) with null, null, 0L, 48 and 12.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.X
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.I
import androidx.compose.c.a.b.n
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.material3.A
import androidx.compose.material3.y

/**
 * Lambdas used by RequestControls.kt for the icon slots.
 */
internal object RequestControlsSingletons {
    val primaryControlIcon: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -757618246, false
    ) { composer: m, changed: Int ->
        primaryControlIconContent(composer, changed)
    } as Function2<m, Int, Unit>

    val secondaryControlIcon: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        284488666, false
    ) { composer: m, changed: Int ->
        secondaryControlIconContent(composer, changed)
    } as Function2<m, Int, Unit>

    private fun primaryControlIconContent(composer: m, changed: Int) {
        // This marker string lists two entries separated by a comma, where the secondary method's
        // lists one.
        o.a(composer, "C192@8139L11,189@7979L261:RequestControls.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    -757618246,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$RequestControlsKt.lambda\$-757618246.<anonymous> (RequestControls.kt:189)"
                )
            }
            // The fourth argument is computed from the composer each time the body runs, where the
            // other icon calls in these objects pass the literal 0L. The trailing ints 432 and 0
            // also differ from the 48 and 12 used in secondaryControlIconContent, so they should
            // not be copied between the two calls.
            y.a(
                I.a(a_2.c.a),
                null,
                X.c(q.b, androidx.compose.e.w.f.d(18)),
                A.a.a(composer, 6).b(),
                composer,
                432,
                0
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun secondaryControlIconContent(composer: m, changed: Int) {
        o.a(composer, "C203@8598L59:RequestControls.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    284488666,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$RequestControlsKt.lambda\$284488666.<anonymous> (RequestControls.kt:203)"
                )
            }
            // Same argument layout as the icon calls in the other objects; only the icon
            // expression n.a(a_2.c.a) differs.
            y.a(
                n.a(a_2.c.a),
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
}
