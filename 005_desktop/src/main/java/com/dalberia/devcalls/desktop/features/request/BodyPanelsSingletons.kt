/*
 * Holds three composable lambdas, each built once at object initialization. icon has the
 * two-parameter shape used in AuthPanelSingletons and draws the g.a(a_2.c.a) painter.
 * beautifyBlock and minifyBlock take a scope: U parameter ahead of composer and changed, and their
 * gate tests (changed and 0x11) != 16 instead of (changed and 3) != 2. beautifyBlock emits, in
 * order, a d.a(a_2.c.a) icon, a Z.a call with X.a(r.b, h.d(6)), and the Beautify label.
 * minifyBlock emits only the Minify label. Each lambda calls composer.n() instead of emitting when
 * composer.a returns false.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.U
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.d
import androidx.compose.c.a.b.g
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.r
import androidx.compose.e.x.h
import androidx.compose.material3.B
import androidx.compose.material3.av

/**
 * Кэшированные Composable lambdas из BodyPanels.kt.
 */
object BodyPanelsSingletons {
    /** Icon — used at BodyPanels.kt line 74. */
    val icon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(500134897, false, { composer: n, changed: Int ->
            q.a(composer, "C74@3492L53:BodyPanels.kt#elynlf")
            // As in AuthPanelSingletons, the first argument is (changed and 3) != 2, so changed 2
            // gives false and 3 gives true.
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(500134897, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$BodyPanelsKt.lambda\$500134897.<anonymous> (BodyPanels.kt:74)")
                B.a(g.a(a_2.c.a), null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                if(q.b())
                    q.c()
            } else {
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>

    /** Icon, 6 dp spacer and Text("Beautify") — used at BodyPanels.kt line 90. */
    val beautifyBlock: Function3<U, n, Int, Unit> =
        androidx.compose.d.d.g.a(1429411890, false, { scope: U, composer: n, changed: Int ->
            q.a(composer, "C90@4214L59,91@4290L28,92@4335L16:BodyPanels.kt#elynlf")
            // With the mask 0x11 (17), changed 16 gives 16, so the first argument is false.
            // Changed 17 gives 17 and changed 0 gives 0, and both of these make it true. The
            // second argument is still the lowest bit of changed.
            if(composer.a(changed and 0x11 != 16, changed and 1)) {
                if(q.b())
                    q.a(1429411890, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$BodyPanelsKt.lambda\$1429411890.<anonymous> (BodyPanels.kt:90)")
                // The painter here comes from d.a(a_2.c.a), not the g.a(a_2.c.a) used by icon. The
                // other arguments match icon's call.
                B.a(d.a(a_2.c.a), null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                val modifier = r.b
                // Called between the icon and the label, with r.b extended by X.a and h.d(6) and a
                // final argument of 6. Moving it changes which two items it separates.
                Z.a(X.a(modifier, h.d(6)), composer, 6)
                // The literal Beautify is emitted last, after the Z.a call.
                av.a("Beautify",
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
                    6,
                    0,
                    262142
                )
                if(q.b())
                    q.c()
            } else {
                composer.n()
            }
            Unit
        }) as Function3<U, n, Int, Unit>

    /** Text("Minify") — used at BodyPanels.kt line 99. */
    val minifyBlock: Function3<U, n, Int, Unit> =
        androidx.compose.d.d.g.a(-2049234391, false, { scope: U, composer: n, changed: Int ->
            q.a(composer, "C99@4686L14:BodyPanels.kt#elynlf")
            // Same 0x11 and 16 gate as beautifyBlock, because this lambda also takes the scope
            // parameter.
            if(composer.a(changed and 0x11 != 16, changed and 1)) {
                if(q.b())
                    q.a(-2049234391, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$BodyPanelsKt.lambda\$-2049234391.<anonymous> (BodyPanels.kt:99)")
                // The literal Minify is the only argument that differs from the Beautify label
                // call.
                av.a("Minify",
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
                    6,
                    0,
                    262142
                )
                if(q.b())
                    q.c()
            } else {
                composer.n()
            }
            Unit
        }) as Function3<U, n, Int, Unit>
}
