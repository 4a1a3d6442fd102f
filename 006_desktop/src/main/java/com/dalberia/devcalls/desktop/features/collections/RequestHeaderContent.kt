/*
 * Supplies the header part of one request entry, created per row by LazyItemContent. It folds the
 * scope check into the changed bits, then asks composer.a whether to run. If it runs, it wraps a
 * RequestHeaderBody for the request and passes it, with scope, to aw.a. Otherwise it calls
 * composer.n() and builds nothing.
 */
package com.dalberia.devcalls.desktop.features.collections

import androidx.compose.d.d.d
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.aw
import androidx.compose.material3.ay

import com.dalberia.devcalls.domain.model.ApiRequest

internal class RequestHeaderContent(private val request: ApiRequest) : (ay, m, Int) -> Unit {

    override fun invoke(scope: ay, composer: m, changed: Int) {
        o.a(composer, "C75@3483L22,75@3470L35:CollectionsList.kt#m9mxnx")
        var dirty = changed
        if (changed and 6 == 0) {
            // Only when changed has no bits under 6: bit 8 of changed decides whether
            // composer.c(scope) or composer.b(scope) is asked, and a true answer sets 4, false
            // sets 2.
            dirty = dirty or if (if (changed and 8 == 0) composer.b(scope) else composer.c(scope)) 4 else 2
        }
        // The first argument is false only when the bits under 19 equal 18, for example dirty 18
        // from changed 16 plus 2 for scope.
        if (composer.a(dirty and 19 != 18, dirty and 1)) {
            if (o.b()) {
                o.a(
                    -413522147,
                    dirty,
                    -1,
                    "com.dalberia.devcalls.desktop.features.collections.CollectionsList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CollectionsList.kt:75)",
                )
            }
            // A new RequestHeaderBody is created on every run of this branch. Only bits 2, 4 and 8
            // of dirty reach aw.a, merged into 0x30000000.
            RequestHeaderBody(request)
                .let { content ->
                    aw.a(
                        scope,
                        null,
                        null,
                        0.0f,
                        null,
                        0L,
                        0L,
                        0.0f,
                        0.0f,
                        d.a(601143819, true, content, composer, 54),
                        composer,
                        0x30000000 or (0x0000000e and dirty),
                        255,
                    )
                }

            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }
}
