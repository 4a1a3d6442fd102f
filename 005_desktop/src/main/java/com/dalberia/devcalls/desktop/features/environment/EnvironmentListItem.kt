/*
 * Renders one entry of an environment list for a given index. It looks up the environment and lays
 * out a row holding a status dot, a column with the name and request count, two icon actions and a
 * trailing icon. The class is itself a four-argument function, so its caller hands it item, index,
 * composer and a change mask. A row click goes through EnvironmentRequestAction to
 * RequestEnvironmentActions, while the edit and delete actions get the shared editorState,
 * confirmState and deleteState objects instead of the view model. Each action object is stored
 * through the composer and reused on later passes until its inputs are reported changed.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.b.c_2
import androidx.compose.b.f.I
import androidx.compose.b.f.U
import androidx.compose.b.f.V
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.b.f.k
import androidx.compose.b.k.g
import androidx.compose.b.p
import androidx.compose.c.a.a_2
import androidx.compose.d.`as`
import androidx.compose.d.bN
import androidx.compose.d.d_2
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.e.e
import androidx.compose.e.e_2
import androidx.compose.e.h.m
import androidx.compose.e.r
import androidx.compose.e.w.a.t
import androidx.compose.e.x.h
import androidx.compose.e.x.v
import androidx.compose.material3.A
import androidx.compose.material3.av
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.ThemeColors
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEnvironment

/**
 * The environments list is indexed directly by the index argument, so it must hold an entry at
 * that position. Selection only supplies the selected id. The three `as` values are never read
 * here and are only passed on to the edit and delete actions.
 */
