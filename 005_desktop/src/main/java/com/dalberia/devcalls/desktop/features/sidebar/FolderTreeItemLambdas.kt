/*
 * Builds three Function2<Composer, Int, Unit> wrappers once, in declaration order, through
 * ComposableLambdaKt.a with fixed integer keys, and each getter hands out the stored instance.
 * Each wrapper forwards to a private render method that records a string, tests changed through
 * composer.a, and then either calls IconKt.a or calls composer.n(). Only renderFirst builds a size
 * modifier, while the other two pass null in that position and 0L as the fourth argument.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.f.X as SizeKt
import androidx.compose.c.a.a_2 as Icons
import androidx.compose.c.a.b.S
import androidx.compose.c.a.b.b
import androidx.compose.c.a.b.o
import androidx.compose.d.d.g as ComposableLambdaKt
import androidx.compose.d.n as Composer
import androidx.compose.d.q as ComposerKt
import androidx.compose.e.h.e.c as ImageVector
import androidx.compose.e.r as Modifier
import androidx.compose.e.x.h
import androidx.compose.material3.B as IconKt

// Cached composable lambdas drawing the icons of a folder tree item.
object FolderTreeItemLambdas {
    /**
     * The key -1786199181 must match the key passed to ComposerKt.a inside renderFirst and the one
     * in its string.
     */
    private val firstLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1786199181, false) { composer: Composer, changed: Int ->
            renderFirst(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getFirstLambda(): Function2<Composer, Int, Unit> = firstLambda
    private val secondLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1052586669, false) { composer: Composer, changed: Int ->
            renderSecond(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getSecondLambda(): Function2<Composer, Int, Unit> = secondLambda
    private val thirdLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1830039940, false) { composer: Composer, changed: Int ->
            renderThird(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getThirdLambda(): Function2<Composer, Int, Unit> = thirdLambda
    /**
     * The only method in this object that passes a modifier: the value from S.a(Icons.c.a) goes to
     * IconKt.a together with a modifier built from Modifier.b and the value 15.
     */
    private fun renderFirst(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C44@1770L90:FolderTreeItem.kt#1r6i1m")
        // A changed value of 2 or 6 makes (changed and 3) != 2 false, while 1, 3 or 5 make it
        // true. When composer.a returns false, the method ends in composer.n().
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1786199181,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1786199181.<anonymous> (FolderTreeItem.kt:44)"
                )
            }
            val icon: ImageVector = S.a(Icons.c.a)
            val modifier: Modifier = Modifier.b
            // The literal 15 goes through h.d before SizeKt.c combines it with Modifier.b, so
            // changing it affects only the third IconKt.a argument.
            val size: Int = 15
            val dpFlags: Int = 0
            // Passes 432 and 8 as the trailing integers, where the calls below without a modifier
            // pass 48 and 12. In every call shown, the ones that pass a SizeKt.c modifier use 432
            // as the sixth argument and the ones passing null use 48.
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

    /**
     * Same flow as renderFirst, but with b.a(Icons.c.a), a null modifier and no size step.
     */
    private fun renderSecond(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C49@2081L30:FolderTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1052586669,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1052586669.<anonymous> (FolderTreeItem.kt:49)"
                )
            }
            IconKt.a(
                b.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            // Skip path, reached only when composer.a returns false.
            composer.n()
        }
    }

    /**
     * Uses o.a(Icons.c.a). The renderSecond methods of CollectionTreeItemLambdas and
     * SidebarCreateControlsLambdas make the same IconKt.a call with the same trailing arguments.
     */
    private fun renderThird(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C54@2342L42:FolderTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1830039940,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1830039940.<anonymous> (FolderTreeItem.kt:54)"
                )
            }
            IconKt.a(
                o.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            composer.n()
        }
    }
}
