/*
 * Tests a value against three conditions and, when all hold, fires ResponseShortcuts.onShortcut
 * before answering true, so it is not a pure predicate.
 */
package com.dalberia.devcalls.desktop.app

import com.dalberia.devcalls.desktop.features.response.ResponseShortcuts

internal object ActivationPredicate : (androidx.compose.e.j.b.c) -> Boolean {
    internal fun matches(value: Any): Boolean {
        // All three must hold: d.a on e.d(value) and d.a.c(), either e.g or e.f, and b.a on
        // e.b(value) and b.a.j(); && stops at the first false.
        val ok = androidx.compose.e.j.b.d.a(androidx.compose.e.j.b.e.d(value), androidx.compose.e.j.b.d.a.c()) &&
            (androidx.compose.e.j.b.e.g(value) || androidx.compose.e.j.b.e.f(value)) &&
            androidx.compose.e.j.b.b.a(androidx.compose.e.j.b.e.b(value), androidx.compose.e.j.b.b.a.j())
        // Runs on every match, so testing the same value twice fires the shortcut twice.
        if (ok) ResponseShortcuts.onShortcut()
        return ok
    }

    override fun invoke(value: androidx.compose.e.j.b.c): Boolean = matches(value.a())
}
