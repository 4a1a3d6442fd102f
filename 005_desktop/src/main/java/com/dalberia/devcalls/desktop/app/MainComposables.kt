/*
 * Defines two composable lambdas, built once with androidx.compose.d.d.g.a. helpButtonContent
 * passes the label "Aiuto" and the private reportBugContent to scope.a; reportBugContent passes
 * "Report a bug" and a stored click lambda to its own scope.a. That lambda reads
 * BugReportCallbacks.onReportBug, so it does nothing once AppStartupHandler.a has cleared it.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.A.o

import javax.swing.SwingUtilities

object MainComposables {
    private val reportBugContent: (o, n, Int) -> Unit =
        androidx.compose.d.d.g.a(-1670586735, false) { scope: o, composer: n, changed: Int ->
            q.a(composer, "C107@4642L120,107@4611L152:Main.kt#4hi0dq")
            var bitmask = changed
            // When bits 2 and 4 of changed are clear, bit 8 picks composer.b or composer.c on
            // scope; true adds 0x4, false adds 0x2.
            if (changed and 6 == 0) {
                bitmask = bitmask or
                    if (if (changed and 8 == 0) composer.b(scope) else composer.c(scope)) 0x4 else 0x2
            }
            // Example: changed 0 with a false check gives 0x2, not 0x12, so the item is emitted;
            // changed 0x10 gives 0x12 and goes to composer.n.
            if (composer.a((bitmask and 0x13) != 0x12, bitmask and 0x1)) {
                if (q.b()) {
                    q.a(
                        -1670586735,
                        bitmask,
                        -1,
                        "com.dalberia.devcalls.desktop.app.ComposableSingletons\$MainKt.lambda\$-1670586735.<anonymous> (Main.kt:107)",
                    )
                }
                q.a(composer, 883918185, "CC(remember):Main.kt#9igjgp")
                val remembered = composer.t()
                val dispatchBugReport: () -> Unit
                // A new lambda is stored through composer.a only when composer.t() returns the
                // n.a.a() object; later passes reuse the stored one.
                if (remembered === n.a.a()) {
                    // Runs the bug report callback on the Swing event thread
                    val created: () -> Unit = {
                        SwingUtilities.invokeLater {
                            // The callback is read when the posted task runs, so one set after
                            // composition is still used.
                            BugReportCallbacks.onReportBug?.invoke()
                        }
                    }
                    composer.a(created as Any)
                    dispatchBugReport = created
                } else {
                    @Suppress("UNCHECKED_CAST")
                    dispatchBugReport = remembered as () -> Unit
                }
                q.a(composer)
                scope.a(
                    "Report a bug",
                    null,
                    false,
                    null,
                    null,
                    dispatchBugReport,
                    composer,
                    0x30006 or (o.a shl 18) or (bitmask shl 18 and 0x380000),
                    0x1e,
                )
                if (q.b()) {
                    q.c()
                }
            } else {
                composer.n()
            }
            Unit
        }

    val helpButtonContent: (androidx.compose.e.A.n, n, Int) -> Unit =
        androidx.compose.d.d.g.a(-1241654681, false) { scope: androidx.compose.e.A.n, composer: n, changed: Int ->
            q.a(composer, "C106@4575L206:Main.kt#4hi0dq")
            var bitmask = changed
            if (changed and 6 == 0) {
                bitmask = bitmask or
                    if (if (changed and 8 == 0) composer.b(scope) else composer.c(scope)) 0x4 else 0x2
            }
            if (composer.a((bitmask and 0x13) != 0x12, bitmask and 0x1)) {
                if (q.b()) {
                    q.a(
                        -1241654681,
                        bitmask,
                        -1,
                        "com.dalberia.devcalls.desktop.app.ComposableSingletons\$MainKt.lambda\$-1241654681.<anonymous> (Main.kt:106)",
                    )
                }
                // reportBugContent is used only here, as the fourth argument.
                scope.a(
                    "Aiuto",
                    null,
                    false,
                    reportBugContent,
                    composer,
                    3078 or (androidx.compose.e.A.n.a shl 12) or (bitmask shl 12 and 57344),
                    6,
                )
                if (q.b()) {
                    q.c()
                }
            } else {
                composer.n()
            }
            Unit
        }
}
