/*
 * Holds two composable lambdas, each built once at object initialization, and each passes one
 * fixed string to av.a. urlLabel passes the text WebSocket URL, and urlPlaceholder passes a
 * literal socket address. Both take only composer and changed. Both emit their text only when
 * composer.a returns true for (changed and 3) != 2 and the low bit of changed, and otherwise call
 * composer.n(). The keys -363228895 and 680559074 each appear three times in their own lambda: in
 * g.a, in q.a and in the trace text.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.material3.av

/**
 * Кэшированные Composable lambdas из WebSocketEditor.kt.
 */
object WebSocketEditorSingletons {
    /** Text("WebSocket URL") — used at WebSocketEditor.kt line 50. */
    val urlLabel: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(-363228895, false, { composer: n, changed: Int ->
            q.a(composer, "C50@2043L21:WebSocketEditor.kt#elynlf")
            // For example, changed 2 makes (2 and 3) equal 2, so the first argument is false,
            // while changed 0 makes it true.
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    // This call and the q.c call after the text sit behind the same q.b() test, so
                    // they run as a pair.
                    q.a(-363228895, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$-363228895.<anonymous> (WebSocketEditor.kt:50)")
                // Passes the literal WebSocket URL with the same trailing composer, 6, 0 and
                // 262142 used by every av.a call in these objects.
                av.a("WebSocket URL",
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
                    262142
                )
                if(q.b())
                    q.c()
            } else {
                // Reached when composer.a returns false. The text is skipped and composer.n() is
                // called in its place.
                composer.n()
            }
            Unit
        }) as Function2<n, Int, Unit>

    /** Text("wss://example.com/socket") — used at WebSocketEditor.kt line 51. */
    val urlPlaceholder: Function2<n, Int, Unit> =
        androidx.compose.d.d.g.a(680559074, false, { composer: n, changed: Int ->
            q.a(composer, "C51@2100L32:WebSocketEditor.kt#elynlf")
            // Same bit test as urlLabel.
            if(composer.a(changed and 3 != 2, changed and 1)) {
                if(q.b())
                    q.a(680559074, changed, -1, "com.dalberia.devcalls.desktop.features.request.ComposableSingletons\$WebSocketEditorKt.lambda\$680559074.<anonymous> (WebSocketEditor.kt:51)")
                // The address is a fixed literal, so changing it means editing this line.
                av.a("wss://example.com/socket",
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
                    262142
                )
                if(q.b())
                    q.c()
            } else {
                // Same fallback as urlLabel.
                composer.n()
            }
            // The lambda's value is Unit, matching the Function2<n, Int, Unit> type that the
            // result of g.a is cast to.
            Unit
        }) as Function2<n, Int, Unit>
}
