package com.dalberia.devcalls.desktop.app

import androidx.compose.e.j.b.b
import androidx.compose.e.j.b.d
import androidx.compose.e.j.b.e
import com.dalberia.devcalls.desktop.features.response.PendingActionHolder

// Runs the pending action for a key event of the expected type, modifier state and key,
// and reports the event as handled.
internal object ActivationPredicate : (androidx.compose.e.j.b.c) -> Boolean {
    override fun invoke(event: androidx.compose.e.j.b.c): Boolean {
        val raw = event.a()
        // The event must be of the expected type, have one of the two checked modifiers held and
        // carry the expected key. Otherwise it is left unhandled for other listeners.
        if (!d.a(e.d(raw), d.a.c()) ||
            (!e.g(raw) && !e.f(raw)) ||
            !b.a(e.b(raw), b.a.e())
        ) {
            return false
        }
        // Runs only after all three checks have passed. Returning true below marks the event as
        // consumed.
        PendingActionHolder.runCallback()
        return true
    }
}
