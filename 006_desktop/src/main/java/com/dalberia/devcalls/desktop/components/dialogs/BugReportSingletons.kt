/*
 * Holds four prebuilt lambdas that supply dialog text content; each is created once by
 * androidx.compose.d.d.d.a with its own integer key. Every body follows the same order: call o.a,
 * exit early through composer.n when composer.a returns false, run aq.a with a fixed label, and
 * wrap that call in a pair of o.b-guarded calls. Three lambdas take a composer and a change mask;
 * the cancel one also takes a U value first.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.b.f.U
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.aq

/** Pre-built composable text lambdas used by the bug report dialog. */
object BugReportSingletons {
    val reportTitleLambda: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -1924037028,
        false
    ) { composer: m, changed: Int ->
        o.a(composer, "C37@1272L20:BugReportDialog.kt#k82zpa")
        // The first argument is true unless the two lowest bits of changed equal 2. For example,
        // changed 6 (binary 110) gives 2, so false, while changed 7 gives 3, so true. The second
        // argument is then 0 or 1.
        if (!composer.a(changed and 3 != 2, changed and 1)) {
            composer.n()
            return@a
        }

        // This call and the o.c call after the label both sit behind an o.b test, and the key and
        // label string here repeat this lambda's own key.
        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.a(-1924037028, changed, -1, "com.dalberia.devcalls.desktop.components.dialogs.ComposableSingletons\$BugReportDialogKt.lambda\$-1924037028.<anonymous> (BugReportDialog.kt:37)")
        }
        // Only the label literal and the keys differ between the four lambdas, so changing a label
        // means editing just this literal.
        aq.a("Report a bug", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)

        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.c()
        }
    } as Function2<m, Int, Unit>

    /**
     * Same body as reportTitleLambda, with its own key repeated in the calls below.
     */
    val titleLabelLambda: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -1477533909,
        false
    ) { composer: m, changed: Int ->
        o.a(composer, "C40@1452L14:BugReportDialog.kt#k82zpa")
        if (!composer.a(changed and 3 != 2, changed and 1)) {
            composer.n()
            return@a
        }

        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.a(-1477533909, changed, -1, "com.dalberia.devcalls.desktop.components.dialogs.ComposableSingletons\$BugReportDialogKt.lambda\$-1477533909.<anonymous> (BugReportDialog.kt:40)")
        }
        aq.a("Titolo", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)

        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.c()
        }
    } as Function2<m, Int, Unit>

    /**
     * Same body again, differing only in key, trace strings and label.
     */
    val descriptionLabelLambda: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -1526333484,
        false
    ) { composer: m, changed: Int ->
        o.a(composer, "C44@1629L19:BugReportDialog.kt#k82zpa")
        if (!composer.a(changed and 3 != 2, changed and 1)) {
            composer.n()
            return@a
        }

        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.a(-1526333484, changed, -1, "com.dalberia.devcalls.desktop.components.dialogs.ComposableSingletons\$BugReportDialogKt.lambda\$-1526333484.<anonymous> (BugReportDialog.kt:44)")
        }
        aq.a("Descrizione", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)

        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.c()
        }
    } as Function2<m, Int, Unit>

    /**
     * With the extra U parameter first, the mask is 17 (bits 0 and 4), not 3. For example, changed
     * 16 gives 16 and so false, while changed 17 gives 17 and so true.
     */
    val cancelButtonLambda: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        -469605375,
        false
    ) { buttonScope: U, composer: m, changed: Int ->
        o.a(composer, "C63@2627L15:BugReportDialog.kt#k82zpa")
        if (!composer.a(changed and 17 != 16, changed and 1)) {
            composer.n()
            return@a
        }

        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.a(-469605375, changed, -1, "com.dalberia.devcalls.desktop.components.dialogs.ComposableSingletons\$BugReportDialogKt.lambda\$-469605375.<anonymous> (BugReportDialog.kt:63)")
        }
        aq.a("Annulla", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)

        if (androidx.compose.d.o.b()) {
            androidx.compose.d.o.c()
        }
    } as Function3<U, m, Int, Unit>
}
