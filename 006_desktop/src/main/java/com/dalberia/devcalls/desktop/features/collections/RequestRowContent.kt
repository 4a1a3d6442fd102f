/*
 * Draws one request row. A background is chosen by the selected flag, a click handler is kept in
 * the composer's slot, the modifier is passed through I.a, and a node is built holding a method
 * label, a spacer and the request name. Each let block feeds the modifier or measure policy it
 * produced into the next step, so the order of the chain matters. Clicking runs
 * RequestClickAction, which selects the request by id through RequestActions and then calls the
 * optional onDone. LazyItemContent creates one instance per list entry, passing the selected flag
 * it computed.
 */
package com.dalberia.devcalls.desktop.features.collections

import androidx.compose.b.c_2
import androidx.compose.b.f.I
import androidx.compose.b.f.S
import androidx.compose.b.f.U
import androidx.compose.b.f.V
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.b.k.g
import androidx.compose.b.p
import androidx.compose.d.bJ
import androidx.compose.d.d_2
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.e.e
import androidx.compose.e.e_2
import androidx.compose.e.q
import androidx.compose.e.v.a.t
import androidx.compose.e.v.f.s
import androidx.compose.e.w.f
import androidx.compose.material3.A
import androidx.compose.material3.aq

import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestActions

/**
 * All fields are fixed at construction, so a change in selection or request needs a new instance
 * from LazyItemContent.
 */
