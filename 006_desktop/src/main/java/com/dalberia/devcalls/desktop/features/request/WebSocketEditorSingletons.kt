/*
 * Builds seven shared function values: four Function2<m, Int, Unit> and three Function3<U, m, Int,
 * Unit>. Each forwards to a private content method. Every method passes a marker string naming
 * WebSocketEditor.kt to o.a, then either runs its body with o.a and o.c around it under o.b(), or
 * calls composer.n() when composer.a rejects the changed bits. The two-argument bodies each make
 * one aq.a call with a fixed string: "WebSocket URL", a sample socket address, "Messaggio" or
 * "Testo o JSON". The three-argument bodies make three calls in order: y.a with an icon, Z.a with
 * a value built from q.b and 6, then aq.a with "Disconnetti", "Connetti" or "Invia".
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.U
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.N
import androidx.compose.c.a.b.O
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.material3.aq
import androidx.compose.material3.y

/**
 * Lambdas used by WebSocketEditor.kt for labels, placeholders and button contents.
 */
internal object WebSocketEditorSingletons {
    /**
     * Built once on first access to the object and shared. Its key -363228895 matches the first
     * argument of the o.a call inside urlLabelContent, and each field here pairs its key with its
     * method in the same way.
     */
    val urlLabel: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -363228895, false
    ) { composer: m, changed: Int ->
        urlLabelContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * Forwards to urlPlaceholderContent, whose body has the same shape as urlLabelContent's; only
     * the string, key and marker differ.
     */
    val urlPlaceholder: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        680559074, false
    ) { composer: m, changed: Int ->
        urlPlaceholderContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * Three-argument form: the lambda receives a U value before the composer, and
     * disconnectButtonContent makes three calls where the two-argument methods make one.
     */
    val disconnectButton: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        1569138894, false
    ) { scope: U, composer: m, changed: Int ->
        disconnectButtonContent(scope, composer, changed)
    } as Function3<U, m, Int, Unit>

    /**
     * Same three-call shape as disconnectButton; the icon comes from N.a instead of O.a, and the
     * text is "Connetti".
     */
    val connectButton: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        -966618649, false
    ) { scope: U, composer: m, changed: Int ->
        connectButtonContent(scope, composer, changed)
    } as Function3<U, m, Int, Unit>

    /**
     * Forwards to messageLabelContent; the next field, bodyLabel, has the same shape with its own
     * key and string.
     */
    val messageLabel: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        1320805417, false
    ) { composer: m, changed: Int ->
        messageLabelContent(composer, changed)
    } as Function2<m, Int, Unit>

    val bodyLabel: Function2<m, Int, Unit> = androidx.compose.d.d.d.a(
        -621303638, false
    ) { composer: m, changed: Int ->
        bodyLabelContent(composer, changed)
    } as Function2<m, Int, Unit>

    /**
     * Three-argument value whose icon expression takes its argument from a_2.a.b.a, where the
     * other two buttons use a_2.c.a.
     */
    val sendButton: Function3<U, m, Int, Unit> = androidx.compose.d.d.d.a(
        -421860205, false
    ) { scope: U, composer: m, changed: Int ->
        sendButtonContent(scope, composer, changed)
    } as Function3<U, m, Int, Unit>

    private fun urlLabelContent(composer: m, changed: Int) {
        // Runs before the test, so this marker call happens even when the body is skipped.
        o.a(composer, "C48@1944L21:WebSocketEditor.kt#elynlf")
        // The first argument is false only when the two low bits of changed equal 0b10. For
        // changed = 2 the result is false and 0; for changed = 3 it is true and 1; for changed = 0
        // it is true and 0.
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            // The o.a call with the key, changed and -1 runs only when o.b() holds, and o.c()
            // after the body is guarded by the same test, so the two calls bracket aq.a.
            if (o.b()) {
                o.a(
                    -363228895,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$-363228895.<anonymous> (WebSocketEditor.kt:48)"
                )
            }
            aq.a(
                "WebSocket URL",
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
            // Reached only when composer.a returns false, for instance with changed = 2; nothing
            // else in the method runs then.
            composer.n()
        }
    }

    private fun urlPlaceholderContent(composer: m, changed: Int) {
        o.a(composer, "C49@2001L32:WebSocketEditor.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    680559074,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$680559074.<anonymous> (WebSocketEditor.kt:49)"
                )
            }
            // The sample address string is the only argument that differs from urlLabelContent's
            // call.
            aq.a(
                "wss://example.com/socket",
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

    private fun disconnectButtonContent(
        scope: U,
        composer: m,
        changed: Int
    ) {
        // The marker string lists three entries, one for each call in this body.
        o.a(composer, "C56@2382L55,57@2458L28,58@2507L19:WebSocketEditor.kt#elynlf")
        // The three-argument methods test bit 4 and bit 0. For changed = 16 the masked value
        // equals 0b1_0000, so the first argument is false; for changed = 17 or changed = 0 it is
        // true.
        if (composer.a((changed and 0b1_0001) != 0b1_0000, changed and 1)) {
            if (o.b()) {
                o.a(
                    1569138894,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$1569138894.<anonymous> (WebSocketEditor.kt:56)"
                )
            }
            // O.a(a_2.c.a) is the only icon expression here; the other positional arguments match
            // the icon calls in the other objects.
            y.a(
                O.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            // Placed between the icon and the text, so reordering these three lines changes the
            // order in which the composer receives the calls; connect and send repeat this exact
            // line.
            Z.a(X.a(q.b, androidx.compose.e.w.f.d(6)), composer, 0b0110)
            aq.a(
                "Disconnetti",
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

    private fun connectButtonContent(
        scope: U,
        composer: m,
        changed: Int
    ) {
        o.a(composer, "C62@2650L52,63@2723L28,64@2772L16:WebSocketEditor.kt#elynlf")
        if (composer.a((changed and 0b1_0001) != 0b1_0000, changed and 1)) {
            if (o.b()) {
                o.a(
                    -966618649,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$-966618649.<anonymous> (WebSocketEditor.kt:62)"
                )
            }
            // Differs from disconnectButtonContent only in N.a here and in the text below.
            y.a(
                N.a(a_2.c.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            Z.a(X.a(q.b, androidx.compose.e.w.f.d(6)), composer, 0b0110)
            aq.a(
                "Connetti",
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

    private fun messageLabelContent(composer: m, changed: Int) {
        o.a(composer, "C132@5439L17:WebSocketEditor.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    1320805417,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$1320805417.<anonymous> (WebSocketEditor.kt:132)"
                )
            }
            // Same argument list as the other label calls; only "Messaggio" differs.
            aq.a(
                "Messaggio",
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

    private fun bodyLabelContent(composer: m, changed: Int) {
        o.a(composer, "C133@5492L20:WebSocketEditor.kt#elynlf")
        if (composer.a((changed and 0b0011) != 0b0010, changed and 1)) {
            if (o.b()) {
                o.a(
                    -621303638,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$-621303638.<anonymous> (WebSocketEditor.kt:133)"
                )
            }
            // Same as messageLabelContent's call apart from the string "Testo o JSON".
            aq.a(
                "Testo o JSON",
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

    private fun sendButtonContent(
        scope: U,
        composer: m,
        changed: Int
    ) {
        o.a(composer, "C145@5942L65,146@6024L28,147@6069L13:WebSocketEditor.kt#elynlf")
        if (composer.a((changed and 0b1_0001) != 0b1_0000, changed and 1)) {
            if (o.b()) {
                o.a(
                    -421860205,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$-421860205.<anonymous> (WebSocketEditor.kt:145)"
                )
            }
            // Unlike the other icon calls in this object, this one goes through
            // androidx.compose.c.a.a.a.d with a_2.a.b.a.
            y.a(
                androidx.compose.c.a.a.a.d.a(a_2.a.b.a),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            Z.a(X.a(q.b, androidx.compose.e.w.f.d(6)), composer, 0b0110)
            // The last of the three calls in this body; only "Invia" distinguishes it from the
            // connect and disconnect text calls.
            aq.a(
                "Invia",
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
}
