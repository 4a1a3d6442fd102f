/*
 * Finds the environment whose id equals state.selectedEnvironmentId and composes EnvironmentScreen
 * and then EnvironmentDetails under one layout node, both with the same viewModel and palette. The
 * caller's changed flags are widened into dirty, which decides whether that body runs. A lambda
 * that calls EnvironmentList again is registered at the end.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.b.f.S
import androidx.compose.b.f.U
import androidx.compose.b.f.V
import androidx.compose.b.f.X
import androidx.compose.d.aN
import androidx.compose.d.bJ
import androidx.compose.d.ba
import androidx.compose.d.d_2
import androidx.compose.d.h
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.d.z
import androidx.compose.e.e_2
import androidx.compose.e.l.L
import androidx.compose.e.q
import androidx.compose.e.w.f
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestState

internal fun EnvironmentList(
    state: RequestState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
    composer: m,
    changed: Int
) {
    val restartComposer = composer.c(-1287199862)
    o.a(restartComposer, "C(EnvironmentList)N(state,viewModel,palette)20@818L239:EnvironmentList.kt#gokjgx")
    var dirty = changed
    // Only arguments whose bits in changed are all zero are checked here. For state, dirty gains 4
    // when restartComposer.c(state) returns true and 2 otherwise.
    if ((changed and 6) == 0) {
        dirty = dirty or (if (restartComposer.c(state)) 4 else 2)
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.c(viewModel)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        // Bit 0x200 of changed decides which call checks palette: b() when the bit is clear, c()
        // when it is set. A true result adds 256 and a false one adds 128.
        val paletteChanged = if ((changed and 0x200) == 0) restartComposer.b(palette) else restartComposer.c(palette)
        dirty = dirty or (if (paletteChanged) 256 else 128)
    }
    // Example: with changed = 0 and all three checks false, dirty = 2 or 16 or 128 = 146, and 146
    // and 0x93 is 146, so the first argument is false. Any true check, or bit 1 set in changed,
    // makes it true.
    if (restartComposer.a((dirty and 0x93) != 146, dirty and 1)) {
        if (o.b()) {
            o.a(-1287199862, dirty, -1,
                "com.dalberia.devcalls.desktop.features.environment.EnvironmentList (EnvironmentList.kt:18)")
        }
        // environment is null when the list is empty or no id matches, and it is passed to
        // EnvironmentDetails unchanged.
        val environment = state.environments.firstOrNull { it.id == state.selectedEnvironmentId }
        val modifier = X.c(q.b, 0.0f, 1, null)
        val arrangement = androidx.compose.b.f.a.a.a(f.d(12))
        val rowChanged = 54
        o.a(restartComposer, 844473419, "CC(Row)P(2,1,3)99@5125L58,100@5188L131:Row.kt#2w3rfo")
        val measurePolicy: L = S.a(arrangement, e_2.a.j(), restartComposer,
            (0xe and (rowChanged shr 3)) or (0x70 and (rowChanged shr 3)))
        val layoutChanged = 0x70 and (rowChanged shl 3)
        o.a(restartComposer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val compositeKeyHash = h.c(restartComposer, 0).hashCode()
        val localMap: z = restartComposer.u()
        val materialized = androidx.compose.e.m.a(restartComposer, modifier)
        val factory = androidx.compose.e.n.h.a.a()
        val nodeChanged = 6 or (0x380 and (layoutChanged shl 6))
        // Emits the row layout node and applies its policy, locals, key hash and modifier.
        o.a(restartComposer, -553112988,
            "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        if (restartComposer.a() !is d_2) {
            h.a()
        }
        restartComposer.p()
        if (restartComposer.b()) {
            restartComposer.a(factory)
        } else {
            restartComposer.q()
        }
        val updater = bJ.c(restartComposer)
        bJ.a(updater, measurePolicy, androidx.compose.e.n.h.a.d())
        bJ.a(updater, localMap, androidx.compose.e.n.h.a.c())
        val setCompositeKeyHash = androidx.compose.e.n.h.a.e()
        // The hash is written only when updater.b() is true or the stored t() differs from it, so
        // an unchanged hash is not written again.
        if (updater.b() || updater.t() != compositeKeyHash) {
            updater.a(compositeKeyHash)
            updater.a(compositeKeyHash, setCompositeKeyHash)
        }
        bJ.a(updater, materialized, androidx.compose.e.n.h.a.b())
        o.a(restartComposer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
        val rowScope: U = V.a
        o.a(restartComposer, -1174804921, "C21@909L48,22@966L85:EnvironmentList.kt#gokjgx")
        EnvironmentScreen(state, viewModel, palette, restartComposer,
            (0xe and dirty) or (0x70 and dirty) or (AppPalette.`$stable` shl 6) or (0x380 and dirty))
        // The state bits of dirty (0xe) are not forwarded here, since the first argument is
        // environment, derived from state, rather than state itself.
        EnvironmentDetails(environment, viewModel, palette,
            X.b(U.a(rowScope, q.b, 1.0f, false, 2, null), 0.0f, 1, null), restartComposer,
            (0x70 and dirty) or (AppPalette.`$stable` shl 6) or (0x380 and dirty))
        o.a(restartComposer)
        o.a(restartComposer)
        restartComposer.r()
        o.a(restartComposer)
        o.a(restartComposer)
        o.a(restartComposer)
        if (o.b()) {
            o.c()
        }
    } else {
        restartComposer.n()
    }
    // The lambda is registered only when l() returns a scope. It calls EnvironmentList with the
    // same arguments and with bit 1 of changed set, passed through aN.a.
    val scope: ba? = restartComposer.l()
    scope?.a { nextComposer: m, _: Int ->
        EnvironmentList(state, viewModel, palette, nextComposer, aN.a(changed or 1))
    }
}
