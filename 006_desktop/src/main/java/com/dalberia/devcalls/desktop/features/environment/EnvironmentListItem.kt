/*
 * Renders one entry of an environment list from an index. It reads items[index] and checks whether
 * that environment is the one state marks as selected. It then builds a clickable row holding an
 * accent shape, a column with the name and the variable count, a rename button, a delete button
 * and a trailing image. Selection sets the card background, the accent colour, the name colour and
 * the t.a value passed with the name. Each of the three click handlers is cached against the
 * environment. The row click reaches the view model through EnvironmentSelectAction, the rename
 * button writes selectedEnvironment and searchQuery, and the delete button writes
 * pendingEnvironment.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.b.c_2
import androidx.compose.b.f.S
import androidx.compose.b.f.U
import androidx.compose.b.f.V
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.b.f.k
import androidx.compose.b.g.c
import androidx.compose.b.k.g
import androidx.compose.b.p
import androidx.compose.c.a.a_2
import androidx.compose.d.aq
import androidx.compose.d.bJ
import androidx.compose.d.d_2
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.e.e
import androidx.compose.e.e_2
import androidx.compose.e.q
import androidx.compose.e.v.a.t
import androidx.compose.e.w.f
import androidx.compose.material3.x
import androidx.compose.material3.y
import com.dalberia.devcalls.desktop.components.theme.AppColors
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.i18n.AppStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment
import com.dalberia.devcalls.presentation.request.RequestState

/**
 * One instance serves the whole list, and only the index changes from call to call. The three aq
 * holders are passed unchanged into the handlers built inside item.
 */
