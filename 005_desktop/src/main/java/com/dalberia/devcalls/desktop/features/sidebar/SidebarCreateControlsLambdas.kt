/*
 * Creates three Function2<Composer, Int, Unit> wrappers once, in declaration order, through
 * ComposableLambdaKt.a with fixed keys, and returns the stored instances from their getters. Each
 * wrapper calls a private render method that records a string and tests changed through
 * composer.a. The method then either calls IconKt.a with the value of I.a, o.a or ac.a applied to
 * Icons.c.a, a null modifier and 0L, or it calls composer.n().
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.c.a.a_2 as Icons
import androidx.compose.c.a.b.I
import androidx.compose.c.a.b.ac
import androidx.compose.c.a.b.o
import androidx.compose.d.d.g as ComposableLambdaKt
import androidx.compose.d.n as Composer
import androidx.compose.d.q as ComposerKt
import androidx.compose.material3.B as IconKt

// Cached composable lambdas drawing the icons of the sidebar create controls.
object SidebarCreateControlsLambdas {
    /**
     * The key 302026724 must stay equal to the one in renderFirst's ComposerKt.a call and the one
     * in its string.
     */
    private val firstLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(302026724, false) { composer: Composer, changed: Int ->
            renderFirst(composer, changed)
        } as Function2<Composer, Int, Unit>

    /**
     * Callers get the same object each time, because the value is held in a val built once.
     */
    fun getFirstLambda(): Function2<Composer, Int, Unit> = firstLambda
    private val secondLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(1634730500, false) { composer: Composer, changed: Int ->
            renderSecond(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getSecondLambda(): Function2<Composer, Int, Unit> = secondLambda
    private val thirdLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1929120773, false) { composer: Composer, changed: Int ->
            renderThird(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getThirdLambda(): Function2<Composer, Int, Unit> = thirdLambda
    /**
     * Draws I.a(Icons.c.a) with the same trailing arguments, 48 and 12, as the other two methods
     * in this object.
     */
    private fun renderFirst(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C63@2828L65:SidebarCreateControls.kt#1r6i1m")
        // For changed = 2, (2 and 3) != 2 is false and 2 and 1 is 0. With those arguments,
        // composer.a then decides whether the icon is drawn or composer.n() runs.
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    302026724,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$SidebarCreateControlsKt.lambda\$302026724.<anonymous> (SidebarCreateControls.kt:63)"
                )
            }
            IconKt.a(
                I.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            // Runs under the same ComposerKt.b() test as the opening ComposerKt.a call above, so
            // both calls are made or neither is, as long as that test gives the same answer both
            // times.
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            composer.n()
        }
    }

    /**
     * Same flow as renderFirst, with o.a(Icons.c.a) and key 1634730500.
     */
    private fun renderSecond(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C71@3204L63:SidebarCreateControls.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    1634730500,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$SidebarCreateControlsKt.lambda\$1634730500.<anonymous> (SidebarCreateControls.kt:71)"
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

    /**
     * Uses ac.a(Icons.c.a) and key -1929120773, and is otherwise the same as the other two
     * methods.
     */
    private fun renderThird(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C79@3610L58:SidebarCreateControls.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1929120773,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$SidebarCreateControlsKt.lambda\$-1929120773.<anonymous> (SidebarCreateControls.kt:79)"
                )
            }
            IconKt.a(
                ac.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            // Taken only when composer.a returns false.
            composer.n()
        }
    }
}
