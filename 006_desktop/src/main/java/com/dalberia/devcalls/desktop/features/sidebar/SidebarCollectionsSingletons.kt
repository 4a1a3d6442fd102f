/*
 * Holds one shared (m, Int) -> Unit value, created once with key 564578590. Its lambda runs the
 * same composer.a gate as the other objects, then calls aq.a with the fixed text "Nome".
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.material3.aq

// Composable lambda singletons used by SidebarCollections, written in their compiled form.
internal object SidebarCollectionsSingletons {
  val `collectionNameLambda$desktopApp` = androidx.compose.d.d.d.a(564578590, false) { composer: m, finCompose: Int ->
    o.a(composer, "C133@7091L12:SidebarCollections.kt#1r6i1m")
    // For finCompose = 2 the first argument is false and the second is 0. If composer.a then
    // returns false, composer.n() runs in place of aq.a.
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(564578590, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$SidebarCollectionsKt.lambda\$564578590.<anonymous> (SidebarCollections.kt:133)")
      }
      aq.a(
        "Nome",
        null,
        0L,
        null,
        0L,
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
        6,
        0,
        262142,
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
