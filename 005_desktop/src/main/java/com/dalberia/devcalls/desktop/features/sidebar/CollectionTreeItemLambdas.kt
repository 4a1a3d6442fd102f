/*
 * Holds six render functions, each wrapped once into a Function2<Composer, Int, Unit> by
 * ComposableLambdaKt.a and handed out by a getter that returns that stored instance. The wrappers
 * are built in declaration order when the object is first touched, and each one only forwards its
 * composer and changed arguments to its private render method. Every render method has the same
 * shape: record a string with ComposerKt.a, test changed through composer.a, then either call
 * IconKt.a with a value taken from Icons.c.a or call composer.n(). Five of the six pass 0L as the
 * fourth IconKt.a argument, while renderSixth passes a value read from MaterialTheme.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.c.a.a_2 as Icons
import androidx.compose.c.a.b.E
import androidx.compose.c.a.b.b
import androidx.compose.c.a.b.o
import androidx.compose.c.a.b.q
import androidx.compose.c.a.b.t
import androidx.compose.c.a.b.z
import androidx.compose.d.d.g as ComposableLambdaKt
import androidx.compose.d.n as Composer
import androidx.compose.d.q as ComposerKt
import androidx.compose.material3.B as IconKt
import androidx.compose.material3.D as MaterialTheme

// Cached composable lambdas drawing the icons of a collection tree item.
object CollectionTreeItemLambdas {
    /**
     * The key 984975274 appears again in renderFirst, both as an argument to ComposerKt.a and
     * inside its string, so a change to one copy needs the same change to the others. The cast
     * checks only that the result is a Function2, because its type arguments are not verified at
     * runtime.
     */
    private val firstLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(984975274, false) { composer: Composer, changed: Int ->
            renderFirst(composer, changed)
        } as Function2<Composer, Int, Unit>

    /**
     * Returns the one stored instance, so callers get the same object on every call rather than a
     * fresh lambda.
     */
    fun getFirstLambda(): Function2<Composer, Int, Unit> = firstLambda
    private val secondLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(156088161, false) { composer: Composer, changed: Int ->
            renderSecond(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getSecondLambda(): Function2<Composer, Int, Unit> = secondLambda
    private val thirdLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(1241445986, false) { composer: Composer, changed: Int ->
            renderThird(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getThirdLambda(): Function2<Composer, Int, Unit> = thirdLambda
    private val fourthLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1449055355, false) { composer: Composer, changed: Int ->
            renderFourth(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getFourthLambda(): Function2<Composer, Int, Unit> = fourthLambda
    private val fifthLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-1968163485, false) { composer: Composer, changed: Int ->
            renderFifth(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getFifthLambda(): Function2<Composer, Int, Unit> = fifthLambda
    private val sixthLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.a(-882805660, false) { composer: Composer, changed: Int ->
            renderSixth(composer, changed)
        } as Function2<Composer, Int, Unit>

    fun getSixthLambda(): Function2<Composer, Int, Unit> = sixthLambda
    /**
     * Draws with no modifier and no tint: after the value from b.a(Icons.c.a), the IconKt.a call
     * passes null, null and 0L.
     */
    private fun renderFirst(composer: Composer, changed: Int): Unit {
        // Runs before the changed test, so the string is recorded whether the method draws or
        // skips.
        ComposerKt.a(composer, "C128@5408L51:CollectionTreeItem.kt#1r6i1m")
        // The first argument is false only when the low two bits of changed equal 2. For example,
        // changed = 6 gives 6 and 3 = 2, so it is false, while changed = 0 or 3 gives true. The
        // second argument keeps only bit 0 (6 and 1 = 0). When composer.a returns false, control
        // goes to composer.n() and nothing is drawn.
        if (composer.a((changed and 3) != 2, changed and 1)) {
            // This call and the ComposerKt.c() after the drawing step sit under the same
            // ComposerKt.b() test and bracket the IconKt.a call. The -1 and the key 984975274 are
            // passed as fixed values.
            if (ComposerKt.b()) {
                ComposerKt.a(
                    984975274,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$984975274.<anonymous> (CollectionTreeItem.kt:128)"
                )
            }
            IconKt.a(
                b.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            // Taken only when composer.a returned false. Nothing else runs on this path, not even
            // the bracketing ComposerKt calls.
            composer.n()
        }
    }

    /**
     * Same flow as renderFirst, with o.a(Icons.c.a) as the first IconKt.a argument and key
     * 156088161 in both ComposerKt.a calls.
     */
    private fun renderSecond(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C136@5754L63:CollectionTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    156088161,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$156088161.<anonymous> (CollectionTreeItem.kt:136)"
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
     * Same flow as renderFirst, with t.a(Icons.c.a) and key 1241445986.
     */
    private fun renderThird(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C144@6109L59:CollectionTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    1241445986,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$1241445986.<anonymous> (CollectionTreeItem.kt:144)"
                )
            }
            IconKt.a(
                t.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            composer.n()
        }
    }

    /**
     * Same flow as renderFirst, with z.a(Icons.c.a) and key -1449055355. A negative key is passed
     * exactly like a positive one.
     */
    private fun renderFourth(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C153@6533L60:CollectionTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1449055355,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1449055355.<anonymous> (CollectionTreeItem.kt:153)"
                )
            }
            IconKt.a(
                z.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            composer.n()
        }
    }

    /**
     * Same flow as renderFirst, with E.a(Icons.c.a) and key -1968163485.
     */
    private fun renderFifth(composer: Composer, changed: Int): Unit {
        ComposerKt.a(composer, "C162@6933L57:CollectionTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -1968163485,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-1968163485.<anonymous> (CollectionTreeItem.kt:162)"
                )
            }
            IconKt.a(
                E.a(Icons.c.a), null, null, 0L, composer, 48, 12
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            composer.n()
        }
    }

    private fun renderSixth(composer: Composer, changed: Int): Unit {
        // Unlike the other five methods, this string holds two comma-separated entries, and it is
        // passed through as-is.
        ComposerKt.a(composer, "C179@7745L11,176@7584L205:CollectionTreeItem.kt#1r6i1m")
        if (composer.a((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.b()) {
                ComposerKt.a(
                    -882805660,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$CollectionTreeItemKt.lambda\$-882805660.<anonymous> (CollectionTreeItem.kt:176)"
                )
            }
            // Here the fourth argument is MaterialTheme.a.a(composer, 6).w() instead of 0L, and
            // the last argument is 4 where the untinted calls above pass 12. The theme read uses
            // the current composer, so it happens only inside this branch.
            IconKt.a(
                q.a(Icons.c.a),
                null,
                null,
                MaterialTheme.a.a(composer, 6).w(),
                composer,
                48,
                4
            )
            if (ComposerKt.b()) {
                ComposerKt.c()
            }
        } else {
            // Reached when composer.a returns false, so the theme is not read on this path.
            composer.n()
        }
    }
}
