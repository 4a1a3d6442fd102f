/*
 * Builds six composable lambdas once, when the object initialises, by passing a fixed number,
 * false and a reference to a private function to androidx.compose.d.d.d.a; the getters hand out
 * those same instances on every call. Four of the functions pass a fixed label ("Accedi", "Non
 * ora", "Accedi a Dev Calls", "OK") to aq.a. One loads app-icon-rounded-v2.png and passes it to
 * O.a, and one adds no content of its own. Each function runs in the same order: o.a with a source
 * string, then a skip test, then an o.a/o.c bracket that runs only when o.b() is true, with the
 * content between them.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.b.O
import androidx.compose.b.f.U
import androidx.compose.b.f.X
import androidx.compose.b.k.g
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.material3.aq
import com.dalberia.devcalls.desktop.components.ClasspathResources

object AppShellComposables {
    /**
     * The number passed here is the same one composeAccediButton passes to o.a when o.b() is true,
     * so the two must be changed together; the same pairing holds for every lambda below.
     */
    private val accediLambda: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        -1105631069,
        false,
        ::composeAccediButton,
    ) as Function3<U, m, Int, Unit>

    private val nonOraLambda: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        -1396492,
        false,
        ::composeNonOraButton,
    ) as Function3<U, m, Int, Unit>

    /**
     * This is a Function2 because composeAccediTitle takes no scope argument; appIconLambda has
     * the same shape for the same reason.
     */
    private val accediToDevCallsLambda: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -836116721,
        false,
        ::composeAccediTitle,
    ) as Function2<m, Int, Unit>

    private val okLambda: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        1118005106,
        false,
        ::composeOkButton,
    ) as Function3<U, m, Int, Unit>

    private val appIconLambda: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        502407103,
        false,
        ::composeAppIcon,
    ) as Function2<m, Int, Unit>

    private val emptyLambda: Function3<androidx.compose.b.f.f, m, Int, Unit> = androidx.compose.d.d.d.a(
        -1277332305,
        false,
        ::composeEmptyPlaceholder,
    ) as Function3<androidx.compose.b.f.f, m, Int, Unit>

    /**
     * When composer.a returns false for ((changed and 17) != 16, changed and 1), only composer.n()
     * runs and aq.a is never reached. For example, changed = 16 gives 16 != 16, which is false,
     * while changed = 17 gives true. The scope parameter is never read.
     */
    private fun composeAccediButton(
        scope: U,
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C240@11335L14:AppShell.kt#4hi0dq")
        if (!composer.a(changed and 17 != 16, changed and 1)) {
            composer.n()
            return
        }
        if (o.b()) {
            o.a(
                -1105631069,
                changed,
                -1,
                "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$-1105631069.<anonymous> (AppShell.kt:240)",
            )
        }
        // Only the label differs between the four label functions; the trailing 6, 0 and 262142
        // are identical in each of them.
        aq.a(
            "Accedi", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 6, 0, 262142,
        )
        if (o.b()) {
            o.c()
        }
    }

    private fun composeNonOraButton(
        scope: U,
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C243@11492L15:AppShell.kt#4hi0dq")
        if (!composer.a(changed and 17 != 16, changed and 1)) {
            composer.n()
            return
        }
        if (o.b()) {
            o.a(
                -1396492,
                changed,
                -1,
                "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$-1396492.<anonymous> (AppShell.kt:243)",
            )
        }
        aq.a(
            "Non ora", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 6, 0, 262142,
        )
        if (o.b()) {
            o.c()
        }
    }

    /**
     * With no scope parameter, the skip test masks with 3 and compares against 2. For example,
     * changed = 2 gives (2 and 3) = 2, so the first argument is false.
     */
    private fun composeAccediTitle(
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C227@10661L26:AppShell.kt#4hi0dq")
        if (!composer.a(changed and 3 != 2, changed and 1)) {
            composer.n()
            return
        }
        if (o.b()) {
            o.a(
                -836116721,
                changed,
                -1,
                "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$-836116721.<anonymous> (AppShell.kt:227)",
            )
        }
        aq.a(
            "Accedi a Dev Calls", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 6, 0, 262142,
        )
        if (o.b()) {
            o.c()
        }
    }

    private fun composeOkButton(
        scope: U,
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C283@12873L10:AppShell.kt#4hi0dq")
        if (!composer.a(changed and 17 != 16, changed and 1)) {
            composer.n()
            return
        }
        if (o.b()) {
            o.a(
                1118005106,
                changed,
                -1,
                "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$1118005106.<anonymous> (AppShell.kt:283)",
            )
        }
        aq.a(
            "OK", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 6, 0, 262142,
        )
        if (o.b()) {
            o.c()
        }
    }

    /**
     * The painter is fetched through ClasspathResources on every pass that is not skipped. It is
     * then given to O.a together with a null second argument and a modifier built from q.b,
     * f.d(80) and g.a(f.d(20)).
     */
    private fun composeAppIcon(
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C264@12003L51,263@11970L223:AppShell.kt#4hi0dq")
        if (!composer.a(changed and 3 != 2, changed and 1)) {
            composer.n()
            return
        }
        if (o.b()) {
            o.a(
                502407103,
                changed,
                -1,
                "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$502407103.<anonymous> (AppShell.kt:263)",
            )
        }
        val painter = ClasspathResources.classpathPainterResource("app-icon-rounded-v2.png", composer, 6)
        val iconModifier = X.c(q.b, androidx.compose.e.w.f.d(80))
        O.a(
            painter,
            null,
            androidx.compose.e.e.e.a(iconModifier, g.a(androidx.compose.e.w.f.d(20))),
            null,
            null,
            0.0f,
            null,
            composer,
            48,
            120,
        )
        if (o.b()) {
            o.c()
        }
    }

    /**
     * This uses the same skip test as the others, written as if/else. When the test passes, only
     * the o.a/o.c bracket runs, so this lambda adds nothing else.
     */
    private fun composeEmptyPlaceholder(
        scope: androidx.compose.b.f.f,
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C:AppShell.kt#4hi0dq")
        if (composer.a(changed and 17 != 16, changed and 1)) {
            if (o.b()) {
                o.a(
                    -1277332305,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.app.ComposableSingletons\$AppShellKt.lambda\$-1277332305.<anonymous> (AppShell.kt:303)",
                )
            }
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    /**
     * Each getter returns the instance built at initialisation, so every caller receives the
     * identical lambda object.
     */
    fun getAccediLambda(): Function3<U, m, Int, Unit> {
        return accediLambda
    }

    fun getNonOraLambda(): Function3<U, m, Int, Unit> {
        return nonOraLambda
    }

    fun getAccediToDevCallsLambda(): Function2<m, Int, Unit> {
        return accediToDevCallsLambda
    }

    fun getOkLambda(): Function3<U, m, Int, Unit> {
        return okLambda
    }

    fun getAppIconLambda(): Function2<m, Int, Unit> {
        return appIconLambda
    }

    fun getEmptyLambda(): Function3<androidx.compose.b.f.f, m, Int, Unit> {
        return emptyLambda
    }
}
