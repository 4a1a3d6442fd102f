/*
 * Holds three shared (m, Int) -> Unit values, each built once with its own key. Each ends in one
 * y.a call that takes X.c(q.b, f.d(18)) and composer, and their first arguments differ. Only the
 * last one also reads a value from composer before that call. All three use the same composer.a
 * gate and the same o.b()-guarded o.a and o.c pair as the other singleton objects in this package.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.f.X
import androidx.compose.c.a.a_2
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.e.w.f
import androidx.compose.material3.A
import androidx.compose.material3.y

// Composable lambda singletons used by RequestTreeItem, written in their compiled form.
internal object RequestTreeItemSingletons {
  val `requestIconLambda$desktopApp` = androidx.compose.d.d.d.a(-1512379032, false) { composer: m, finCompose: Int ->
    o.a(composer, "C92@3572L214:RequestTreeItem.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1512379032, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$RequestTreeItemKt.lambda\$-1512379032.<anonymous> (RequestTreeItem.kt:92)")
      }
      // This first argument uses a_2.a.b.a, while every other y.a call in these objects uses
      // a_2.c.a.
      y.a(
        androidx.compose.c.a.a.a.c.a(a_2.a.b.a),
        null,
        X.c(
          q.b,
          f.d(18),
        ),
        0L,
        composer,
        432,
        8,
      )
      if (o.b()) {
        o.c()
      }
    } else {
      composer.n()
    }
    Unit
  } as (m, Int) -> Unit

  val `requestTextLambda$desktopApp` = androidx.compose.d.d.d.a(870230993, false) { composer: m, finCompose: Int ->
    o.a(composer, "C108@4285L197:RequestTreeItem.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(870230993, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$RequestTreeItemKt.lambda\$870230993.<anonymous> (RequestTreeItem.kt:108)")
      }
      y.a(
        androidx.compose.c.a.b.i.a(a_2.c.a),
        null,
        X.c(
          q.b,
          f.d(18),
        ),
        0L,
        composer,
        432,
        8,
      )
      if (o.b()) {
        o.c()
      }
    } else {
      composer.n()
    }
    Unit
  } as (m, Int) -> Unit

  val `requestTintedLambda$desktopApp` = androidx.compose.d.d.d.a(-1853501520, false) { composer: m, finCompose: Int ->
    o.a(composer, "C133@5346L11,130@5185L266:RequestTreeItem.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1853501520, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$RequestTreeItemKt.lambda\$-1853501520.<anonymous> (RequestTreeItem.kt:130)")
      }
      // The fourth argument here comes from A.a.a(composer, 6).w() instead of the 0L that the
      // other y.a calls pass. The last argument is 0 where the two lambdas above pass 8.
      y.a(
        androidx.compose.c.a.b.q.a(a_2.c.a),
        null,
        X.c(
          q.b,
          f.d(18),
        ),
        A.a.a(composer, 6).w(),
        composer,
        432,
        0,
      )
      if (o.b()) {
        o.c()
      }
    } else {
      composer.n()
    }
    Unit
  } as (m, Int) -> Unit
}