internal class RequestRowContent(
    private val isSelected: Boolean,
    private val palette: AppPalette,
    private val editor: RequestEditorViewModel,
    private val request: ApiRequest,
    private val onDone: (() -> Unit)?,
) : (m, Int) -> Unit {

    /**
     * Unlike RequestHeaderContent, no parameter bits are folded in here; changed is used as given.
     */
    override fun invoke(composer: m, changed: Int) {
        o.a(composer, "C81@3811L159,78@3593L1298:CollectionsList.kt#m9mxnx")
        // When changed and 3 equals 2 the first argument is false. If composer.a then returns
        // false, the whole row is replaced by composer.n() in the else branch.
        if (composer.a(changed and 3 != 2, changed and 1)) {
            if (o.b()) {
                o.a(
                    -1411029195,
                    changed,
                    -1,
                    "com.dalberia.devcalls.desktop.features.collections.CollectionsList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CollectionsList.kt:78)",
                )
            }
            // When isSelected is true the background is palette.selectionBackground. Otherwise it
            // is the value of androidx.compose.e.h.m.a.e(), so unselected rows never use a palette
            // colour here.
            c_2
                .a(
                    e
                        .a(
                            X.a(q.b, 0.0f, 1, null),
                            g.a(f.d(6)),
                        ),
                    if (isSelected) palette.selectionBackground else androidx.compose.e.h.m.a.e(),
                    null,
                    2,
                    null,
                )
                .let { backgroundModifier ->
                    // Reuses the remembered click handler unless the editor, request or callback changed.
                    o.a(composer, 1210616980, "CC(remember):CollectionsList.kt#9igjgp")
                    // Boolean or is not short-circuiting, so composer.c(editor),
                    // composer.c(request) and composer.b(onDone) are all called on every pass,
                    // even after one returns true.
                    val invalid =
                        composer.c(editor) or composer.c(request) or composer.b(onDone)
                    val it =
                        composer.t()
                    val value: () -> Unit
                    // A fresh RequestClickAction is built and stored with composer.a when any
                    // input check is true or the slot holds m.a.a(). Otherwise the stored object
                    // is reused, so the handler keeps the editor, request and onDone from when it
                    // was created.
                    if (invalid || it === m.a.a()) {
                        val value1 =
                            RequestClickAction(
                                editor,
                                request,
                                onDone,
                            )
                        composer.a(value1)
                        value = value1
                    } else {
                        // The cast assumes the slot holds the () -> Unit stored by composer.a
                        // above; storing anything else in that slot would fail here.
                        value = it as () -> Unit
                    }
                    o.a(composer)
                    // The chosen value is passed to p.a on top of backgroundModifier, so the
                    // background from the first step stays in the modifier that follows.
                    p.a(
                        backgroundModifier,
                        false,
                        null,
                        null,
                        null,
                        value,
                        15,
                        null,
                    )
                }.let { modifier ->
                    I
                        .a(
                            modifier,
                            f.d(18),
                            f.d(8),
                            f.d(10),
                            f.d(8),
                        ).let { padded ->
                            // Row node: method label, spacer and request name, centred vertically.
                            o.a(composer, 844473419, "CC(Row)P(2,1,3)99@5125L58,100@5188L131:Row.kt#2w3rfo")
                            // The flags argument works out to 48: 384 shr 3 is 48, 0x0e and 48 is
                            // 0, and 0x70 and 48 is 48.
                            S.a(
                                androidx.compose.b.f.a.a.a(),
                                e_2.a.k(),
                                composer,
                                (0x0000000e and (384 shr 3)) or (0x70 and (384 shr 3)),
                            ).let { rowMeasurePolicy ->
                                o.a(
                                    composer,
                                    -1159599143,
                                    "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh",
                                )
                                // The hash is taken before the node is created so it can be
                                // compared with the node's stored hash further down.
                                val currentCompositeKeyHash =
                                    androidx.compose.d.h
                                        .c(composer, 0)
                                        .hashCode()
                                // composer.u() is read here and later written into the node
                                // alongside the measure policy.
                                val localMap =
                                    composer.u()
                                androidx.compose.e.m
                                    .a(composer, padded)
                                    .let { materialized ->
                                        val composeUiNode =
                                            androidx.compose.e.n.h.a
                                                .a()
                                        o.a(
                                            composer,
                                            -553112988,
                                            "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp",
                                        )
                                        // If composer.a() is not a d_2, androidx.compose.d.h.a()
                                        // is called first, and only then does node creation
                                        // continue.
                                        if (composer.a() !is d_2) {
                                            androidx.compose.d.h
                                                .a()
                                        }
                                        composer.p()
                                        // composer.b() picks between two paths: true passes the
                                        // factory result to composer.a, false calls composer.q().
                                        // Both paths lead into the same setter calls.
                                        if (composer.b()) {
                                            composer.a(composeUiNode)
                                        } else {
                                            composer.q()
                                        }
                                        // rowMeasurePolicy, localMap and materialized are always
                                        // passed to bJ.a with their setters from
                                        // androidx.compose.e.n.h.a. The composite key hash is
                                        // written only under the condition below.
                                        bJ.c(composer).let {
                                            bJ.a(
                                                it,
                                                rowMeasurePolicy,
                                                androidx.compose.e.n.h.a
                                                    .d(),
                                            )
                                            bJ.a(
                                                it,
                                                localMap,
                                                androidx.compose.e.n.h.a
                                                    .c(),
                                            )
                                            val setCompositeKeyHash =
                                                androidx.compose.e.n.h.a
                                                    .e()
                                            // For example, if it.b() is false and it.t() already
                                            // equals currentCompositeKeyHash, both writes are
                                            // skipped.
                                            if (it.b() || it.t() != currentCompositeKeyHash) {
                                                it.a(currentCompositeKeyHash)
                                                it.a(currentCompositeKeyHash, setCompositeKeyHash)
                                            }
                                            bJ.a(
                                                it,
                                                materialized,
                                                androidx.compose.e.n.h.a
                                                    .b(),
                                            )
                                        }
                                        o.a(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
                                        // rowScope is V.a, and it is needed to build the request
                                        // name's modifier below.
                                        V.a.let { rowScope ->
                                            o.a(
                                                composer,
                                                599032261,
                                                "C90@4289L11,88@4184L271,94@4480L29,95@4534L335:CollectionsList.kt#m9mxnx",
                                            )
                                            // The label shows request.method.name, so every row
                                            // displays its method's enum name, with a style taken
                                            // from A.a.a(composer, 6).a().
                                            aq
                                                .a(
                                                    request.method.name,
                                                    X.a(
                                                        q.b,
                                                        f.d(44),
                                                    ),
                                                    A.a
                                                        .a(composer, 6)
                                                        .a(),
                                                    null,
                                                    0L,
                                                    null,
                                                    t.a.f(),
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
                                                    0x00180030,
                                                    0,
                                                    262072,
                                                )

                                            // Z.a with f.d(10) separates the method label from the
                                            // name.
                                            Z.a(
                                                X.a(
                                                    q.b,
                                                    f.d(10),
                                                ),
                                                composer,
                                                6,
                                            )

                                            // request.name uses palette.textColor, which the
                                            // method label does not. Its modifier comes from U.a
                                            // with rowScope and 1.0f, so it depends on the row
                                            // scope above.
                                            aq
                                                .a(
                                                    request.name,
                                                    U.a(
                                                        rowScope,
                                                        q.b,
                                                        1.0f,
                                                        false,
                                                        2,
                                                        null,
                                                    ),
                                                    palette.textColor,
                                                    null,
                                                    0L,
                                                    null,
                                                    null,
                                                    null,
                                                    0L,
                                                    null,
                                                    null,
                                                    androidx.compose.e.w.t.a(18),
                                                    s.a.b(),
                                                    false,
                                                    2,
                                                    0,
                                                    null,
                                                    null,
                                                    composer,
                                                    0x00000000,
                                                    25008,
                                                    239608,
                                                )
                                            o.a(composer)
                                        }
                                        o.a(composer)
                                    }
                                // composer.r() follows the node's contents. The three
                                // o.a(composer) calls match, in reverse order, the keyed o.a calls
                                // for Row, Layout and ReusableComposeNode, so they must stay
                                // matched when steps are added or removed.
                                composer.r()
                                o.a(composer)
                                o.a(composer)
                                o.a(composer)
                                if (o.b()) {
                                    o.c()
                                }
                            }
                        }
                }
        } else {
            composer.n()
        }
    }

    /**
     * Holds its own references to editor, request and onDone, so a stored instance keeps acting on
     * the values it was built with until it is rebuilt.
     */
    private class RequestClickAction(
        private val editor: RequestEditorViewModel,
        private val request: ApiRequest,
        private val onDone: (() -> Unit)?,
    ) : () -> Unit {

        /**
         * Selection happens before onDone runs, so onDone sees the request already selected. Only
         * request.id is passed, not the request object.
         */
        override operator fun invoke() {
            RequestActions.selectRequest(
                editor,
                request.id,
            )
            // A null onDone is skipped, and the click then only selects.
            onDone?.invoke()
        }
    }
}
