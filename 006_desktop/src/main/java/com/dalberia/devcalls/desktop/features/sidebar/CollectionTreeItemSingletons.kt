/*
 * Holds eleven lambda properties: five pass a fixed label string to aq.a, and six pass y.a an
 * object made by a one-letter function of a_2.c.a. Each property is built by g.a from an integer
 * key and false, and since they sit in an object they are evaluated once, on first access to the
 * object. Every lambda runs in the same order: it passes a location string to q.a, tests bits of
 * its Int argument, then either runs its body between the guarded q.a and q.c calls or calls
 * composer.n().
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.f.U
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.E
import androidx.compose.c.a.b.b
import androidx.compose.c.a.b.o
import androidx.compose.c.a.b.t
import androidx.compose.c.a.b.z
import androidx.compose.d.d.g
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.material3.A
import androidx.compose.material3.aq
import androidx.compose.material3.y

/** Composable lambdas of the collection tree item, created once and reused across recompositions. */
object CollectionTreeItemSingletons {
    /**
     * The key 1523585886 reappears in the guarded q.a call below and inside its label, and every
     * property repeats its own g.a key there, so a changed key must change in all three places.
     * The cast only checks the raw Function2 interface at runtime because of erasure; a mismatch
     * would throw ClassCastException while the object initializes.
     */
    val newFolderText: Function2<n, Int, Unit> = g.a(1523585886, false) { composer: n, i: Int -> q.a(composer, "C135@5683L22:CollectionTreeItem.kt#1r6i1m")
        // The first argument is true unless the two low bits of i are exactly 2: i = 2 gives
        // false, while i = 0, 1 or 3 give true. The low bit of i is passed on separately as the
        // second argument.
        if (composer.a(i and 3 != 2, i and 1)) {
            // The q.a and q.c calls each run only if q.b() returns true at that point, while the
            // body call between them runs regardless. The -1 and the label are fixed for each
            // property, so only i changes from call to call.
            if (q.b()) {
                q.a(1523585886, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$1523585886.<anonymous> (CollectionTreeItem.kt:135)")
            }
            // Only the first argument differs among the five label lambdas; the rest, including
            // the trailing 6, 0 and 262142, are the same in each.
            aq.a("Nuova cartella", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (q.b()) {
                q.c()
            }
        } else {
            // Taken when the bit test is false, so neither the keyed q.a call nor the body call
            // runs on this pass.
            composer.n()
        }
    } as Function2<n, Int, Unit>
    val newFolderIcon: Function2<n, Int, Unit> = g.a(156088161, false) { composer: n, i: Int -> q.a(composer, "C136@5745L63:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(156088161, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$156088161.<anonymous> (CollectionTreeItem.kt:136)")
            }
            // The icon lambdas differ mainly in which function of a_2.c.a supplies the first
            // argument: o here, and b, t, z, E and q in the others. All but tintedIcon pass 0L and
            // end with 48, 12.
            y.a(o.a(a_2.c.a), null, null, 0L, composer, 48, 12)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    val addIcon: Function2<n, Int, Unit> = g.a(984975274, false) { composer: n, i: Int -> q.a(composer, "C128@5408L51:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(984975274, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$984975274.<anonymous> (CollectionTreeItem.kt:128)")
            }
            y.a(b.a(a_2.c.a), null, null, 0L, composer, 48, 12)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    val saveLocalCopyText: Function2<n, Int, Unit> = g.a(876231298, false) { composer: n, i: Int -> q.a(composer, "C152@6445L26:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(876231298, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$876231298.<anonymous> (CollectionTreeItem.kt:152)")
            }
            aq.a("Salva copia locale", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    /**
     * Passes the same literal as shareWithTeamText but has its own key, so each can be changed
     * without touching the other.
     */
    val shareDialogTitle: Function2<n, Int, Unit> = g.a(1803489612, false) { composer: n, i: Int -> q.a(composer, "C206@8540L26:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(1803489612, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$1803489612.<anonymous> (CollectionTreeItem.kt:206)")
            }
            aq.a("Condividi con team", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    /**
     * Takes a U value ahead of the composer but never reads it; the body uses only composer and i.
     */
    val shareButtonContent: Function3<U, n, Int, Unit> = g.a(245372741, false) { scope: U, composer: n, i: Int ->
        q.a(composer, "C238@10056L17:CollectionTreeItem.kt#1r6i1m")
        // The mask is 17 rather than 3, so it tests bit 4 with bit 0: i = 16 gives false, while i
        // = 0, 1 or 17 give true.
        if (composer.a(i and 17 != 16, i and 1)) {
            if (q.b()) {
                q.a(245372741, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$245372741.<anonymous> (CollectionTreeItem.kt:238)")
            }
            aq.a("Condividi", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function3<U, n, Int, Unit>
    val menuItemIcon: Function2<n, Int, Unit> = g.a(1241445986, false) { composer: n, i: Int -> q.a(composer, "C144@6100L59:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(1241445986, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$1241445986.<anonymous> (CollectionTreeItem.kt:144)")
            }
            y.a(t.a(a_2.c.a), null, null, 0L, composer, 48, 12)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    /**
     * The negative key is kept with its sign in both the g.a call and the label text.
     */
    val shareWithTeamText: Function2<n, Int, Unit> = g.a(-600665760, false) { composer: n, i: Int -> q.a(composer, "C161@6840L26:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(-600665760, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-600665760.<anonymous> (CollectionTreeItem.kt:161)")
            }
            aq.a("Condividi con team", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    val saveLocalCopyIcon: Function2<n, Int, Unit> = g.a(-1449055355, false) { composer: n, i: Int -> q.a(composer, "C153@6515L60:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(-1449055355, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1449055355.<anonymous> (CollectionTreeItem.kt:153)")
            }
            y.a(z.a(a_2.c.a), null, null, 0L, composer, 48, 12)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    /**
     * Its location string has two comma-separated entries, where every other lambda here has one.
     */
    val tintedIcon: Function2<n, Int, Unit> = g.a(-882805660, false) { composer: n, i: Int -> q.a(composer, "C179@7718L11,176@7557L205:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(-882805660, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-882805660.<anonymous> (CollectionTreeItem.kt:176)")
            }
            // The fully qualified name is needed because the simple name q in this file already
            // means androidx.compose.d.q. Unlike the other icons, the fourth argument comes from
            // A.a.a(composer, 6).w() rather than 0L, and the last argument is 4 rather than 12.
            y.a(androidx.compose.c.a.b.q.a(a_2.c.a), null, null, A.a.a(composer, 6).w(), composer, 48, 4)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
    val shareWithTeamIcon: Function2<n, Int, Unit> = g.a(-1968163485, false) { composer: n, i: Int -> q.a(composer, "C162@6906L57:CollectionTreeItem.kt#1r6i1m")
        if (composer.a(i and 3 != 2, i and 1)) {
            if (q.b()) {
                q.a(-1968163485, i, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1968163485.<anonymous> (CollectionTreeItem.kt:162)")
            }
            y.a(E.a(a_2.c.a), null, null, 0L, composer, 48, 12)
            if (q.b()) {
                q.c()
            }
        } else {
            composer.n()
        }
    } as Function2<n, Int, Unit>
}
