/*
 * Holds one lambda, built through g.a with key -1924037028 when the object is initialized, that
 * passes the fixed text "Report a bug" to av.a. The getter returns that same stored instance on
 * every call.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.d.d.g
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.material3.av

import kotlin.Unit

internal object `ComposableSingletons$BugReportDialogKt` {
  private var `lambda$-1924037028`: Function2<n, Int, Unit> = g.a(-1924037028, false) { composer: n, changed: Int ->
    q.a(composer, "C39@1371L20:BugReportDialog.kt#k82zpa")
    // The first argument is false only when the low two bits of changed equal 2. When composer.a
    // returns false, composer.n() runs in place of the text call.
    if (composer.a((changed and 3) != 2, changed and 1)) {
      if (q.b()) {
        q.a(-1924037028, changed, -1,
          "com.dalberia.devcalls.desktop.components.dialogs.ComposableSingletons\$BugReportDialogKt.lambda\$-1924037028.<anonymous> (BugReportDialog.kt:39)")
      }
      av.a("Report a bug", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
        composer, 6, 0, 262142)
      if (q.b()) {
        q.c()
      }
    } else {
      composer.n()
    }
    Unit
  } as Function2<n, Int, Unit>

  public final fun `getLambda$-1924037028`(): Function2<n, Int, Unit> = `lambda$-1924037028`
}
