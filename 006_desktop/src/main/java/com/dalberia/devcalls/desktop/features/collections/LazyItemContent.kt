/*
 * Produces one entry of a request list for a given index. It reads the ApiRequest at that index
 * and decides whether it is selected by comparing its id with the id of state.selectedRequest. It
 * then builds a RequestHeaderContent and a RequestRowContent for that request and passes both to
 * aw.a. The row content also gets the palette, the editor view model and the optional onDone
 * callback.
 */
package com.dalberia.devcalls.desktop.features.collections

import androidx.compose.b.g.c
import androidx.compose.d.d.d
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.av
import androidx.compose.material3.aw

import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.presentation.request.RequestState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel

class LazyItemContent(
    private val items: List<ApiRequest>,
    private val state: RequestState,
    private val palette: AppPalette,
    private val editor: RequestEditorViewModel,
    private val onDone: (() -> Unit)?,
) : (c, Int, m, Int) -> Unit {

    override fun invoke(
        lazyItem: c,
        index: Int,
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // If changed has no bits under mask 6, dirty gains 4 or 2 from composer.b(lazyItem). Bits
        // under mask 48 get 32 or 16 the same way from composer.d(index).
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.b(lazyItem)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.d(index)) 32 else 16
        }
        // The early return through composer.n() happens only when the masked value is exactly 146
        // and composer.c() is true. For example, changed 128 with both checks false gives 128|2|16
        // = 146.
        if (dirty and 147 == 146 && composer.c()) {
            composer.n()
            return
        }
        if (o.b()) {
            o.a(
                802480018,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
            )
        }
        // index must lie within items; an index out of range throws from List.get before anything
        // is built.
        val request =
            items[index]
        composer.b(1454867293)
        o.a(
            composer,
            "CN(request)*74@3408L38,75@3468L39,76@3529L22,77@3571L1338,73@3360L1549:CollectionsList.kt#m9mxnx",
        )
        val requestId =
            request.id
        // A null selected request makes this false. Equal ids mark the row as selected, so two
        // requests sharing an id would both appear selected.
        val isSelected =
            state.selectedRequest
                ?.id == requestId
        aw
            .a(
                av.a.a(
                    0.0f,
                    composer,
                    48,
                    1,
                ),
                d.a(-413522147, true, RequestHeaderContent(request), composer, 54),
                aw.a(
                    false,
                    false,
                    null,
                    composer,
                    0,
                    7,
                ),
                null,
                null,
                false,
                false,
                false,
                d.a(-1411029195, true, RequestRowContent(isSelected, palette, editor, request, onDone), composer, 54),
                composer,
                100663344,
                248,
            )
        composer.h()
        if (o.b()) {
            o.c()
        }
    }
}
