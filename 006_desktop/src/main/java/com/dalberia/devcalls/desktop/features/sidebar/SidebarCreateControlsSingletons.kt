/*
 * Holds three shared (m, Int) -> Unit values, created once, that differ only in their key, their
 * string and the first argument to y.a. Those first arguments are I.a, androidx.compose.c.a.b.o.a
 * and Z.a, each applied to a_2.c.a. The remaining y.a arguments are null, null, 0L, composer, 48
 * and 12 in all three. A new entry of the same kind can therefore copy one lambda and change only
 * those three parts.
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.I
import androidx.compose.c.a.b.Z
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.y

// Composable lambda singletons used by SidebarCreateControls, written in their compiled form.
internal object SidebarCreateControlsSingletons {
  val `createFolderIconLambda$desktopApp` = androidx.compose.d.d.d.a(302026724, false) { composer: m, finCompose: Int ->
    o.a(composer, "C63@2828L65:SidebarCreateControls.kt#1r6i1m")
    // When composer.a allows the body, nothing runs before y.a except the o.b()-guarded o.a call.
    // When it does not, only composer.n() runs.
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(302026724, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$SidebarCreateControlsKt.lambda\$302026724.<anonymous> (SidebarCreateControls.kt:63)")
      }
      y.a(
        I.a(a_2.c.a),
        null,
        null,
        0L,
        composer,
        48,
        12,
      )
      if (o.b()) {
        o.c()
      }
    } else {
      composer.n()
    }
    Unit
  } as (m, Int) -> Unit

  val `createRequestIconLambda$desktopApp` = androidx.compose.d.d.d.a(1634730500, false) { composer: m, finCompose: Int ->
    o.a(composer, "C71@3204L63:SidebarCreateControls.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(1634730500, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$SidebarCreateControlsKt.lambda\$1634730500.<anonymous> (SidebarCreateControls.kt:71)")
      }
      // This call has the same arguments as the y.a call in subfolderIconLambda in
      // FolderTreeItemSingletons.
      y.a(
        androidx.compose.c.a.b.o.a(a_2.c.a),
        null,
        null,
        0L,
        composer,
        48,
        12,
      )
      if (o.b()) {
        o.c()
      }
    } else {
      composer.n()
    }
    Unit
  } as (m, Int) -> Unit

  val `createSidebarIconLambda$desktopApp` = androidx.compose.d.d.d.a(-1929120773, false) { composer: m, finCompose: Int ->
    o.a(composer, "C79@3610L58:SidebarCreateControls.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1929120773, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$SidebarCreateControlsKt.lambda\$-1929120773.<anonymous> (SidebarCreateControls.kt:79)")
      }
      y.a(
        Z.a(a_2.c.a),
        null,
        null,
        0L,
        composer,
        48,
        12,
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
