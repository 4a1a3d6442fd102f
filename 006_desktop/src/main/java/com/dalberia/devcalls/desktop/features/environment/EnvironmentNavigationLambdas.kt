/*
 * Holds eleven composable lambda values, six taking (U, m, Int) and five taking (m, Int). Each one
 * is built by passing a fixed integer key and a private body function to androidx.compose.d.d.d.a
 * and casting the result to its function type. Each body passes one fixed Italian string literal
 * to aq.a. The import body also calls y.a and Z.a first, and the delete body gives aq.a a value
 * read from A.a.a(...).w(). Because they are vals of an object, all eleven are created together
 * the first time the object is accessed, and every caller shares those same instances.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.b.f.U
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.A
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.e.w.f
import androidx.compose.material3.aq
import androidx.compose.material3.y

// Shared composable lambda instances used by the environment navigation dialogs and buttons.
internal object EnvironmentNavigationLambdas {
    /**
     * The key -1959027022 is the same number importButtonContent passes to o.a when o.b() is true,
     * and every val here pairs its key with its body in the same way. The cast checks only the
     * function arity at run time, because parameter types are erased. A mismatch would throw
     * ClassCastException while the object is being initialized.
     */
    val importLambda: (U, m, Int) -> Unit =
        androidx.compose.d.d.d.a(-1959027022, false) { it: U, composer: m, i: Int ->
            importButtonContent(it, composer, i)
        } as (U, m, Int) -> Unit

    private fun importButtonContent(it: U, `$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C90@4053L59,91@4125L28,92@4166L40:EnvironmentNavigation.kt#gokjgx")
        // In three-argument bodies the mask 0b0001_0001 keeps bits 1 and 16. With $changed = 16
        // the masked value is 16, equal to 0b0001_0000, so the first argument is false. With 0 or
        // 17 it is true. When a(...) returns false, only n() runs and nothing below it is called.
        if (`$composer`.a((`$changed` and 0b0001_0001) != 0b0001_0000, (`$changed` and 0b0000_0001))) {
            if (o.b())
                o.a(-1959027022, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$-1959027022.<anonymous> (EnvironmentNavigation.kt:90)")
            // Only this body calls anything before aq.a: first y.a with flag 432, then Z.a with
            // flag 6.
            y.a(A.a(a_2.c.a), null, X.c(q.b, f.d(17)), 0L, `$composer`, 432, 8)
            Z.a(X.a(q.b, f.d(6)), `$composer`, 6)
            // Unlike the other aq.a calls, this one passes 1 as its fifteenth argument and 24576
            // and 245758 as its last two flags, where the others pass 0, 0 and 262142. 245758 is
            // 262142 with the bit of value 16384 cleared.
            aq.a("Importa da Postman", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 1, 0, null, null, `$composer`, 6, 24576, 245758
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    /**
     * okLambda and the later three-argument vals follow the same shape as importLambda. Only the
     * key and the literal differ, apart from the third argument in deleteLambda.
     */
    val okLambda: (U, m, Int) -> Unit =
        androidx.compose.d.d.d.a(1707197777, false) { it: U, composer: m, i: Int ->
            okButtonContent(it, composer, i)
        } as (U, m, Int) -> Unit

    private fun okButtonContent(it: U, `$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C160@7386L10:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0001_0001) != 0b0001_0000, (`$changed` and 0b0000_0001))) {
            if (o.b())
                o.a(1707197777, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$1707197777.<anonymous> (EnvironmentNavigation.kt:160)")
            aq.a("OK", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    /**
     * importFailedLambda is the first two-argument val, so callers invoke it with only a composer
     * and flags, without a U value.
     */
    val importFailedLambda: (m, Int) -> Unit =
        androidx.compose.d.d.d.a(1236612504, false) { composer: m, i: Int ->
            importFailedContent(composer, i)
        } as (m, Int) -> Unit

    private fun importFailedContent(`$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C158@7240L27:EnvironmentNavigation.kt#gokjgx")
        // Two-argument bodies have no U parameter, so the mask is 0b0011. $changed = 2 gives 2,
        // equal to 0b0010, and the body is skipped; 0 or 3 makes the first argument true.
        if (`$composer`.a((`$changed` and 0b0011) != 0b0010, (`$changed` and 0b0001))) {
            if (o.b())
                o.a(1236612504, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$1236612504.<anonymous> (EnvironmentNavigation.kt:158)")
            aq.a("Import non riuscito", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    val renameLambda: (U, m, Int) -> Unit =
        androidx.compose.d.d.d.a(1765468411, false) { it: U, composer: m, i: Int ->
            renameButtonContent(it, composer, i)
        } as (U, m, Int) -> Unit

    private fun renameButtonContent(it: U, `$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C190@8706L16:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0001_0001) != 0b0001_0000, (`$changed` and 0b0000_0001))) {
            if (o.b())
                o.a(1765468411, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$1765468411.<anonymous> (EnvironmentNavigation.kt:190)")
            aq.a("Rinomina", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    /**
     * cancelLambda and cancelDialogLambda pass the same literal and the same flags to aq.a but use
     * distinct keys (1921710589 here, -180742914 there), so they remain separate instances.
     */
    val cancelLambda: (U, m, Int) -> Unit =
        androidx.compose.d.d.d.a(1921710589, false) { it: U, composer: m, i: Int ->
            cancelButtonContent(it, composer, i)
        } as (U, m, Int) -> Unit

    private fun cancelButtonContent(it: U, `$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C193@8841L15:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0001_0001) != 0b0001_0000, (`$changed` and 0b0000_0001))) {
            if (o.b())
                o.a(1921710589, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$1921710589.<anonymous> (EnvironmentNavigation.kt:193)")
            aq.a("Annulla", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    val renameEnvironmentLambda: (m, Int) -> Unit =
        androidx.compose.d.d.d.a(-767241982, false) { composer: m, i: Int ->
            renameEnvironmentContent(composer, i)
        } as (m, Int) -> Unit

    private fun renameEnvironmentContent(`$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C170@7815L25:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0011) != 0b0010, (`$changed` and 0b0001))) {
            if (o.b())
                o.a(-767241982, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$-767241982.<anonymous> (EnvironmentNavigation.kt:170)")
            aq.a("Rinomina ambiente", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    val duplicateNameLambda: (m, Int) -> Unit =
        androidx.compose.d.d.d.a(-1556119958, false) { composer: m, i: Int ->
            duplicateNameContent(composer, i)
        } as (m, Int) -> Unit

    private fun duplicateNameContent(`$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C179@8274L46:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0011) != 0b0010, (`$changed` and 0b0001))) {
            if (o.b())
                o.a(-1556119958, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$-1556119958.<anonymous> (EnvironmentNavigation.kt:179)")
            // This literal contains an accented character, and Kotlin reads source files as UTF-8,
            // so the file must stay UTF-8 encoded for the text to be kept as written.
            aq.a("Esiste già un ambiente con questo nome", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    val nameLabelLambda: (m, Int) -> Unit =
        androidx.compose.d.d.d.a(-1973460451, false) { composer: m, i: Int ->
            nameLabelContent(composer, i)
        } as (m, Int) -> Unit

    private fun nameLabelContent(`$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C176@8090L12:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0011) != 0b0010, (`$changed` and 0b0001))) {
            if (o.b())
                o.a(-1973460451, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$-1973460451.<anonymous> (EnvironmentNavigation.kt:176)")
            aq.a("Nome", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    val deleteLambda: (U, m, Int) -> Unit =
        androidx.compose.d.d.d.a(-336985092, false) { it: U, composer: m, i: Int ->
            deleteButtonContent(it, composer, i)
        } as (U, m, Int) -> Unit

    private fun deleteButtonContent(it: U, `$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C209@9473L11,209@9435L56:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0001_0001) != 0b0001_0000, (`$changed` and 0b0000_0001))) {
            if (o.b())
                o.a(-336985092, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$-336985092.<anonymous> (EnvironmentNavigation.kt:209)")
            // This is the only body whose third argument is not 0L: it reads w() from
            // A.a.a($composer, 6) each time it runs. Its last flag, 262138, is 262142 with the bit
            // of value 4 cleared.
            aq.a("Elimina", null, androidx.compose.material3.A.a.a(`$composer`, 6).w(), null, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262138
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    val cancelDialogLambda: (U, m, Int) -> Unit =
        androidx.compose.d.d.d.a(-180742914, false) { it: U, composer: m, i: Int ->
            cancelDialogContent(it, composer, i)
        } as (U, m, Int) -> Unit

    private fun cancelDialogContent(it: U, `$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C213@9626L15:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0001_0001) != 0b0001_0000, (`$changed` and 0b0000_0001))) {
            if (o.b())
                o.a(-180742914, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$-180742914.<anonymous> (EnvironmentNavigation.kt:213)")
            aq.a("Annulla", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }

    /**
     * This is the last of the five two-argument vals. Like the other (m, Int) bodies, it uses the
     * 0b0011 mask and passes 0 and 262142 as its final flags to aq.a.
     */
    val deleteEnvironmentLambda: (m, Int) -> Unit =
        androidx.compose.d.d.d.a(1425271811, false) { composer: m, i: Int ->
            deleteEnvironmentContent(composer, i)
        } as (m, Int) -> Unit

    private fun deleteEnvironmentContent(`$composer`: m, `$changed`: Int) {
        o.a(`$composer`, "C200@9042L24:EnvironmentNavigation.kt#gokjgx")
        if (`$composer`.a((`$changed` and 0b0011) != 0b0010, (`$changed` and 0b0001))) {
            if (o.b())
                o.a(1425271811, `$changed`, -1, "com.dalberia.devcalls.desktop.features.environment.ComposableSingletons\$EnvironmentNavigationKt.lambda$1425271811.<anonymous> (EnvironmentNavigation.kt:200)")
            aq.a("Elimina ambiente", null, 0L, null, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 262142
            )
            if (o.b()) o.c()
        } else `$composer`.n()
    }
}