class EnvironmentListItem(
    private val items: List<RequestEnvironment>,
    private val state: RequestState,
    private val colors: AppPalette,
    private val viewModel: RequestEditorViewModel,
    private val strings: AppStrings,
    private val selectedEnvironment: aq<RequestEnvironment>,
    private val searchQuery: aq<String>,
    private val pendingEnvironment: aq<RequestEnvironment>,
) : (c, Int, m, Int) -> Unit {
    fun item(
        scope: c,
        index: Int,
        composer: m,
        changed: Int,
    ) {
        var dirty = changed
        o.a(composer, "C178@8834L22:LazyDsl.kt#428nma")
        // When both bits under mask 6 are clear, bit 4 is added if composer.b(scope) returns true
        // and bit 2 otherwise. Bits already present in changed are kept.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.b(scope)) 4 else 2)
        }
        // Index uses the same scheme under mask 48: 32 is added when composer.d(index) returns
        // true, and 16 otherwise.
        if ((dirty and 48) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // Mask 147 keeps the bits 1, 2, 16 and 128, and the first test is false only when exactly
        // 2, 16 and 128 remain. With dirty = 146 the body then runs only if composer.c() is false.
        // With dirty = 20 (4 | 16) the masked value is 16, so the body runs.
        if ((dirty and 147) != 146 || !composer.c()) {
            if (o.b()) {
                o.a(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Index must lie within items; otherwise this throws IndexOutOfBoundsException before
            // anything is built.
            val environment = items[index]

            composer.b(-764755171)
            o.a(composer, "CN(environment)*101@4709L47,98@4503L2574:EnvironmentNavigation.kt#gokjgx")
            // Selection is recomputed from state on every pass by comparing ids. It picks the card
            // background, accent colour, name colour and name style below.
            val selected = environment.id == state.selectedEnvironmentId()
            val cardModifier = c_2.a(
                e.a(X.a(q.b, 0.0F, 1, null), g.a(f.d(7))),
                if (selected) colors.selectedBackground() else androidx.compose.e.h.m.a.e(),
                null, 2, null,
            )

            // Click handler is remembered per view model and environment
            o.a(composer, -301757734, "CC(remember):EnvironmentNavigation.kt#9igjgp")
            // Uses or rather than ||, so composer.c(environment) is called even when
            // composer.c(viewModel) already returned true.
            val selectInvalid = composer.c(viewModel) or composer.c(environment)
            val cachedSelect = composer.t()
            // The cached handler is reused only when neither flag is set and the cached value
            // differs from m.a.a(). Otherwise a new EnvironmentSelectAction is passed to
            // composer.a and then used.
            val onSelect = (if (!selectInvalid && cachedSelect != m.a.a()) {
                cachedSelect
            } else {
                val action = EnvironmentSelectAction(viewModel, environment)
                composer.a(action as Any)
                action
            }) as () -> Unit
            o.a(composer)

            // onSelect enters the row here through p.a on the card modifier. Invoking it ends in
            // RequestEditorActions.selectEnvironment with this environment's id.
            val rowModifier = androidx.compose.b.f.I.a(
                p.a(cardModifier, false, null, null, null, onSelect, 15, null),
                f.d(9),
                f.d(9),
            )
            val rowVerticalAlignment = e_2.a.k()
            o.a(composer, 844473419, "CC(Row)P(2,1,3)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val rowMeasurePolicy = S.a(androidx.compose.b.f.a.a.a(), rowVerticalAlignment, composer, 48)
            o.a(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val rowHash = androidx.compose.d.h.c(composer, 0).hashCode()
            val rowLocals = composer.u()
            val rowMaterialized = androidx.compose.e.m.a(composer, rowModifier)
            val rowFactory = androidx.compose.e.n.h.a.a()
            o.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // When composer.a() is not a d_2, androidx.compose.d.h.a() is called before the node
            // steps. The column below repeats this same sequence.
            if (composer.a() !is d_2) {
                androidx.compose.d.h.a()
            }
            composer.p()
            if (composer.b()) {
                composer.a(rowFactory)
            } else {
                composer.q()
            }
            val rowUpdater = bJ.c(composer)
            bJ.a(rowUpdater, rowMeasurePolicy, androidx.compose.e.n.h.a.d())
            bJ.a(rowUpdater, rowLocals, androidx.compose.e.n.h.a.c())
            val setRowHash = androidx.compose.e.n.h.a.e()
            // The hash is written only when rowUpdater.b() is true or the value from
            // rowUpdater.t() differs from rowHash, so an unchanged hash is not set again.
            if (rowUpdater.b() || rowUpdater.t() != rowHash) {
                rowUpdater.a(rowHash as Any)
                rowUpdater.a(rowHash, setRowHash)
            }
            bJ.a(rowUpdater, rowMaterialized, androidx.compose.e.n.h.a.b())
            o.a(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")

            o.a(composer, 1402537488,
                "C105@4935L228,111@5184L28,112@5233L613,126@5913L159,131@6153L299,125@5867L585,140@6519L37,142@6637L307,139@6473L471,150@6965L94:EnvironmentNavigation.kt#gokjgx")
            val accentSize = f.d(8)
            val accentShape = g.a()
            // The accent takes AppColors.accent() for the selected entry and
            // colors.secondaryText() for all others. Its shape is g.a() at the size f.d(8).
            androidx.compose.b.f.d.a(c_2.a(X.c(q.b, accentSize),
                if (selected) AppColors.accent() else colors.secondaryText(),
                accentShape
            ), composer, 0)
            Z.a(X.a(q.b, f.d(9)), composer, 6)

            val columnModifier = U.a(V.a, q.b, 1.0F, false, 2, null)
            val columnHorizontalAlignment = e_2.a.m()
            o.a(composer, 1341605231, "CC(Column)P(2,3,1)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val columnMeasurePolicy = k.a(androidx.compose.b.f.a.a.c(), columnHorizontalAlignment, composer, 0)
            o.a(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val columnHash = androidx.compose.d.h.c(composer, 0).hashCode()
            val columnLocals = composer.u()
            val columnMaterialized = androidx.compose.e.m.a(composer, columnModifier)
            val columnFactory = androidx.compose.e.n.h.a.a()
            o.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.a() !is d_2) {
                androidx.compose.d.h.a()
            }
            composer.p()
            if (composer.b()) {
                composer.a(columnFactory)
            } else {
                composer.q()
            }
            val columnUpdater = bJ.c(composer)
            bJ.a(columnUpdater, columnMeasurePolicy, androidx.compose.e.n.h.a.d())
            bJ.a(columnUpdater, columnLocals, androidx.compose.e.n.h.a.c())
            val setColumnHash = androidx.compose.e.n.h.a.e()
            if (columnUpdater.b() || columnUpdater.t() != columnHash) {
                columnUpdater.a(columnHash as Any)
                columnUpdater.a(columnHash, setColumnHash)
            }
            bJ.a(columnUpdater, columnMaterialized, androidx.compose.e.n.h.a.b())
            o.a(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")

            o.a(composer, -891916327, "C113@5287L302,119@5614L210:EnvironmentNavigation.kt#gokjgx")
            // The name takes colors.selectedText() and t.a.e() when selected, and
            // colors.primaryText() and t.a.d() otherwise.
            androidx.compose.material3.aq.a(
                environment.name, null,
                if (selected) colors.selectedText() else colors.primaryText(),
                null, 0L, null,
                if (selected) t.a.e() else t.a.d(),
                null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                composer, 0, 24576, 245690)
            // With three variables the text is "3 " followed by strings.variablesLabel. An empty
            // variables list gives "0 " followed by the label.
            androidx.compose.material3.aq.a(
                "${environment.variables.size} ${strings.variablesLabel}", null,
                colors.secondaryText(),
                null, androidx.compose.e.w.t.a(11), null,
                null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 24576, 0, 262122)
            o.a(composer)
            o.a(composer)
            composer.r()
            o.a(composer)
            o.a(composer)
            o.a(composer)

            // Keyed only on environment, even though the handler also captures selectedEnvironment
            // and searchQuery. On click it stores the environment in selectedEnvironment and its
            // name in searchQuery.
            o.a(composer, -1755842842, "CC(remember):EnvironmentNavigation.kt#9igjgp")
            val renameInvalid = composer.c(environment)
            val cachedRename = composer.t()
            val onRename = (if (!renameInvalid && cachedRename != m.a.a()) {
                cachedRename
            } else {
                val action = EnvironmentSelectedHandler(environment, selectedEnvironment, searchQuery)
                composer.a(action as Any)
                action
            }) as () -> Unit
            o.a(composer)
            // The key -1539201367 passed with RenameButtonContent equals the key in that class's
            // own trace call.
            x.a(onRename, X.c(q.b, f.d(28)), false, null, null, null,
                androidx.compose.d.d.d.a(-1539201367, true, RenameButtonContent(environment, colors), composer, 54) as (m, Int) -> Unit,
                composer, 1572912, 60)

            // Follows the same caching rule with environment as the sole key. The resulting
            // ConfirmDeleteAction writes this environment into pendingEnvironment.
            o.a(composer, -1755823572, "CC(remember):EnvironmentNavigation.kt#9igjgp")
            val deleteInvalid = composer.c(environment)
            val cachedDelete = composer.t()
            val onDelete = (if (!deleteInvalid && cachedDelete != m.a.a()) {
                cachedDelete
            } else {
                val action = ConfirmDeleteAction(environment, pendingEnvironment)
                composer.a(action as Any)
                action
            }) as () -> Unit
            o.a(composer)
            // Uses the same 28 size and flags as the rename button. Its content key 1226462802
            // matches the key inside DeleteButtonContent.
            x.a(onDelete, X.c(q.b, f.d(28)), false, null, null, null,
                androidx.compose.d.d.d.a(1226462802, true, DeleteButtonContent(environment, colors), composer, 54) as (m, Int) -> Unit,
                composer, 1572912, 60)

            // The trailing image comes after both buttons and has a null description, unlike the
            // two button images, which name the environment.
            y.a(androidx.compose.c.a.b.h.a(a_2.c.a), null, X.c(q.b, f.d(16)), colors.secondaryText(), composer, 432, 0)
            o.a(composer)
            o.a(composer)
            composer.r()
            o.a(composer)
            o.a(composer)
            o.a(composer)
            composer.h()
            if (o.b()) {
                o.c()
            }
        } else {
            // Reached only when the check on dirty fails and composer.c() is true; nothing is read
            // from items on this path.
            composer.n()
        }
    }

    /**
     * Forwards the four lazy-list arguments unchanged to item.
     */
    override fun invoke(p1: c, p2: Int, p3: m, p4: Int) {
        item(p1, p2, p3, p4)
    }
}
