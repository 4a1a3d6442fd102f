/*
 * Holds two composable lambdas taking a receiver of type U, each built once at object
 * initialization by androidx.compose.d.d.d.a from a fixed key, false and a private label function.
 * Each label function passes a flag test to composer.a. Depending on the result, it either passes
 * a fixed label string to aq.a or calls composer.n(). The two functions differ only in key, the
 * strings given to o.a and the label, and neither reads its row argument.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.b.f.U
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.aq

/**
 * Composable singletons used by the structured body tree.
 */
object StructuredBodyTreeComposables {
    
    /**
     * Composable singleton for the "expand all" button
     */
    val expandAllContent: U.(m, Int) -> Unit =
        androidx.compose.d.d.d.a(
            -1161142544,
            false,
            { row: U, composer: m, i: Int ->
                expandAllLabel(row, composer, i)
            }
        )
    
    /**
     * Composable singleton for the "collapse all" button
     */
    val collapseAllContent: U.(m, Int) -> Unit =
        androidx.compose.d.d.d.a(
            284676825,
            false,
            { row: U, composer: m, i: Int ->
                collapseAllLabel(row, composer, i)
            }
        )
    
    /**
     * Label of the "expand all" button.
     */
    private fun expandAllLabel(row: U, composer: m, i: Int) {
        o.a(composer, "C53@2013L21:StructuredBodyTree.kt#punfjx")
        // The mask here is 17, not 3: the first argument is false only when bit 16 is set and bit
        // 1 is clear, e.g. i = 16 or 18, and true for i = 0 or 17.
        if (composer.a((i and 17) != 16, i and 1)) {
            if (o.b())
                o.a(
                    -1161142544,
                    i,
                    -1,
                    "com.dalberia.devcalls.desktop.features.response.ComposableSingletons\$StructuredBodyTreeKt.lambda\$-1161142544.<anonymous> (StructuredBodyTree.kt:53)"
                )
            // After the label, all seventeen arguments up to composer are null, 0L, 0 or false;
            // only 6, 0 and 0x3FFFE follow it.
            aq.a(
                "Espandi tutto",
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                0x3FFFE
            )
            if (o.b())
                o.c()
        } else {
            composer.n()
        }
    }

    /**
     * Label of the "collapse all" button.
     */
    private fun collapseAllLabel(row: U, composer: m, i: Int) {
        o.a(composer, "C54@2113L22:StructuredBodyTree.kt#punfjx")
        // Same flag test as expandAllLabel, false for i = 16.
        if (composer.a((i and 17) != 16, i and 1)) {
            if (o.b())
                o.a(
                    284676825,
                    i,
                    -1,
                    "com.dalberia.devcalls.desktop.features.response.ComposableSingletons\$StructuredBodyTreeKt.lambda\$284676825.<anonymous> (StructuredBodyTree.kt:54)"
                )
            // Differs from the call in expandAllLabel only in the label text.
            aq.a(
                "Comprimi tutto",
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                0x3FFFE
            )
            if (o.b())
                o.c()
        } else {
            composer.n()
        }
    }
}
