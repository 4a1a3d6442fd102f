/*
 * Holds three composable lambdas, each built once by androidx.compose.d.d.g.a with a fixed integer
 * key, so every caller shares the same instances. Every body has the same shape: a test of the
 * changed flags through composer.a, then either the content or composer.n. okButtonContent hands
 * the text "OK" to av.a, logoContent passes the app icon painter to O.a, and emptyContent adds
 * nothing of its own.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.b.O
import androidx.compose.b.f.U
import androidx.compose.b.f.X
import androidx.compose.b.f.f
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.h.ab
import androidx.compose.e.r
import androidx.compose.material3.av
import com.dalberia.devcalls.desktop.components.ImageResources

object AppShellComposables {
    val okButtonContent: (U, n, Int) -> Unit =
        androidx.compose.d.d.g.a(1118005106, false) { _: U, composer: n, changed: Int ->
            q.a(composer, "C328@14967L10:AppShell.kt#4hi0dq")
            // True unless the bits under mask 0x11 equal exactly 16: changed 16 goes to
            // composer.n, while changed 0 or 17 emits the text.
            if (composer.a(changed and 0x11 != 16, changed and 1)) {
                // This q.a and the q.c after the content share the q.b() guard, so move or remove
                // them together.
                if (q.b()) {
                    q.a(
                        1118005106,
                        changed,
                        -1,
                        "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$1118005106.<anonymous> (AppShell.kt:328)",
                    )
                }
                // Only the text and the composer carry values; the rest are null, 0 or false.
                av.a(
                    "OK",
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
                    262142,
                )
                if (q.b()) {
                    q.c()
                }
            } else {
                composer.n()
            }
            Unit
        }

    val logoContent: (n, Int) -> Unit =
        androidx.compose.d.d.g.a(502407103, false) { composer: n, changed: Int ->
            q.a(composer, "C309@14084L51,308@14051L223:AppShell.kt#4hi0dq")
            // Mask 3 compared with 2: changed 2 goes to composer.n, changed 0 or 3 draws the logo.
            if (composer.a(changed and 3 != 2, changed and 1)) {
                if (q.b()) {
                    q.a(
                        502407103,
                        changed,
                        -1,
                        "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$502407103.<anonymous> (AppShell.kt:308)",
                    )
                }
                val logo = ImageResources.painter("app-icon-rounded-v2.png", composer, 6)
                val modifier = X.c(r.b, androidx.compose.e.x.h.d(80))
                val modifier2 = androidx.compose.e.e.e.a(
                    modifier,
                    androidx.compose.b.k.g.a(androidx.compose.e.x.h.d(20)) as ab,
                )
                O.a(logo, null, modifier2, null, null, 0f, null, composer, 48, 120)
                if (q.b()) {
                    q.c()
                }
            } else {
                composer.n()
            }
            Unit
        }

    /**
     * Ignores its f parameter; between the paired q.a and q.c calls it emits nothing.
     */
    val emptyContent: (f, n, Int) -> Unit =
        androidx.compose.d.d.g.a(-1277332305, false) { _: f, composer: n, changed: Int ->
            q.a(composer, "C:AppShell.kt#4hi0dq")
            if (composer.a(changed and 0x11 != 16, changed and 1)) {
                if (q.b()) {
                    q.a(
                        -1277332305,
                        changed,
                        -1,
                        "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$-1277332305.<anonymous> (AppShell.kt:348)",
                    )
                }
                if (q.b()) {
                    q.c()
                }
            } else {
                composer.n()
            }
            Unit
        }
}
