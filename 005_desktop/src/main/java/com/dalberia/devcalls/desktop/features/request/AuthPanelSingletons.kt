/*
 * Holds ten composable lambdas, each built once when the object is first initialized and then
 * returned as the same instance on every read. Five draw the g.a(a_2.c.a) painter through B.a with
 * null and 0L in the other slots. Four pass a fixed label string to av.a. One draws the same
 * painter with X.c(r.b, h.d(16)) as its third argument. Every lambda has the same shape: it first
 * passes its text to q.a. It then hands two values derived from changed to composer.a. If that
 * returns true, it emits its content between a q.a call and a q.c call, both guarded by q.b().
 * Otherwise it calls composer.n(). In each lambda, the integer key given to g.a reappears in the
 * q.a call and in the trace text, so the three stay equal when one is edited.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.X
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.g
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.r
import androidx.compose.e.x.h
import androidx.compose.material3.B
import androidx.compose.material3.av

/**
 * Кэшированные Composable lambdas из AuthPanel.kt.
 */
object AuthPanelSingletons {
    /** Icon — used at AuthPanel.kt line 97. */
    val firstIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(2069628222, false, { composer: n, changed: Int ->
            q.a(composer, "C97@4315L53:AuthPanel.kt#elynlf")
            // Kotlin's infix and binds tighter than !=, so the first argument is (changed and 3)
            // != 2. With changed 2 it is false, while 0, 1 or 3 give true. The second argument is
            // the lowest bit of changed, so it is 0 or 1. The icon below is drawn only when
            // composer.a returns true for this pair.
            if(composer.a(changed and 3 != 2, changed and 1)) {
                // The same q.b() test guards this q.a call and the q.c call after the content, so
                // keep both guards identical to keep the two calls paired.
                if (q.b())
                    // The key 2069628222 is the one passed to g.a above, and the trace text names
                    // the same AuthPanel.kt line as the doc comment. No two lambdas in these
                    // objects share a key.
                    q.a(2069628222, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$2069628222.<anonymous> (AuthPanel.kt:97)")
                // The painter comes from g.a(a_2.c.a), and the second and third arguments are
                // null, with 0L in the fourth. The trailing 48 and 12 are the same in all five
                // plain icons of this object.
                B.a(g.a(a_2.c.a), null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                // This runs after B.a returns, so the icon call sits between the two guarded
                // calls. Moving it above B.a would leave the icon outside that pair.
                if (q.b())
                    q.c()
            } else {
                // Reached when composer.a returns false. No icon is drawn and composer.n() is
                // called in its place, so neither q.a nor q.c runs on this path.
                composer.n()
            }
            // The lambda's value is Unit, which matches the Function2<n, Int, Unit> type that the
            // result of g.a is cast to below.
            Unit
        }) as Function2<n, Int, Unit>

    /** Icon — used at AuthPanel.kt line 106. */
    val secondIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-417065315, false, { composer: n, changed: Int ->
            q.a(composer, "C106@4718L53:AuthPanel.kt#elynlf")
            // This is the same gate as in firstIcon. For example, changed 6 gives (6 and 3) = 2,
            // so the first argument is false, while changed 7 gives 3 and true.
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if (q.b())
                    // The key -417065315 is repeated from the g.a call above and appears again
                    // inside the trace text.
                    q.a(-417065315, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-417065315.<anonymous> (AuthPanel.kt:106)")
                // This call is identical to firstIcon's; only the key and the two texts differ
                // between the two lambdas.
                B.a(g.a(a_2.c.a), null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                if (q.b())
                    q.c()
            } else {
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>

    /** Text("Bearer") — used at AuthPanel.kt line 104. */
    val bearerLabel: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-1684395281, false, { composer: n, changed: Int ->
            q.a(composer, "C104@4601L14:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if (q.b())
                    q.a(-1684395281, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-1684395281.<anonymous> (AuthPanel.kt:104)")
                // Passes the literal Bearer as the first argument. The rest of the list is shared
                // by every av.a call in these objects: nulls and zeros in the optional positions,
                // then composer, 6, 0 and 262142.
                av.a("Bearer",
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
                if (q.b())
                    q.c()
            } else {
                // When composer.a returns false, the label is not emitted and composer.n() is
                // called instead.
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>

    /** Icon — used at AuthPanel.kt line 115. */
    val thirdIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(1391208444, false, { composer: n, changed: Int ->
            q.a(composer, "C115@5163L53:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if (q.b())
                    q.a(1391208444, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$1391208444.<anonymous> (AuthPanel.kt:115)")
                // This is the third copy of the same painter and arguments. Each plain icon holds
                // its own copy, so changing one leaves the other four as they were.
                B.a(g.a(a_2.c.a), null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                if (q.b())
                    q.c()
            } else {
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>

    /** Text("Basic") — used at AuthPanel.kt line 113. */
    val basicLabel: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-1159589170, false, { composer: n, changed: Int ->
            q.a(composer, "C113@5048L13:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(-1159589170, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-1159589170.<anonymous> (AuthPanel.kt:113)")
                // Only the first argument, the literal Basic, differs from bearerLabel's call.
                av.a("Basic",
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
                // Same fallback as the other lambdas: composer.n() runs in place of the label.
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>

    /** Icon — used at AuthPanel.kt line 124. */
    val fourthIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-1095485093, false, { composer: n, changed: Int ->
            q.a(composer, "C124@5613L53:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(-1095485093, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-1095485093.<anonymous> (AuthPanel.kt:124)")
                // Same painter, nulls, 0L, 48 and 12 as firstIcon, under key -1095485093.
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

    /** Text("API Key") — used at AuthPanel.kt line 122. */
    val apiKeyLabel: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-634783059, false, { composer: n, changed: Int ->
            q.a(composer, "C122@5495L15:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(-634783059, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-634783059.<anonymous> (AuthPanel.kt:122)")
                // The literal API Key is the only argument that differs from the other label calls
                // in this object.
                av.a("API Key",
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
        }) as Function2<n, Int, Unit>

    /** Icon — used at AuthPanel.kt line 133. */
    val fifthIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(712788666, false, { composer: n, changed: Int ->
            q.a(composer, "C133@6090L53:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(712788666, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$712788666.<anonymous> (AuthPanel.kt:133)")
                // This is the last plain icon. Its key 712788666 is the only detail, besides the
                // texts, that separates it from firstIcon.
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

    /** Text("OAuth 2.0") — used at AuthPanel.kt line 131. */
    val oauthLabel: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-109976948, false, { composer: n, changed: Int ->
            q.a(composer, "C131@5970L17:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(-109976948, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-109976948.<anonymous> (AuthPanel.kt:131)")
                // Passes the literal OAuth 2.0, with the shared trailing composer, 6, 0 and
                // 262142.
                av.a("OAuth 2.0",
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
        }) as Function2<n, Int, Unit>

    /** Icon with a 16 dp modifier — used at AuthPanel.kt line 340. */
    val paddedIcon: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-1085425124, false, { composer: n, changed: Int ->
            q.a(composer, "C340@16065L86:AuthPanel.kt#elynlf")
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(-1085425124, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-1085425124.<anonymous> (AuthPanel.kt:340)")
                // r.b is kept in modifier only so it can be passed to X.c, together with h.d(16),
                // on the next call.
                val modifier = r.b
                // This uses the same painter as the plain icons. The third argument is
                // X.c(modifier, h.d(16)) instead of null, and the last two arguments are 432 and 8
                // instead of 48 and 12.
                B.a(g.a(a_2.c.a), null,
                    X.c(modifier, h.d(16))
                        ,
                    0L,
                    composer,
                    432,
                    8
                )
                if(q.b())
                    q.c()
            } else {
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>
}
