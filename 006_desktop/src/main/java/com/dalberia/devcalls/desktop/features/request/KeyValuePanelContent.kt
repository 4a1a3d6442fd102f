/*
 * Renders one KeyValueEntry as editable controls inside a Compose layout, and is handed around as
 * a three-argument function of scope, composer and change flags. invoke measures the scope's width
 * against 620 and builds one of two layouts: a column holding a key row and a separate value
 * field, or a single row holding every control. Both layouts call EntryEnabledToggle with entry
 * and onUpdate, EntryTextField for the key and the value, and RemoveEntryButton with entry.id and
 * onRemove. Text edits reach onUpdate through small callback classes that always put entry.id
 * first and the new text in one slot. Each callback is reused from composer.t() unless the checks
 * on onUpdate or entry return true.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.b.f.I
import androidx.compose.b.f.S
import androidx.compose.b.f.U
import androidx.compose.b.f.V
import androidx.compose.b.f.X
import androidx.compose.d.bJ
import androidx.compose.d.d_2
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.e_2
import androidx.compose.e.q

import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.AppStrings
import com.dalberia.devcalls.domain.model.KeyValueEntry

import kotlin.jvm.functions.Function3

/**
 * Takes key edits in the stacked layout and fills only the second slot, so an entry with id "a"
 * edited to "x" produces onUpdate("a", "x", null, null).
 */
private class PanelSecondArgCallback(
    private val onUpdate: (String, String?, String?, Boolean?) -> Unit,
    private val entry: KeyValueEntry,
) : (String) -> Unit {
    override fun invoke(value: String) = onUpdate(entry.id, value, null, null)
}

/**
 * Takes value edits in the stacked layout and fills only the third slot: onUpdate(entry.id, null,
 * text, null).
 */
private class PanelThirdArgCallback(
    private val onUpdate: (String, String?, String?, Boolean?) -> Unit,
    private val entry: KeyValueEntry,
) : (String) -> Unit {
    override fun invoke(value: String) = onUpdate(entry.id, null, value, null)
}

/**
 * Takes key edits in the single-row layout and behaves exactly like PanelSecondArgCallback; each
 * layout branch creates its own class.
 */
private class EditorSecondArgCallback(
    private val onUpdate: (String, String?, String?, Boolean?) -> Unit,
    private val entry: KeyValueEntry,
) : (String) -> Unit {
    override fun invoke(value: String) = onUpdate(entry.id, value, null, null)
}

/**
 * Takes value edits in the single-row layout and, like PanelThirdArgCallback, calls
 * onUpdate(entry.id, null, text, null).
 */
private class EditorThirdArgCallback(
    private val onUpdate: (String, String?, String?, Boolean?) -> Unit,
    private val entry: KeyValueEntry,
) : (String) -> Unit {
    override fun invoke(value: String) = onUpdate(entry.id, null, value, null)
}

/**
 * Holds the inputs one entry's content needs. strings supplies the key, value and remove labels.
 * palette goes to every text field and to the remove button, and onRemove goes to
 * RemoveEntryButton together with entry.id.
 */