class EnvironmentListItem(
    private val environments: List<RequestEnvironment>,
    private val selection: RequestEditorState,
    private val palette: Palette,
    private val viewModel: RequestEditorViewModel,
    private val strings: AppStrings,
    private val editorState: `as`,
    private val confirmState: `as`,
    private val deleteState: `as`,
) : (androidx.compose.b.g.c, Int, n, Int) -> Unit {
    override fun invoke(item: androidx.compose.b.g.c, index: Int, composer: n, changed: Int) {
        q.a(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Bits from changed are kept. The item's bits (mask 6) are filled in only when changed
        // leaves them clear: 4 if composer.b(item) is true, 2 otherwise. The index's bits (mask
        // 0x30) are filled the same way as 32 or 16 from composer.d(index).
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.b(item)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // The first argument is false only when dirty & 0x93 equals exactly 146, meaning bits 2,
        // 16 and 128 are set and bit 1 is clear. Bit 128 can only come from changed, since this
        // method adds only 2, 4, 16 or 32. For example, changed 0 with composer.b(item) false and
        // composer.d(index) true gives dirty 34; 34 & 0x93 is 2, so the row is emitted.
        if (composer.a((dirty and 0x93) != 146, dirty and 1)) {
            if (q.b()) {
                q.a(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Throws IndexOutOfBoundsException when index is outside environments, as Kotlin list
            // access does.
            val environment = this.environments[index]
            composer.b(-764754768)
            q.a(composer, "CN(environment)*101@4742L47,98@4536L2587:EnvironmentNavigation.kt#gokjgx")
            // The row of the currently selected environment is highlighted.
            val selected = environment.id() == this.selection.selectedId()
            // Only the background depends on selection: the selected row gets
            // palette.selectedBackground() and every other row gets m.a.e(). The rest of the chain
            // is the same for all rows.
            val itemModifier = c_2.a(
                e.a(
                    X.a(
                        r.b,
                        0.0f,
                        1,
                        null
                    ),
                    g.a(h.d(7))
                ),
                if (selected) this.palette.selectedBackground() else m.a.e(),
                null,
                2,
                null
            )
            q.a(composer, -301757734, "CC(remember):EnvironmentNavigation.kt#9igjgp")
            // A new EnvironmentRequestAction is built when composer.c reports either the view
            // model or the environment changed, or when composer.t() returns n.a.a(). Otherwise
            // the stored action is reused, so one object serves the row across passes.
            val clickInvalid = composer.c(this.viewModel) or composer.c(environment)
            val cachedClick = composer.t()
            val onClick: Any?
            if (!clickInvalid && cachedClick != n.a.a()) {
                onClick = cachedClick
            } else {
                val action = EnvironmentRequestAction(this.viewModel, environment)
                // The new action is passed to composer.a before use; the reuse branch above
                // depends on this value coming back from composer.t() on a later pass.
                composer.a(action as Any)
                onClick = action
            }
            q.a(composer)
            val clickable = p.a(
                itemModifier,
                false,
                null,
                null,
                null,
                onClick as () -> Unit,
                15,
                null
            )
            val cardContent = I.a(
                clickable,
                h.d(9),
                h.d(9)
            )
            val verticalAlignment = e_2.a.k()
            q.a(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo"
            )
            val rowPolicy = androidx.compose.b.f.S.a(
                androidx.compose.b.f.a.a.a(),
                verticalAlignment,
                composer,
                48
            )
            q.a(composer, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val rowHash = androidx.compose.d.i.c(composer, 0).hashCode()
            val rowLocals = composer.u()
            val rowModifier = androidx.compose.e.m.a(composer, cardContent)
            val rowFactory = androidx.compose.e.o.h.a.a()
            q.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // When composer.a() is not a d_2, androidx.compose.d.i.a() is called before
            // composer.p() starts the row.
            if (composer.a() !is d_2) {
                androidx.compose.d.i.a()
            }
            composer.p()
            // rowFactory reaches the composer only when composer.b() is true; otherwise
            // composer.q() is called and the factory goes unused.
            if (composer.b()) {
                composer.a(rowFactory)
            } else {
                composer.q()
            }
            // The updater receives rowPolicy, rowLocals, rowHash and rowModifier, each paired with
            // a different member of androidx.compose.e.o.h.a. The column below repeats this same
            // sequence with its own values.
            val rowUpdater = bN.c(composer)
            bN.a(rowUpdater, rowPolicy, androidx.compose.e.o.h.a.d())
            bN.a(rowUpdater, rowLocals, androidx.compose.e.o.h.a.c())
            bN.b(rowUpdater, rowHash, androidx.compose.e.o.h.a.e())
            bN.a(rowUpdater, androidx.compose.e.o.h.a.f())
            bN.a(rowUpdater, rowModifier, androidx.compose.e.o.h.a.b())
            q.a(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope: U = V.a
            q.a(
                composer,
                1402537891,
                "C105@4968L228,111@5217L28,112@5266L613,126@5946L159,131@6186L305,125@5900L591,140@6558L37,142@6676L314,139@6512L478,150@7011L94:EnvironmentNavigation.kt#gokjgx"
            )
            // Status dot.
            androidx.compose.b.f.d.a(
                c_2.a(
                    X.c(
                        r.b,
                        h.d(8)
                    ),
                    if (selected) ThemeColors.accent() else this.palette.muted(),
                    g.a()
                ),
                composer,
                0
            )
            Z.a(
                X.a(
                    r.b,
                    h.d(9)
                ),
                composer,
                6
            )
            // Built from rowScope with 1.0f, so the text column is the only child given that
            // value; the dot, spacer, buttons and icons all use fixed h.d sizes instead.
            val textContent = U.a(
                rowScope,
                r.b,
                1.0f,
                false,
                2,
                null
            )
            q.a(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo"
            )
            val columnPolicy = k.a(
                androidx.compose.b.f.a.a.c(),
                e_2.a.m(),
                composer,
                0
            )
            q.a(composer, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnHash = androidx.compose.d.i.c(composer, 0).hashCode()
            val columnLocals = composer.u()
            val columnModifier = androidx.compose.e.m.a(composer, textContent)
            val columnFactory = androidx.compose.e.o.h.a.a()
            q.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.a() !is d_2) {
                androidx.compose.d.i.a()
            }
            composer.p()
            if (composer.b()) {
                composer.a(columnFactory)
            } else {
                composer.q()
            }
            val columnUpdater = bN.c(composer)
            bN.a(columnUpdater, columnPolicy, androidx.compose.e.o.h.a.d())
            bN.a(columnUpdater, columnLocals, androidx.compose.e.o.h.a.c())
            bN.b(columnUpdater, columnHash, androidx.compose.e.o.h.a.e())
            bN.a(columnUpdater, androidx.compose.e.o.h.a.f())
            bN.a(columnUpdater, columnModifier, androidx.compose.e.o.h.a.b())
            q.a(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            q.a(composer, -891916327, "C113@5320L302,119@5647L210:EnvironmentNavigation.kt#gokjgx")
            // On the selected row the name uses palette.selectedText() and t.a.e(); elsewhere it
            // uses palette.text() and t.a.d(). Selection therefore changes both its colour and the
            // t.a value.
            av.a(
                environment.name(),
                null,
                if (selected) this.palette.selectedText() else this.palette.text(),
                null,
                0L,
                null,
                if (selected) t.a.e() else t.a.d(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                1,
                0,
                null,
                null,
                composer,
                0,
                24576,
                245690
            )
            // Counts environment.items() and appends the strings' label after one space. An
            // environment with 3 items gives "3 " followed by requestsLabel(), and an empty one
            // gives "0 " the same way, since no branch depends on the count.
            val requestLabel = "${environment.items().size} ${this.strings.requestsLabel()}"
            av.a(
                requestLabel,
                null,
                this.palette.muted(),
                null,
                v.a(11),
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
                24576,
                0,
                262122
            )
            // Each call here pairs, in reverse order, with one opening call of the column: two q.a
            // calls, then composer.r() for the earlier composer.p(), then three more q.a calls.
            q.a(composer)
            q.a(composer)
            composer.r()
            q.a(composer)
            q.a(composer)
            q.a(composer)
            q.a(composer, -1755842842, "CC(remember):EnvironmentNavigation.kt#9igjgp")
            // Only the environment is checked, so a stored EnvironmentEditAction is reused even if
            // editorState or confirmState are different objects on this pass.
            val editInvalid = composer.c(environment)
            val cachedEdit = composer.t()
            val editAction: Any?
            if (!editInvalid && cachedEdit != n.a.a()) {
                editAction = cachedEdit
            } else {
                val action = EnvironmentEditAction(environment, this.editorState, this.confirmState)
                composer.a(action as Any)
                editAction = action
            }
            q.a(composer)
            // The number -1539201367 given with EnvironmentTitleContent is the same one that class
            // passes to q.a when q.b() is true. The delete action below does the same with
            // 1226462802 and EnvironmentSubtitleContent.
            A.a(
                editAction as () -> Unit,
                X.c(
                    r.b,
                    h.d(28)
                ),
                false,
                null,
                null,
                null,
                androidx.compose.d.d.g.a(
                    -1539201367,
                    true,
                    EnvironmentTitleContent(
                        this.strings,
                        environment,
                        this.palette
                    ),
                    composer,
                    54
                ),
                composer,
                1572912,
                60
            )
            q.a(composer, -1755823380, "CC(remember):EnvironmentNavigation.kt#9igjgp")
            // As with the edit action, only the environment is checked, so a stored
            // EnvironmentDeleteAction is reused even if deleteState is a different object.
            val deleteInvalid = composer.c(environment)
            val cachedDelete = composer.t()
            val deleteAction: Any?
            if (!deleteInvalid && cachedDelete != n.a.a()) {
                deleteAction = cachedDelete
            } else {
                val action = EnvironmentDeleteAction(environment, this.deleteState)
                composer.a(action as Any)
                deleteAction = action
            }
            q.a(composer)
            A.a(
                deleteAction as () -> Unit,
                X.c(
                    r.b,
                    h.d(28)
                ),
                false,
                null,
                null,
                null,
                androidx.compose.d.d.g.a(
                    1226462802,
                    true,
                    EnvironmentSubtitleContent(
                        this.strings,
                        environment,
                        this.palette
                    ),
                    composer,
                    54
                ),
                composer,
                1572912,
                60
            )
            // Unlike the edit and delete icons, this one gets null where they pass a description
            // string, and no action is attached to it.
            val trailingIcon = androidx.compose.c.a.b.h.a(a_2.c.a)
            val trailingTint = this.palette.muted()
            androidx.compose.material3.B.a(
                trailingIcon,
                null,
                X.c(
                    r.b,
                    h.d(16)
                ),
                trailingTint,
                composer,
                432,
                0
            )
            // Closes the row the same way the column was closed: each call pairs, in reverse
            // order, with one of the row's opening calls made before the status dot.
            q.a(composer)
            q.a(composer)
            composer.r()
            q.a(composer)
            q.a(composer)
            q.a(composer)
            // composer.h() pairs with the composer.b(-764754768) call made right after the
            // environment lookup. q.c() runs only under the same q.b() test as the opening q.a
            // call.
            composer.h()
            if (q.b()) {
                q.c()
            }
        } else {
            // Reached when the first argument to composer.a is false; the row, its actions and
            // their stored objects are not touched on this path.
            composer.n()
        }
    }
}
