/*
 * Holds five shared (m, Int) -> Unit values, each made once by androidx.compose.d.d.d.a from an
 * Int key, false and a lambda. Three of them end in a call to y.a, and two end in a call to aq.a
 * with a fixed Italian label. Every lambda first passes composer and a string to o.a, then asks
 * composer.a whether to run its body, and calls composer.n() when it does not. Inside the body,
 * the o.a and o.c calls that carry the key each sit behind o.b().
 */
package com.dalberia.devcalls.desktop.features.sidebar

import androidx.compose.b.f.X
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.Q
import androidx.compose.d.m
import androidx.compose.d.o
import androidx.compose.e.q
import androidx.compose.e.w.f
import androidx.compose.material3.aq
import androidx.compose.material3.y

// Composable lambda singletons used by FolderTreeItem, written in their compiled form.
internal object FolderTreeItemSingletons {
  /**
   * The key -1786199181 appears again as the first argument of the o.a call inside this lambda.
   * The two copies match in every lambda of these objects, so change them together.
   */
  val `folderIconLambda$desktopApp` = androidx.compose.d.d.d.a(-1786199181, false) { composer: m, finCompose: Int ->
    o.a(composer, "C42@1671L90:FolderTreeItem.kt#1r6i1m")
    // finCompose and 3 keeps the low two bits. So finCompose = 2 gives false with finCompose and 1
    // = 0, while 3 gives true with 1, and 0 gives true with 0.
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1786199181, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1786199181.<anonymous> (FolderTreeItem.kt:42)")
      }
      // The 15 passed to f.d here differs from the 18 that every lambda in
      // RequestTreeItemSingletons passes in the same X.c(q.b, ...) call.
      y.a(
        Q.a(a_2.c.a),
        null,
        X.c(
          q.b,
          f.d(15),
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

  val `newRequestLambda$desktopApp` = androidx.compose.d.d.d.a(-1168753738, false) { composer: m, finCompose: Int ->
    o.a(composer, "C46@1918L23:FolderTreeItem.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1168753738, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1168753738.<anonymous> (FolderTreeItem.kt:46)")
      }
      // The label is the only argument besides composer that is not null, 0, 0L or false. The
      // trailing 6, 0, 262142 are the same in every aq.a call in these objects.
      aq.a(
        "Nuova richiesta",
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

  val `folderBadgeLambda$desktopApp` = androidx.compose.d.d.d.a(-1052586669, false) { composer: m, finCompose: Int ->
    o.a(composer, "C47@1981L30:FolderTreeItem.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1052586669, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1052586669.<anonymous> (FolderTreeItem.kt:47)")
      }
      // Unlike folderIconLambda, this call passes null in place of an X.c(...) value, and it ends
      // with 48, 12 rather than 432, 8.
      y.a(
        androidx.compose.c.a.b.b.a(a_2.c.a),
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

  val `newSubfolderLambda$desktopApp` = androidx.compose.d.d.d.a(-1797443553, false) { composer: m, finCompose: Int ->
    o.a(composer, "C51@2168L27:FolderTreeItem.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1797443553, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1797443553.<anonymous> (FolderTreeItem.kt:51)")
      }
      aq.a(
        "Nuova sottocartella",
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

  val `subfolderIconLambda$desktopApp` = androidx.compose.d.d.d.a(-1830039940, false) { composer: m, finCompose: Int ->
    o.a(composer, "C52@2235L42:FolderTreeItem.kt#1r6i1m")
    if (composer.a((finCompose and 3) != 2, finCompose and 1)) {
      if (o.b()) {
        o.a(-1830039940, finCompose, -1, "com.dalberia.devcalls.desktop.features.sidebar.ComposableSingletons\$FolderTreeItemKt.lambda\$-1830039940.<anonymous> (FolderTreeItem.kt:52)")
      }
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
}