internal class KeyValuePanelContent(
    private val entry: KeyValueEntry,
    private val onUpdate: (String, String?, String?, Boolean?) -> Unit,
    private val strings: AppStrings,
    private val palette: AppPalette,
    private val onRemove: (String) -> Unit,
) : Function3<androidx.compose.b.f.i, m, Int, Unit> {

    /**
     * Derives dirty from changed, then either builds the chosen layout or calls composer.n().
     * Example: for changed = 16 no bits under 6 are set, so when composer.b(scope) is false dirty
     * becomes 16 or 2 = 18. Since 18 and 0x13 is 18, the first argument to composer.a is false.
     * For changed = 0 with composer.b(scope) true, dirty is 4, 4 and 0x13 is 0, and the argument
     * is true.
     */
    override fun invoke(
        scope: androidx.compose.b.f.i,
        composer: m,
        changed: Int,
    ) {
        o.a(composer, "C:KeyValuePanel.kt#elynlf")
        var dirty = changed
        // Only the bits under 6 are filled here, and only when changed left them empty: 4 if
        // composer.b(scope) is true, 2 otherwise. All other bits of changed are kept.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.b(scope)) 4 else 2
        }

        // 0x13 keeps bits 16, 2 and 1, so only a masked value of exactly 18 makes the first
        // argument false; dirty and 1 is passed separately.
        if (composer.a((dirty and 0x13) != 18, dirty and 1)) {
            // This call with -1437686158 and o.c() near the end both depend on o.b(), so they run
            // as a pair or not at all.
            if (o.b()) {
                o.a(-1437686158, dirty, -1, "com.dalberia.devcalls.desktop.features.request.KeyValuePanel.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (KeyValuePanel.kt:54)")
            }
            // Narrow panels put the value field on its own line below the key row
            if (androidx.compose.e.w.f.a(scope.b(), androidx.compose.e.w.f.d(620f)) < 0) {
                // Each branch passes its own number to composer.b (-694325049 here, -692860423 in
                // the other) and ends with composer.h().
                composer.b(-694325049)
                o.a(composer, "56@2354L1433")
                val columnArrangement = androidx.compose.b.f.a.a.a(androidx.compose.e.w.f.d(6f)) as androidx.compose.b.f.a.l
                val columnFlags = 48
                o.a(composer, 1341605231, "CC(Column)P(2,3,1)87@4443L61,88@4509L134:Column.kt#2w3rfo")
                val columnModifier: q = q.b
                // columnFlags 48 shifted right by 3 is 6. 6 and 0xe is 6, and 6 and 0x70 is 0, so
                // the last argument is 6.
                val columnPolicy = androidx.compose.b.f.k.a(
                    columnArrangement,
                    e_2.a.m(),
                    composer,
                    (0xe and (columnFlags shr 3)) or (0x70 and (columnFlags shr 3))
                )
                o.a(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
                val columnHash = androidx.compose.d.h.c(composer, 0).hashCode()
                val columnLocals = composer.u()
                val columnMaterialized = androidx.compose.e.m.a(composer, columnModifier)
                val columnFactory = androidx.compose.e.n.h.a.a()
                o.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.a() !is d_2<*>) {
                    androidx.compose.d.h.a()
                }
                composer.p()
                if (composer.b()) {
                    composer.a(columnFactory)
                } else {
                    composer.q()
                }
                val columnUpdater = bJ.c(composer)
                bJ.a(columnUpdater, columnPolicy, androidx.compose.e.n.h.a.d())
                bJ.a(columnUpdater, columnLocals, androidx.compose.e.n.h.a.c())
                val columnSetHash = androidx.compose.e.n.h.a.e()
                // The hash is written again only when columnUpdater.b() is true or the value from
                // t() differs from columnHash; otherwise both a calls are skipped.
                if (columnUpdater.b() || columnUpdater.t() != columnHash) {
                    columnUpdater.a(columnHash as Any)
                    columnUpdater.a(columnHash as Any, columnSetHash)
                }
                bJ.a(columnUpdater, columnMaterialized, androidx.compose.e.n.h.a.b())
                o.a(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
                o.a(composer, 1070673080, "C57@2441L883,74@3470L50,72@3353L408:KeyValuePanel.kt#elynlf")
                val rowModifier = X.a(q.b, 0.0f, 1, null)
                val rowAlignment = e_2.a.k()
                val rowArrangement = androidx.compose.b.f.a.a.a(androidx.compose.e.w.f.d(8f)) as androidx.compose.b.f.a.d
                val rowFlags = 438
                o.a(composer, 844473419, "CC(Row)P(2,1,3)99@5125L58,100@5188L131:Row.kt#2w3rfo")
                // rowFlags 438 shifted right by 3 is 54. 54 and 0xe is 6, and 54 and 0x70 is 48,
                // so the last argument is 54.
                val rowPolicy = S.a(
                    rowArrangement,
                    rowAlignment,
                    composer,
                    (0xe and (rowFlags shr 3)) or (0x70 and (rowFlags shr 3))
                )
                o.a(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
                val rowHash = androidx.compose.d.h.c(composer, 0).hashCode()
                val rowLocals = composer.u()
                val rowMaterialized = androidx.compose.e.m.a(composer, rowModifier)
                val rowFactory = androidx.compose.e.n.h.a.a()
                o.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.a() !is d_2<*>) {
                    androidx.compose.d.h.a()
                }
                composer.p()
                if (composer.b()) {
                    composer.a(rowFactory)
                } else {
                    composer.q()
                }
                val rowUpdater = bJ.c(composer)
                bJ.a(rowUpdater, rowPolicy, androidx.compose.e.n.h.a.d())
                bJ.a(rowUpdater, rowLocals, androidx.compose.e.n.h.a.c())
                val rowSetHash = androidx.compose.e.n.h.a.e()
                if (rowUpdater.b() || rowUpdater.t() != rowHash) {
                    rowUpdater.a(rowHash as Any)
                    rowUpdater.a(rowHash as Any, rowSetHash)
                }
                bJ.a(rowUpdater, rowMaterialized, androidx.compose.e.n.h.a.b())
                o.a(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
                val rowScope = V.a as U
                o.a(composer, -895232428, "C62@2742L37,65@2935L46,63@2812L384,70@3229L65:KeyValuePanel.kt#elynlf")
                // The toggle receives the whole entry and the raw onUpdate rather than a
                // remembered callback, with 0 as its flags.
                EntryEnabledToggle(entry, onUpdate, composer, 0)
                val keyText = entry.key
                o.a(composer, 525316533, "CC(remember):KeyValuePanel.kt#9igjgp")
                // Using `or` instead of `||` runs both composer.b(onUpdate) and composer.c(entry)
                // every time. The callback is rebuilt when either returns true or when
                // composer.t() gives back m.a.a(). It captures entry, so a reused object built for
                // an earlier entry would keep sending that entry's id.
                val keyInvalid = composer.b(onUpdate) or composer.c(entry)
                val keyCached = composer.t()
                val keyCallback = if (!keyInvalid && keyCached !== m.a.a()) {
                    keyCached
                } else {
                    val created = PanelSecondArgCallback(onUpdate, entry)
                    // The new object is passed to composer.a before use; the o.a(composer) after
                    // this block ends the section begun with 525316533.
                    composer.a(created)
                    created
                }
                o.a(composer)
                EntryTextField(
                    keyText,
                    keyCallback as (String) -> Unit,
                    strings.keyLabel(),
                    palette,
                    U.a(rowScope, q.b, 1.0f, false, 2, null),
                    composer,
                    AppPalette.stability shl 9
                )
                // The remove button sits in the key row here, so in the stacked layout the value
                // field below has no button beside it.
                RemoveEntryButton(
                    entry.id,
                    strings.removeEntryLabel(),
                    palette,
                    onRemove,
                    composer,
                    AppPalette.stability shl 6
                )
                // These five o.a(composer) calls and composer.r() balance the five numbered o.a
                // calls and composer.p() made for the row. Removing or reordering one breaks that
                // pairing.
                o.a(composer)
                o.a(composer)
                composer.r()
                o.a(composer)
                o.a(composer)
                o.a(composer)
                // The value field is placed in the column after the row has been closed, outside
                // rowScope, so it gets no U.a factor.
                val valueText = entry.value
                o.a(composer, 1974232149, "CC(remember):KeyValuePanel.kt#9igjgp")
                val valueInvalid = composer.b(onUpdate) or composer.c(entry)
                val valueCached = composer.t()
                val valueCallback = if (!valueInvalid && valueCached !== m.a.a()) {
                    valueCached
                } else {
                    val created = PanelThirdArgCallback(onUpdate, entry)
                    composer.a(created)
                    created
                }
                o.a(composer)
                val valueLabel = strings.valueLabel()
                val valueModifier = X.a(q.b, 0.0f, 1, null)
                // Only the stacked value field gets these 56 and 48 values, passed to I.a with
                // zeros in the other positions and mask 10.
                val start = androidx.compose.e.w.f.d(56f)
                val end = androidx.compose.e.w.f.d(48f)
                EntryTextField(
                    valueText,
                    valueCallback as (String) -> Unit,
                    valueLabel,
                    palette,
                    I.a(valueModifier, start, 0.0f, end, 0.0f, 10, null),
                    composer,
                    0x6000 or (AppPalette.stability shl 9)
                )
                // These closings balance the column's five numbered o.a calls and its
                // composer.p(), in the same way the row's set was balanced above.
                o.a(composer)
                o.a(composer)
                composer.r()
                o.a(composer)
                o.a(composer)
                o.a(composer)
                composer.h()
            } else {
                composer.b(-692860423)
                o.a(composer, "80@3815L1143")
                val rowModifier = X.a(q.b, 0.0f, 1, null)
                val rowAlignment = e_2.a.k()
                val rowArrangement = androidx.compose.b.f.a.a.a(androidx.compose.e.w.f.d(8f)) as androidx.compose.b.f.a.d
                val rowFlags = 438
                o.a(composer, 844473419, "CC(Row)P(2,1,3)99@5125L58,100@5188L131:Row.kt#2w3rfo")
                // This uses the same flag arithmetic as the stacked branch: 438 yields 54.
                val rowPolicy = S.a(
                    rowArrangement,
                    rowAlignment,
                    composer,
                    (0xe and (rowFlags shr 3)) or (0x70 and (rowFlags shr 3))
                )
                o.a(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
                val rowHash = androidx.compose.d.h.c(composer, 0).hashCode()
                val rowLocals = composer.u()
                val rowMaterialized = androidx.compose.e.m.a(composer, rowModifier)
                val rowFactory = androidx.compose.e.n.h.a.a()
                o.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.a() !is d_2<*>) {
                    androidx.compose.d.h.a()
                }
                composer.p()
                if (composer.b()) {
                    composer.a(rowFactory)
                } else {
                    composer.q()
                }
                val rowUpdater = bJ.c(composer)
                bJ.a(rowUpdater, rowPolicy, androidx.compose.e.n.h.a.d())
                bJ.a(rowUpdater, rowLocals, androidx.compose.e.n.h.a.c())
                val rowSetHash = androidx.compose.e.n.h.a.e()
                if (rowUpdater.b() || rowUpdater.t() != rowHash) {
                    rowUpdater.a(rowHash as Any)
                    rowUpdater.a(rowHash as Any, rowSetHash)
                }
                bJ.a(rowUpdater, rowMaterialized, androidx.compose.e.n.h.a.b())
                o.a(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
                val rowScope = V.a as U
                // In this branch the toggle, key field, value field and remove button all share
                // one row, in that order.
                o.a(composer, -941892819, "C85@4076L37,88@4245L46,86@4138L336,95@4608L50,93@4499L347,100@4871L65:KeyValuePanel.kt#elynlf")
                EntryEnabledToggle(entry, onUpdate, composer, 0)
                val keyText = entry.key
                o.a(composer, 1493641608, "CC(remember):KeyValuePanel.kt#9igjgp")
                // This is the same rebuild rule as the stacked branch, but under its own number,
                // 1493641608, and with EditorSecondArgCallback.
                val keyInvalid = composer.b(onUpdate) or composer.c(entry)
                val keyCached = composer.t()
                val keyCallback = if (!keyInvalid && keyCached !== m.a.a()) {
                    keyCached
                } else {
                    val created = EditorSecondArgCallback(onUpdate, entry)
                    composer.a(created)
                    created
                }
                o.a(composer)
                EntryTextField(
                    keyText,
                    keyCallback as (String) -> Unit,
                    strings.keyLabel(),
                    palette,
                    U.a(rowScope, q.b, 1.0f, false, 2, null),
                    composer,
                    AppPalette.stability shl 9
                )
                val valueText = entry.value
                // The value callback uses a different number than the key callback (1493653228
                // against 1493641608), although its checks are identical.
                o.a(composer, 1493653228, "CC(remember):KeyValuePanel.kt#9igjgp")
                val valueInvalid = composer.b(onUpdate) or composer.c(entry)
                val valueCached = composer.t()
                val valueCallback = if (!valueInvalid && valueCached !== m.a.a()) {
                    valueCached
                } else {
                    val created = EditorThirdArgCallback(onUpdate, entry)
                    composer.a(created)
                    created
                }
                o.a(composer)
                EntryTextField(
                    valueText,
                    valueCallback as (String) -> Unit,
                    strings.valueLabel(),
                    palette,
                    U.a(rowScope, q.b, 1.35f, false, 2, null),
                    composer,
                    AppPalette.stability shl 9
                )
                RemoveEntryButton(
                    entry.id,
                    strings.removeEntryLabel(),
                    palette,
                    onRemove,
                    composer,
                    AppPalette.stability shl 6
                )
                // Five o.a(composer) calls and composer.r() balance the row's five numbered o.a
                // calls and composer.p(), as in the stacked branch.
                o.a(composer)
                o.a(composer)
                composer.r()
                o.a(composer)
                o.a(composer)
                o.a(composer)
                composer.h()
            }
            if (o.b()) {
                o.c()
            }
        } else {
            // Reached when composer.a returned false, for example when dirty is 18. No layout code
            // runs and no callback is created in that case.
            composer.n()
        }
    }
}
