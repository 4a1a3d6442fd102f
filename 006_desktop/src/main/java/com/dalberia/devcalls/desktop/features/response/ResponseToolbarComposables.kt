/*
 * Holds two composable lambdas, each built once at object initialization by
 * androidx.compose.d.d.d.a from a fixed key, false and a private body function. Each body passes a
 * flag test on the low two bits of its int argument to composer.a. Depending on the result, it
 * either passes an icon built from a.c.a to y.a or calls composer.n(). saveButtonContent uses u.a
 * and the text "Save PDF"; iconButtonContent uses V.a and no text.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.c.a.a
import androidx.compose.c.a.b.V
import androidx.compose.c.a.b.u
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.A
import androidx.compose.material3.y

/**
 * Composable singletons used by the response toolbar.
 */
object ResponseToolbarComposables {
    
    /**
     * Composable singleton for the save PDF button
     */
    val saveButtonContent: m.(Int) -> Unit =
        androidx.compose.d.d.d.a(
            1957868035,
            false,
            { composer: m, i: Int ->
                saveButtonBody(composer, i)
            }
        )
    
    /**
     * Composable singleton for the icon button
     */
    val iconButtonContent: m.(Int) -> Unit =
        androidx.compose.d.d.d.a(
            337499775,
            false,
            { composer: m, i: Int ->
                iconButtonBody(composer, i)
            }
        )
    
    /**
     * Draws the "Save PDF" icon tinted with the theme color.
     */
    private fun saveButtonBody(composer: m, i: Int) {
        o.a(composer, "C87@4031L11,87@3968L85:ResponseToolbar.kt#punfjx")
        // The first argument is false only when i and 3 equals 2, e.g. i = 2 or 6; i = 0, 1 or 3
        // give true. Bit 1 of i is passed as the second argument.
        if (composer.a((i and 3) != 2, i and 1)) {
            if (o.b())
                o.a(
                    1957868035,
                    i,
                    -1,
                    "com.dalberia.devcalls.desktop.features.response.ComposableSingletons\$ResponseToolbarKt.lambda\$1957868035.<anonymous> (ResponseToolbar.kt:87)"
                )
            // Unlike iconButtonBody, the fourth argument is A.a.a(composer, 6).f() rather than 0L
            // and the last is 4 rather than 12.
            y.a(
                u.a(a.c.a),
                "Save PDF",
                null,
                A.a.a(composer, 6).f(),
                composer,
                0x30,
                4
            )
            if (o.b())
                o.c()
        } else {
            composer.n()
        }
    }
    
    /**
     * Draws the icon of the icon button without a content description.
     */
    private fun iconButtonBody(composer: m, i: Int) {
        o.a(composer, "C157@6681L33:ResponseToolbar.kt#punfjx")
        // Same flag test as saveButtonBody.
        if (composer.a((i and 3) != 2, i and 1)) {
            if (o.b())
                o.a(
                    337499775,
                    i,
                    -1,
                    "com.dalberia.devcalls.desktop.features.response.ComposableSingletons\$ResponseToolbarKt.lambda\$337499775.<anonymous> (ResponseToolbar.kt:157)"
                )
            y.a(
                V.a(a.c.a),
                null,
                null,
                0L,
                composer,
                0x30,
                12
            )
            if (o.b())
                o.c()
        } else {
            composer.n()
        }
    }
}
