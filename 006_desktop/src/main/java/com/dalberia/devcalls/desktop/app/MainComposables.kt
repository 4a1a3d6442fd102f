/*
 * Supplies a help-menu lambda: helpButtonContent passes "Aiuto" and reportBugContent to scope.a,
 * and reportBugContent passes "Report a bug" with a cached handler. That handler posts a task to
 * the Swing event thread, which reads SecondaryCallbackHolder at that moment and calls its
 * callback only if it is non-null.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.d.m
import androidx.compose.e.z.n
import androidx.compose.e.z.o
import javax.swing.SwingUtilities

object MainComposables {
    private val reportBugContent: Function3<o, m, Int, Unit> = androidx.compose.d.d.d.a(
        -1670586735,
        false,
        ::composeReportBugItem,
    ) as Function3<o, m, Int, Unit>

    private val helpButtonContent: Function3<n, m, Int, Unit> = androidx.compose.d.d.d.a(
        -1241654681,
        false,
        ::composeHelpMenu,
    ) as Function3<n, m, Int, Unit>

    fun getHelpButtonContent(): Function3<n, m, Int, Unit> {
        return helpButtonContent
    }

    /**
     * The volatile field is read once into a local, so the null check and the call see the same
     * value even if another thread clears the field in between.
     */
    private fun invokeStoredCallback() {
        val callback = SecondaryCallbackHolder.callback
        if (callback != null) {
            callback()
        }
    }

    /**
     * The holder is read when the posted task runs, not when it is posted, so a callback cleared
     * by ClearCallbacksAction before then is skipped.
     */
    private fun postStoredCallback() {
        SwingUtilities.invokeLater { invokeStoredCallback() }
    }

    private fun composeReportBugItem(
        scope: o,
        composer: m,
        changed: Int,
    ) {
        androidx.compose.d.o.a(composer, "C93@3959L120,93@3928L152:Main.kt#4hi0dq")
        var dirty = changed
        // Bits 1–2 of dirty are set only when the caller left them at 0. For example, changed = 0
        // tests scope with composer.b, giving dirty = 4 if that is true and 2 otherwise.
        if ((changed and 6) == 0) {
            dirty = dirty or if (if ((changed and 8) == 0) composer.b(scope) else composer.c(scope)) 4 else 2
        }
        if (!composer.a((dirty and 19) != 18, dirty and 1)) {
            composer.n()
            return
        }
        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.a(
                -1670586735,
                dirty,
                -1,
                "com.dalberia.devcalls.desktop.app.ComposableSingletons\$MainKt.lambda\$-1670586735.<anonymous> (Main.kt:93)",
            )
        }
        androidx.compose.d.o.a(composer, 883918185, "CC(remember):Main.kt#9igjgp")
        // The handler is created and passed to composer.a only when the stored value equals
        // m.a.a(); otherwise the stored handler is reused.
        val rememberedValue = composer.t()
        val onClick = (
            if (rememberedValue == m.a.a()) {
                val created: () -> Unit = ::postStoredCallback
                composer.a(created)
                created
            } else {
                rememberedValue
            }
        ) as () -> Unit
        androidx.compose.d.o.a(composer)
        // Bits 1–3 of dirty move into the 0x380000 mask. For example, dirty = 4 shifted left by 18
        // gives 0x100000, which the mask keeps.
        scope.a(
            "Report a bug",
            null,
            false,
            null,
            null,
            onClick,
            composer,
            0x30006 or (o.a shl 18) or (0x380000 and (dirty shl 18)),
            30,
        )
        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.c()
        }
    }

    private fun composeHelpMenu(
        scope: n,
        composer: m,
        changed: Int,
    ) {
        androidx.compose.d.o.a(composer, "C92@3892L206:Main.kt#4hi0dq")
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (if ((changed and 8) == 0) composer.b(scope) else composer.c(scope)) 4 else 2
        }
        if (!composer.a((dirty and 19) != 18, dirty and 1)) {
            composer.n()
            return
        }
        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.a(
                -1241654681,
                dirty,
                -1,
                "com.dalberia.devcalls.desktop.app.ComposableSingletons\$MainKt.lambda\$-1241654681.<anonymous> (Main.kt:92)",
            )
        }
        // The same shift by 12 with mask 0xe000 applies here, so dirty = 4 gives 0x4000.
        scope.a(
            "Aiuto",
            null,
            false,
            reportBugContent,
            composer,
            0xc06 or (n.a shl 12) or (0xe000 and (dirty shl 12)),
            6,
        )
        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.c()
        }
    }
}
