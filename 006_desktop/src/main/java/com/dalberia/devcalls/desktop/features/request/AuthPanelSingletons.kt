/*
 * Holds seven shared function values, each built once when the object is first used by passing an
 * integer key, false and a forwarding lambda to androidx.compose.d.d.d.a, then cast to
 * Function2<m, Int, Unit>. Invoking one with a composer and a changed flag word runs its private
 * content method. That method first passes composer and a marker string naming AuthPanel.kt to
 * o.a, then lets composer.a decide from the low bits of changed whether to run the body or call
 * composer.n() instead. Four bodies make an identical y.a call, while the other three pass
 * "Bearer", "Basic" or "API Key" to aq.a with otherwise identical arguments. In every body, o.a
 * and o.c calls guarded by o.b() sit on either side of the work.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.c.a.a_2
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.aq
import androidx.compose.material3.y

/**
 * Composable lambda singletons used by AuthPanel.kt.
 */
internal object AuthPanelSingletons {
    /**
     * Kotlin initializes the object on first access to any member, so this value and the six below
     * are built once and shared by every caller. The key 103169619 is also the first argument of
     * the o.a call that keyIconContent makes under o.b(), and each later field pairs its key with
     * its content method in the same way. The cast is unchecked for the generic arguments, so at
     * runtime only the Function2 interface itself is checked.
     */
    val keyIcon: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        103169619, false
    ) { composer: m, changed: Int ->
        keyIconContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * Leads to a body whose y.a call matches keyIcon's exactly; only the key 1566807636 and the
     * marker string differ.
     */
    val headerIcon: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        1566807636, false
    ) { composer: m, changed: Int ->
        headerIconContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * Forwards to bearerLabelContent, which differs from basicLabelContent and apiKeyLabelContent
     * only in its key, its marker string and the text passed first to aq.a.
     */
    val bearerLabel: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        1445345602, false
    ) { composer: m, changed: Int ->
        bearerLabelContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * Another icon value whose y.a call matches keyIcon's; it differs only in its negative key
     * -1264521643 and its marker string.
     */
    val tokenIcon: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -1264521643, false
    ) { composer: m, changed: Int ->
        tokenIconContent(composer, changed)
    } as Function2<m, Int, Unit>

    val basicLabel: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -760296765, false
    ) { composer: m, changed: Int ->
        basicLabelContent(composer, changed)
    } as Function2<m, Int, Unit>

    val apiKeyIcon: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        199116374, false
    ) { composer: m, changed: Int ->
        apiKeyIconContent(composer, changed)
    } as Function2<m, Int, Unit>

    val apiKeyLabel: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        1329028164, false
    ) { composer: m, changed: Int ->
        apiKeyLabelContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * The o.a marker call comes before the branch, so it runs on every invocation whatever changed
     * holds.
     */
    private fun keyIconContent(composer: m, changed: Int) {
        o.a(composer, "C74@3377L53:AuthPanel.kt#elynlf")
        // The first argument is true unless the two low bits of changed equal 0b10, and the second
        // argument is the lowest bit on its own. For changed = 2, 2 and 3 is 2, which gives false
        // and 0. For changed = 3 the result is true and 1, and for changed = 0 it is true and 0.
        // Only a true result from composer.a runs the body.
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            // The o.a call with the key, changed and -1 runs only when o.b() returns true, and
            // o.c() is guarded by the same test after the body, so the two calls bracket the y.a
            // call.
            if (o.b()) {
                o.a(
                    103169619,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$103169619.<anonymous> (AuthPanel.kt:74)"
                )
            }
            // The arguments are positional, so the values 48 and 12 stay tied to their slots after
            // the composer; dropping or reordering an earlier value would shift each later one.
            y.a(
                androidx.compose.c.a.b.g.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            if (o.b()) {
                o.c()
            }
        } else {
            // Reached only when composer.a returns false, as with changed = 2; the body and both
            // o.b() tests are then skipped.
            composer.n()
        }
    }

    private fun headerIconContent(composer: m, changed: Int) {
        o.a(composer, "C83@3780L53:AuthPanel.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    1566807636,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$1566807636.<anonymous> (AuthPanel.kt:83)"
                )
            }
            y.a(
                androidx.compose.c.a.b.g.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun bearerLabelContent(composer: m, changed: Int) {
        o.a(composer, "C81@3663L14:AuthPanel.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    1445345602,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$1445345602.<anonymous> (AuthPanel.kt:81)"
                )
            }
            // The label text is the only argument that changes among the three label methods. The
            // composer is the nineteenth of twenty-two positional arguments, and the three ints
            // after it are the same in every such call in these objects.
            aq.a(
                "Bearer",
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
                0b0110,
                0,
                0b00000000000000111111111111111110
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun tokenIconContent(composer: m, changed: Int) {
        o.a(composer, "C92@4187L53:AuthPanel.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    -1264521643,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-1264521643.<anonymous> (AuthPanel.kt:92)"
                )
            }
            y.a(
                androidx.compose.c.a.b.g.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun basicLabelContent(composer: m, changed: Int) {
        o.a(composer, "C90@4072L13:AuthPanel.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    -760296765,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$-760296765.<anonymous> (AuthPanel.kt:90)"
                )
            }
            // Same call shape as in bearerLabelContent; only the first string differs.
            aq.a(
                "Basic",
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
                0b0110,
                0,
                0b00000000000000111111111111111110
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun apiKeyIconContent(composer: m, changed: Int) {
        o.a(composer, "C101@4600L53:AuthPanel.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    199116374,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$199116374.<anonymous> (AuthPanel.kt:101)"
                )
            }
            y.a(
                androidx.compose.c.a.b.g.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            if (o.b()) {
                o.c()
            }
        } else {
            composer.n()
        }
    }

    private fun apiKeyLabelContent(composer: m, changed: Int) {
        // The marker string names AuthPanel.kt like the others in this object; only its leading
        // part changes from method to method.
        o.a(composer, "C99@4482L15:AuthPanel.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    1329028164,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$AuthPanelKt.lambda\$1329028164.<anonymous> (AuthPanel.kt:99)"
                )
            }
            // Third copy of the label call; as in the other two, the mask in the last slot must
            // stay aligned with the twenty-one arguments before it.
            aq.a(
                "API Key",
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
                0b0110,
                0,
                0b00000000000000111111111111111110
            )
            if (o.b()) {
                o.c()
            }
        } else {
            // As in the other methods, this is the only call made when composer.a returns false.
            composer.n()
        }
    }
}
