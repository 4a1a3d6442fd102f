/*
 * Holds four composable lambdas as properties of one object, so each read returns the same
 * instance rather than a new lambda.
 */
package com.dalberia.devcalls.desktop.components.window

import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.f
import androidx.compose.c.a.b.g
import androidx.compose.material3.B
import androidx.compose.material3.av
import androidx.compose.runtime.Composable

internal object TitleBarSingletons {
    internal val iconLambda: @Composable () -> Unit = {
        B.a(
            g.a(a_2.c.a),
            null,
        )
    }
    /**
     * Body is identical to iconLambda; editing one leaves the other unchanged.
     */
    internal val secondIconLambda: @Composable () -> Unit = {
        B.a(
            g.a(a_2.c.a),
            null,
        )
    }
    internal val reportBugLambda: @Composable () -> Unit = {
        av.a(
            text = "Report a bug",
        )
    }
    /**
     * Unlike the two icon lambdas above, builds its argument with f rather than g.
     */
    internal val appIconLambda: @Composable () -> Unit = {
        B.a(
            f.a(a_2.c.a),
            null,
        )
    }

}
