/*
 * Keeps three Function2<Composer, Int, Unit> wrappers, each made once by ComposableLambdaKt.a with
 * a fixed key and returned unchanged by its getter. Every wrapper forwards to a private render
 * method that records a string and tests changed through composer.a. On success the method calls
 * IconKt.a with a modifier that SizeKt.c builds from Modifier.b and the value 18; otherwise it
 * calls composer.n(). The three differ in the value passed first, and renderThird also reads a
 * Long tint from MaterialTheme, which makes it the only one here not passing 0L.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.f.X as SizeKt
import androidx.compose.c.a.a.a.c
import androidx.compose.c.a.a_2 as Icons
import androidx.compose.c.a.b.i
import androidx.compose.c.a.b.q
import androidx.compose.d.d.g as ComposableLambdaKt
import androidx.compose.d.n as Composer
import androidx.compose.d.q as ComposerKt
import androidx.compose.e.h.e.c as ImageVector
import androidx.compose.e.r as Modifier
import androidx.compose.e.x.h
import androidx.compose.material3.B as IconKt
import androidx.compose.material3.D as MaterialTheme

// Cached composable lambdas drawing the icons of a request tree item.
object RequestTreeItemLambdas {
    /**
     * The key -1512379032 appears again inside renderFirst, so change every copy together.
     */
    private val firstLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1512379032, false) { composer: Composer, changed: Int ->
            renderFirst(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getFirstLambda(): Function2<Composer, Int, Unit> = firstLambda
    private val secondLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(870230993, false) { composer: Composer, changed: Int ->
            renderSecond(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getSecondLambda(): Function2<Composer, Int, Unit> = secondLambda
    private val thirdLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1853501520, false) { composer: Composer, changed: Int ->
            renderThird(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getThirdLambda(): Function2<Composer, Int, Unit> = thirdLambda
    private fun renderFirst(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C92@3572L214:RequestTreeItem.kt#1r6i1m")
        // For example, changed = 7 gives 7 and 3 = 3, which is not 2, so the first argument is
        // true and the second is 7 and 1 = 1. Then composer.a decides between drawing and
        // composer.n().
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1512379032,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$RequestTreeItemKt.lambda\$-1512379032.<anonymous> (RequestTreeItem.kt:92)"
                )
            }
            // Takes its first argument from c.a(Icons.a.b.a), a different receiver path from the
            // Icons.c.a used by the other two methods here.
            val icon: ImageVector = c.a(Icons.a.b.a)
            val modifier: Modifier = Modifier.b
            // The size is 18 here, against 15 in FolderTreeItemLambdas, and all three methods in
            // this object use 18.
            val size: Int = 18
            val dpFlags: Int = 0
            IconKt.a(
                icon,
                null,
                SizeKt.c(modifier, h.d(size)),
                0L,
                composer,
                432,
                8
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            composer.n()
        }
    }

    private fun renderSecond(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C108@4285L197:RequestTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    870230993,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$RequestTreeItemKt.lambda\$870230993.<anonymous> (RequestTreeItem.kt:108)"
                )
            }
            // Apart from i.a(Icons.c.a) and the key 870230993, this method is identical to
            // renderFirst.
            val icon: ImageVector = i.a(Icons.c.a)
            val modifier: Modifier = Modifier.b
            val size: Int = 18
            val dpFlags: Int = 0
            IconKt.a(
                icon,
                null,
                SizeKt.c(modifier, h.d(size)),
                0L,
                composer,
                432,
                8
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            composer.n()
        }
    }

    private fun renderThird(composer: Composer, changed: Int): Unit {
        // This string carries two comma-separated entries, like the tinted method in
        // CollectionTreeItemLambdas.
        ComposerKt.a(composer, "C133@5346L11,130@5185L266:RequestTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1853501520,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$RequestTreeItemKt.lambda\$-1853501520.<anonymous> (RequestTreeItem.kt:130)"
                )
            }
            val icon: ImageVector = q.a(Icons.c.a)
            // Read inside the drawing branch with the current composer and 6, so when composer.a
            // returns false the theme is not read at all.
            val tint: Long = MaterialTheme.a.a(composer, 6).w()
            val modifier: Modifier = Modifier.b
            val size: Int = 18
            val dpFlags: Int = 0
            // Passes both a modifier and a tint, with 0 as the last argument. By comparison, the
            // sized calls with a 0L tint pass 8, and the unsized tinted call in
            // CollectionTreeItemLambdas passes 4.
            IconKt.a(
                icon, null,
                SizeKt.c(modifier, h.d(size)),
                tint,
                composer,
                432, 0
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            // Skip path: no icon is drawn and no theme read happens.
            composer.n()
        }
    }
}
