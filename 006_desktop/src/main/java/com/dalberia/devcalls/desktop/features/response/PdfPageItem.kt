/*
 * Wraps a list of page images as a Function4 over (c, Int, m, Int), so an instance can be passed
 * wherever such a four-argument function is expected. Each call goes from invoke to renderItem,
 * which picks images[index] and passes it to O.a with a one-based label and a modifier built from
 * I.a.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.b.O
import androidx.compose.b.c_2
import androidx.compose.b.f.I
import androidx.compose.b.f.X
import androidx.compose.b.g.c
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.h.A
import androidx.compose.e.q
import kotlin.Unit

/**
 * Lazy list item content that renders one page image of a PDF response.
 */
class PdfPageItem(
    private val images: List<A>,
) : Function4<c, Int, m, Int, Unit> {

    override fun invoke(
        item: c,
        index: Int,
        composer: m,
        changed: Int,
    ) {
        renderItem(item, index, composer, changed)
    }

    @Suppress("DEPRECATION")
    fun renderItem(scope: c, index: Int, composer: m, changed: Int) {
        o.a(composer, "C214@10668L26:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 0x6 of changed belong to scope and bits 0x30 to index, and dirty is filled in only
        // when those bits are clear. For example, with changed 0, composer.b true and composer.d
        // false, dirty becomes 4 or 16 = 20; 20 and 0x93 gives 16, not 0x92, so rendering runs.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.b(scope)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // Skips the item when its inputs are unchanged.
        if (dirty and 0x93 == 0x92 && composer.c()) {
            composer.n()
        } else {
            if (o.b()) {
                o.a(2039820996, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            // index must lie within images, or this throws IndexOutOfBoundsException.
            val page = images[index]
            val itemDirty = (0xE and dirty) or (0x70 and dirty)
            composer.b(1630788165)
            o.a(composer, "CN(index,page)*69@2923L278:PdfResponsePreview.kt#punfjx")
            val modifier = I.a(
                c_2.a(X.a(q.b, 0.0f, 1, null), androidx.compose.e.h.m.a.b(), null, 2, null),
                androidx.compose.e.w.f.d(1),
            )
            // The label is one-based, so index 0 becomes "PDF page 1".
            O.a(
                page,
                "PDF page ${index + 1}",
                modifier,
                null,
                androidx.compose.e.l.k.a.b(),
                0.0f,
                null,
                0,
                composer,
                0x6180 or (0xE and (itemDirty shr 6)),
                232,
            )
            composer.h()
            if (o.b()) {
                o.c()
            }
        }
    }
}
