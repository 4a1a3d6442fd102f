/*
 * Builds five lambdas once, when the object is initialized, each through d.a with its own key.
 * Each body runs the same composer.a flag test before drawing. Three pass a value built from
 * a_2.c.a to w.a, and two pass a fixed Italian label to ak.a. Only smallIcon passes a size value
 * built with X.c in place of null.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.d.X
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.P
import androidx.compose.c.a.b.b
import androidx.compose.c.a.b.o
import androidx.compose.d.d.d
import androidx.compose.d.l
import androidx.compose.d.n
import androidx.compose.e.p
import androidx.compose.material3.ak
import androidx.compose.material3.w

/** Shared composable lambdas (icons and labels) used by the folder tree item. */
object FolderTreeItemComposables {
    /**
     * Its w.a call ends with 432 and 8, unlike the 48 and 12 used by newRequestIcon and
     * newSubfolderIcon, and it also passes the extra third argument.
     */
    val smallIcon: (l, Int) -> Unit =
        d.a(-329786126, false, { composer: l, changed: Int ->
            n.a(composer, "C42@1671L90:FolderTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-329786126, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-329786126.<anonymous> (FolderTreeItem.kt:42)")
                }
                // Icon sized to 15 dp
                w.a(P.a(a_2.c.a), null, X.c(p.b, androidx.compose.e.w.f.d(15)), 0L, composer, 432, 8)
                if (n.a()) {
                    n.b()
                }
            } else {
                // When composer.a returns false, nothing is drawn on this call.
                composer.n()
            }
        }) as (l, Int) -> Unit

    val newRequestText: (l, Int) -> Unit =
        d.a(-1168753738, false, { composer: l, changed: Int ->
            n.a(composer, "C46@1918L23:FolderTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1168753738, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1168753738.<anonymous> (FolderTreeItem.kt:46)")
                }
                // 'Nuova richiesta' (new request) is a fixed literal with the same trailing 6, 0,
                // 131070 as the other label here.
                ak.a("Nuova richiesta", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val newRequestIcon: (l, Int) -> Unit =
        d.a(-1052586669, false, { composer: l, changed: Int ->
            n.a(composer, "C47@1981L30:FolderTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1052586669, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1052586669.<anonymous> (FolderTreeItem.kt:47)")
                }
                // Passes b.a(a_2.c.a), the same value the collection item's addButtonIcon passes,
                // with identical trailing arguments.
                w.a(b.a(a_2.c.a), null, null, 0L, composer, 48, 12)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val newSubfolderText: (l, Int) -> Unit =
        d.a(-1797443553, false, { composer: l, changed: Int ->
            n.a(composer, "C51@2168L27:FolderTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1797443553, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1797443553.<anonymous> (FolderTreeItem.kt:51)")
                }
                // 'Nuova sottocartella' (new subfolder).
                ak.a("Nuova sottocartella", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit

    val newSubfolderIcon: (l, Int) -> Unit =
        d.a(-1830039940, false, { composer: l, changed: Int ->
            n.a(composer, "C52@2235L42:FolderTreeItem.kt#1r6i1m")
            if (composer.a((changed and 3) != 2, changed and 1)) {
                if (n.a()) {
                    n.a(-1830039940, changed, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1830039940.<anonymous> (FolderTreeItem.kt:52)")
                }
                // Passes o.a(a_2.c.a), the same value the collection item's newFolderIcon passes.
                w.a(o.a(a_2.c.a), null, null, 0L, composer, 48, 12)
                if (n.a()) {
                    n.b()
                }
            } else {
                composer.n()
            }
        }) as (l, Int) -> Unit
}
