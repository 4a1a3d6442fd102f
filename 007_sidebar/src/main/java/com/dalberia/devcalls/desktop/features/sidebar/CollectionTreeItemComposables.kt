/*
 * Builds eleven lambdas once, when the object is initialized, and every caller shares them. Six
 * pass a value built from a_2.c.a to w.a, and five pass a fixed Italian label to ak.a. Each lambda
 * is made by d.a from its own integer key, false and a body, then cast to a function type that
 * takes a composer of type l and an Int flag word. Every body runs in the same order: it passes a
 * location string to n.a, tests the flag bits through composer.a, and then either draws inside an
 * optional n.a()/n.b() bracket or calls composer.n(). Only shareButtonText takes an extra leading
 * U argument, and it ignores that argument.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.d.U
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.D
import androidx.compose.c.a.b.b
import androidx.compose.c.a.b.o
import androidx.compose.c.a.b.q
import androidx.compose.c.a.b.t
import androidx.compose.c.a.b.z
import androidx.compose.d.d.d
import androidx.compose.d.l
import androidx.compose.d.n
import androidx.compose.material3.ak
import androidx.compose.material3.w
import androidx.compose.material3.y

/** Shared composable lambdas (icons and labels) used by the collection tree item. */
object CollectionTreeItemComposables {
    /**
     * The key 1002865117 given to d.a appears again in the n.a call inside the body, so a change
     * to one should be copied to the other.
     */
    val addButtonIcon: (l, Int) -> Unit =
        d.a(1002865117, false, { composer: l, changed: Int ->
            n.a(composer, "C96@3795L51:CollectionTreeItem.kt#1r6i1m")
            // The first argument is false only when the low two bits of changed equal 2. For
            // example, changed = 6 gives 6 and 3 = 2, so it is false, while changed = 1 gives 1
            // and 3 = 1, so it is true. The second argument passes the lowest bit, and the value
            // composer.a returns chooses between drawing and composer.n().
            if (composer.a((changed and 3) != 2, changed and 1)) {
                // The call that passes the key, changed, -1 and a label, and the closing n.b(),
                // are both skipped whenever n.a() returns false; the drawing call between them
                // runs either way.
                if (n.a()) {
                    n.a(1002865117, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$1002865117.<anonymous> (CollectionTreeItem.kt:96)")
                }
                // Passes null, null and 0L where tintedIcon passes a theme colour as the fourth
                // argument; the trailing 48 and 12 are repeated by every other plain icon lambda
                // in this object.
                w.a(b.a(a_2.c.a), null, null, 0L, composer, 48, 12)
                if (n.a()) {
                    n.b()
                }
            } else {
                // This branch draws nothing on this call.
                composer.n()
            }
        }) as (l, Int) -> Unit

    val newFolderText: (l, Int) -> Unit =
        d.a(-1607049583, false, { composer: l, changed: Int ->
            n.a(composer, "C103@4070L22:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1607049583, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1607049583.<anonymous> (CollectionTreeItem.kt:103)")
                }
                // 'Nuova cartella' (new folder) is a hard-coded literal. Every ak.a call here
                // passes the same trailing 6, 0, 131070, and only the string differs, so
                // translating means editing each label.
                ak.a("Nuova cartella", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val newFolderIcon: (l, Int) -> Unit =
        d.a(-804414892, false, { composer: l, changed: Int ->
            n.a(composer, "C104@4132L63:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-804414892, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-804414892.<anonymous> (CollectionTreeItem.kt:104)")
                }
                // Uses the same argument pattern as addButtonIcon; only the value o.a builds from
                // a_2.c.a differs.
                w.a(o.a(a_2.c.a), null, null, 0L, composer, 48, 12)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val menuItemIcon: (l, Int) -> Unit =
        d.a(-1282378091, false, { composer: l, changed: Int ->
            n.a(composer, "C112@4487L59:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1282378091, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1282378091.<anonymous> (CollectionTreeItem.kt:112)")
                }
                w.a(t.a(a_2.c.a), null, null, 0L, composer, 48, 12)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val saveLocalCopyText: (l, Int) -> Unit =
        d.a(1915511477, false, { composer: l, changed: Int ->
            n.a(composer, "C120@4832L26:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(1915511477, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$1915511477.<anonymous> (CollectionTreeItem.kt:120)")
                }
                // 'Salva copia locale' (save local copy).
                ak.a("Salva copia locale", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val saveLocalCopyIcon: (l, Int) -> Unit =
        d.a(-1866912904, false, { composer: l, changed: Int ->
            n.a(composer, "C121@4902L60:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1866912904, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1866912904.<anonymous> (CollectionTreeItem.kt:121)")
                }
                w.a(z.a(a_2.c.a), null, null, 0L, composer, 48, 12)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val shareWithTeamText: (l, Int) -> Unit =
        d.a(1731991315, false, { composer: l, changed: Int ->
            n.a(composer, "C129@5227L26:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(1731991315, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$1731991315.<anonymous> (CollectionTreeItem.kt:129)")
                }
                // Shows the same text as shareWithTeamTitle under a different key, so the two are
                // separate instances and editing one label leaves the other unchanged.
                ak.a("Condividi con team", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val shareWithTeamIcon: (l, Int) -> Unit =
        d.a(-1760341290, false, { composer: l, changed: Int ->
            n.a(composer, "C130@5293L57:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1760341290, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1760341290.<anonymous> (CollectionTreeItem.kt:130)")
                }
                w.a(D.a(a_2.c.a), null, null, 0L, composer, 48, 12)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    /**
     * Unlike the other five w.a lambdas, it passes y.a.a(composer, 6).w() as the fourth argument
     * and 4 as the last. The colour is therefore read through the composer each time the body
     * runs, not fixed when the object is initialized.
     */
    val tintedIcon: (l, Int) -> Unit =
        d.a(2056662807, false, { composer: l, changed: Int ->
            n.a(composer, "C147@6105L11,144@5944L205:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(2056662807, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$2056662807.<anonymous> (CollectionTreeItem.kt:144)")
                }
                // Tinted with a color taken from the current theme's color scheme
                w.a(q.a(a_2.c.a), null, null, y.a.a(composer, 6).w(), composer, 48, 4)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    /**
     * The leading U value is never read, but callers must still supply one to match the
     * three-parameter type.
     */
    val shareButtonText: (U, l, Int) -> Unit =
        d.a(-1485322440, false, { _: U, composer: l, changed: Int ->
            n.a(composer, "C206@8443L17:CollectionTreeItem.kt#1r6i1m")
            // With the extra parameter, the mask is 0x11 compared against 16. changed = 16 makes
            // the first argument false, while changed = 17 gives 17 and 0x11 = 17, which is not
            // 16, so it is true.
            if (composer.a((changed and 0x11) != 16, changed and 1)) {
                if (n.a()) {
                    n.a(-1485322440, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1485322440.<anonymous> (CollectionTreeItem.kt:206)")
                }
                // 'Condividi' (share) is a shorter label than the 'Condividi con team' text used
                // by two other lambdas.
                ak.a("Condividi", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (U, l, Int) -> Unit

    val shareWithTeamTitle: (l, Int) -> Unit =
        d.a(2109689343, false, { composer: l, changed: Int ->
            n.a(composer, "C174@6927L26:CollectionTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(2109689343, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$2109689343.<anonymous> (CollectionTreeItem.kt:174)")
                }
                ak.a("Condividi con team", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit
}
