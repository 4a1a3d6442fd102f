/*
 * Holds two composable lambdas, each built once at object initialization. leadingIcon computes a
 * tint with D.a.a(composer, 6).b() and passes it to B.a with the I.a(a_2.c.a) painter and X.c(r.b,
 * h.d(18)). trailingIcon passes the androidx.compose.c.a.b.n.a(a_2.c.a) painter with null and 0L
 * in those slots. Both gate their content through composer.a and call composer.n() otherwise.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.X
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.I
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.r
import androidx.compose.e.x.h
import androidx.compose.material3.B
import androidx.compose.material3.D

/**
 * Кэшированные Composable lambdas из RequestControls.kt.
 */
object RequestControlsSingletons {
    /** Themed 18 dp Icon — used at RequestControls.kt line 190. */
    val leadingIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-1338047378, false, { composer: n, changed: Int ->
            q.a(composer, "C193@8229L11,190@8069L261:RequestControls.kt#elynlf")
            // The first argument is (changed and 3) != 2: changed 2 gives false, while 1 gives
            // true.
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(-1338047378, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$RequestControlsKt.lambda\$-1338047378.<anonymous> (RequestControls.kt:190)")
                val painter = I.a(a_2.c.a)
                // The tint is computed from the composer each time the content runs, not once when
                // the object is initialized, because it needs the composer passed in.
                val tint = D.a.a(composer, 6).b()
                val modifier = r.b
                // The tint goes in the fourth slot, where the other icons pass 0L, and the
                // trailing values are 432 and 0 instead of 48 and 12.
                B.a(painter, null,
                    X.c(modifier, h.d(18))
                        ,
                    tint,
                    composer,
                    432,
                    0
                )
                if(q.b())
                    q.c()
            } else {
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>

    /** Icon — used at RequestControls.kt line 204. */
    val trailingIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(1717446286, false, { composer: n, changed: Int ->
            q.a(composer, "C204@8688L59:RequestControls.kt#elynlf")
            // Same gate as leadingIcon. Only the key 1717446286 and the two texts distinguish this
            // lambda's bookkeeping.
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(1717446286, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$RequestControlsKt.lambda\$1717446286.<anonymous> (RequestControls.kt:204)")
                // The painter comes from androidx.compose.c.a.b.n.a, written out in full. An
                // import of n would collide with the imported n used as the composer type.
                B.a(androidx.compose.c.a.b.n.a(a_2.c.a), null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                if(q.b())
                    q.c()
            } else {
                // When composer.a returns false, the icon is not drawn and composer.n() runs
                // instead.
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>
}
