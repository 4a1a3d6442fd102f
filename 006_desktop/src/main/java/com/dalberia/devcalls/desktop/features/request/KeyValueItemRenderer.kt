/*
 * Serves as the four-argument item function for a list of key/value entries. It widens the flag
 * argument from the composer and may return early. Otherwise it builds a KeyValueEntryContent for
 * the entry at the index, using the shared renderer, strings, palette and onChange.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.X
import androidx.compose.b.g.c
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q

import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.AppStrings
import com.dalberia.devcalls.domain.model.KeyValueEntry

/**
 * Lazy list item content: renders the key/value entry at the given index
 * inside a full-width container.
 */
class KeyValueItemRenderer(
    private val items: List<KeyValueEntry>,
    private val renderer: Function4<*, *, *, *, *>,
    private val strings: AppStrings,
    private val palette: AppPalette,
    private val onChange: (KeyValueEntry) -> Unit,
) : (c, Int, m, Int) -> Unit {

    fun renderItem(scope: c, index: Int, composer: m, i: Int) {
        o.a(composer, "C178@8834L22:LazyDsl.kt#428nma")

        var i = i
        // When no bit of mask 6 is set, adds 4 if composer.b(scope) is true, else 2; e.g. 0
        // becomes 4 or 2.
        if ((i and 6) == 0) {
            i = i or if (composer.b(scope)) 4 else 2
        }

        // Same for mask 48 with composer.d(index): 32 or 16, so 4 becomes 36 or 20.
        if ((i and 48) == 0) {
            i = i or if (composer.d(index)) 32 else 16
        }

        // 146 is 2 + 16 + 128 with bit 1 clear; if the steps above chose 4 instead of 2 or 32
        // instead of 16, the match fails and the body runs.
        if ((i and 147) == 146 && composer.c()) {
            composer.n()
            return
        }

        if (o.b()) {
            o.a(802480018, i, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        }

        // An index outside items throws here.
        val entry = items[index]
        composer.b(-1595772660)
        o.a(composer, "CN(entry)*53@2241L2735,53@2197L2779:KeyValuePanel.kt#elynlf")
        androidx.compose.b.f.h.a(
            X.a(q.b, 0.0f, 1, null),
            null,
            false,
            androidx.compose.d.d.d.a(
                -1437686158,
                true,
                KeyValueEntryContent(entry, renderer, strings, palette, onChange),
                composer,
                54
            ),
            composer,
            3078,
            6
        )
        composer.h()

        if (o.b()) {
            o.c()
        }
    }

    override fun invoke(scope: c, index: Int, composer: m, changed: Int) {
        return this.renderItem(scope, index, composer, changed)
    }
}
