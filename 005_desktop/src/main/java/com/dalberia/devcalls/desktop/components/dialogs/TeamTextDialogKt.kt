/*
 * Builds a text-entry dialog for team actions. TeamTextDialog picks a description and an icon from
 * isInviteCode and isInvite, keeps the typed text in a holder remembered once with an empty
 * string, and hands the body to DialogFrame through a lambda that calls TeamTextContent.
 * TeamTextContent connects that holder to the O.a field, enables confirm only for non-blank text
 * and sends the trimmed text to onConfirm. DialogActions lays out the cancel and confirm controls
 * in a row and is also public on its own. Each composable here follows the same order: open its
 * group, fold argument checks into a dirty mask, run or skip the body, then register a restart
 * that calls itself again.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.b.f.I
import androidx.compose.b.f.S
import androidx.compose.b.f.U
import androidx.compose.b.f.X
import androidx.compose.b.f.Z
import androidx.compose.b.f.m
import androidx.compose.c.a.a_2
import androidx.compose.c.a.b.F
import androidx.compose.c.a.b.V
import androidx.compose.c.a.b.af
import androidx.compose.d.aR
import androidx.compose.d.`as`
import androidx.compose.d.bN
import androidx.compose.d.bx
import androidx.compose.d.d.g
import androidx.compose.d.d_2
import androidx.compose.d.i
import androidx.compose.d.n
import androidx.compose.d.q
import androidx.compose.e.e_2
import androidx.compose.e.o.h
import androidx.compose.e.r
import androidx.compose.e.w.a.t
import androidx.compose.material3.O
import androidx.compose.material3.av
import com.dalberia.devcalls.desktop.components.theme.AuthModifiers
import com.dalberia.devcalls.desktop.components.theme.AppTheme
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.CurrentStrings

import kotlin.Unit

/**
 * isInviteCode wins over isInvite wherever both are checked: with both true, the description, icon
 * and hint all use the invite-code variants, and with both false they use the default ones.
 * Default bit 16 resets isInvite to false and bit 32 resets isInviteCode to false.
 */
public fun TeamTextDialog(
  title: String,
  label: String,
  confirmLabel: String,
  palette: Palette,
  isInvite: Boolean,
  isInviteCode: Boolean,
  onDismiss: () -> Unit,
  onConfirm: (String) -> Unit,
  composer: n,
  changed: Int,
  default: Int,
) {
  var isInvite = isInvite
  var isInviteCode = isInviteCode
  val composer = composer.c(-374265598)
  q.a(composer, "C(TeamTextDialog)N(title,label,confirmLabel,palette,isInvite,isInviteCode,onDismiss,onConfirm)30@1166L7,31@1191L31,48@1716L962,38@1385L1293:TeamTextDialog.kt#k82zpa")
  // Each parameter owns a three-bit slot in $dirty. When that slot in changed is still zero, the
  // code sets the higher bit if composer.b or composer.c returns true and the lower bit otherwise;
  // for example, title adds 4 or 2 and label adds 32 or 16.
  var `$dirty` = changed
  if (`$dirty` and 6 == 0) {
    `$dirty` = `$dirty` or if (composer.b(title)) 4 else 2
  }
  if (`$dirty` and 48 == 0) {
    `$dirty` = `$dirty` or if (composer.b(label)) 32 else 16
  }
  if (`$dirty` and 384 == 0) {
    `$dirty` = `$dirty` or if (composer.b(confirmLabel)) 256 else 128
  }
  if (`$dirty` and 3072 == 0) {
    `$dirty` =
      `$dirty` or
        // palette is checked with composer.b when bit 4096 of changed is clear, and with
        // composer.c when that bit is set.
        if (if (changed and 4096 == 0) composer.b(palette) else composer.c(palette)) 2048 else 1024
  }
  if (default and 16 != 0) {
    // A defaulted isInvite sets both bits of its slot at once, 24576 = 16384 + 8192, so it skips
    // the composer.b check; isInviteCode does the same below with 196608.
    `$dirty` = `$dirty` or 24576
  } else if (changed and 24576 == 0) {
    `$dirty` = `$dirty` or if (composer.b(isInvite)) 16384 else 8192
  }
  if (default and 32 != 0) {
    `$dirty` = `$dirty` or 196608
  } else if (changed and 196608 == 0) {
    `$dirty` = `$dirty` or if (composer.b(isInviteCode)) 131072 else 65536
  }
  if (changed and 1572864 == 0) {
    `$dirty` = `$dirty` or if (composer.c(onDismiss)) 1048576 else 524288
  }
  if (changed and 12582912 == 0) {
    `$dirty` = `$dirty` or if (composer.c(onConfirm)) 8388608 else 4194304
  }
  // 4793490 is the sum of the lower bits each slot check can add:
  // 2+16+128+1024+8192+65536+524288+4194304. The first argument is therefore false only when every
  // masked slot holds just its lower bit and bit 0 is clear.
  if (composer.a(`$dirty` and 4793491 != 4793490, `$dirty` and 1)) {
    // Defaults are applied only inside the body branch, after the dirty mask has already been
    // built from the raw arguments.
    if (default and 16 != 0) {
      isInvite = false
    }
    if (default and 32 != 0) {
      isInviteCode = false
    }
    if (q.b()) {
      q.a(-374265598, `$dirty`, -1,
        "com.dalberia.devcalls.desktop.components.dialogs.TeamTextDialog (TeamTextDialog.kt:29)")
    }
    val c = CurrentStrings.getState()
    q.a(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
    val `dependency$iv$iv` = composer.a(c)
    q.a(composer)
    // appStrings comes from CurrentStrings and supplies the description below as well as the hint
    // and cancel texts used further down.
    val appStrings = `dependency$iv$iv` as AppStrings
    q.a(composer, 1108022753, "CC(remember):TeamTextDialog.kt#9igjgp")
    val `value$iv$iv` = composer.t()
    val `value$iv$iv_1`: Any?
    if (`value$iv$iv` === n.a.a()) {
      val state = bx.a("", null, 2, null)
      composer.a(state)
      `value$iv$iv_1` = state
    } else {
      `value$iv$iv_1` = `value$iv$iv`
    }
    val `title$delegate` = `value$iv$iv_1` as `as`<String>
    q.a(composer)
    val inviteIcon =
      if (isInviteCode) af.a(a_2.c.a) else if (isInvite) V.a(a_2.c.a) else F.a(a_2.c.a)
    // Dialog body: the text field followed by the action row
    val content = g.a(-1735757861, true, { columnScope: m, contentComposer: n, contentChanged: Int ->
      TeamTextContent(
        palette,
        confirmLabel,
        inviteIcon,
        onDismiss,
        onConfirm,
        `title$delegate`,
        label,
        isInviteCode,
        appStrings,
        isInvite,
        columnScope,
        contentComposer,
        contentChanged,
      )
    }, composer, 54) as Function3<m, n, Int, Unit>

    // The changed value repacks slots from $dirty to match DialogFrame's argument order. 0xE keeps
    // title in slot one, 0x1C00 keeps palette in slot four, and the shift by 6 moves onDismiss
    // from slot seven to slot five.
    DialogFrame(
      title,
      if (isInviteCode)
        appStrings.teamDialog().inviteCodeDescription()
      else if (isInvite) appStrings.teamDialog().inviteDescription() else appStrings.teamDialog().defaultDescription(),
      inviteIcon,
      palette,
      onDismiss,
      0.0F,
      content,
      composer,
      0x180000 or
        (0xE and `$dirty`) or
        (Palette.stable shl 9) or
        (0x1C00 and `$dirty`) or
        (0xE000 and (`$dirty` shr 6)),
      32,
    )
    if (q.b()) {
      q.c()
    }
  } else {
    composer.n()
  }
  val endRestartGroup = composer.l()
  // When composer.l() returns a scope, its lambda calls TeamTextDialog again with the same
  // arguments, changed with bit 0 set through aR.a, and the same default mask, so the defaulted
  // flags reset to false again.
  if (endRestartGroup != null) {
    endRestartGroup.a { composer, `$force` ->
      TeamTextDialog(
        title =
          title,
        label =
          label,
        confirmLabel =
          confirmLabel,
        palette =
          palette,
        isInvite =
          isInvite,
        isInviteCode =
          isInviteCode,
        onDismiss =
          onDismiss,
        onConfirm =
          onConfirm,
        composer =
          composer,
        changed =
          aR.a(changed or 1),
        default = default,
      )
    }
  }
}

/**
 * readTitle returns the holder's b(), and writeTitle below passes new text to its a(...). These
 * two are the only paths to the text in this file.
 */
private fun readTitle(`$title$delegate`: `as`<String>): String =
  `$title$delegate`.b()

private fun writeTitle(`$title$delegate`: `as`<String>, value: String) {
  `$title$delegate`.a(value)
}

/**
 * TeamTextContent passes label here, not the dialog title, so the field's label text is what av.a
 * receives.
 */
private fun TitleLabel(title: String, composer: n, `$changed`: Int) {
  q.a(composer, "C52@1838L11:TeamTextDialog.kt#k82zpa")
  // The first argument is false only when the low two bits of $changed equal 2. In that case
  // composer.n() runs instead of the text call.
  if (composer.a(`$changed` and 3 != 2, `$changed` and 1)) {
    if (q.b()) {
      q.a(
        -2101570815,
        `$changed`,
        -1,
        "com.dalberia.devcalls.desktop.components.dialogs.TeamTextDialog.<anonymous>.<anonymous> (TeamTextDialog.kt:52)",
      )
    }
    av.a(
      title,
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
      0,
      0,
      262142,
    )
    if (q.b()) {
      q.c()
    }
  } else {
    composer.n()
  }
}

/**
 * ActionIcon draws no icon. It passes a hint string, chosen with the same
 * isInviteCode-before-isInvite order, to av.a, with palette.secondaryText() as the third argument.
 */
private fun ActionIcon(
  isInviteCode: Boolean,
  c: AppStrings,
  isInvite: Boolean,
  palette: Palette,
  composer: n,
  `$changed`: Int,
) {
  q.a(composer, "C54@1897L314:TeamTextDialog.kt#k82zpa")
  if (composer.a(`$changed` and 3 != 2, `$changed` and 1)) {
    if (q.b()) {
      q.a(
        387893186,
        `$changed`,
        -1,
        "com.dalberia.devcalls.desktop.components.dialogs.TeamTextDialog.<anonymous>.<anonymous> (TeamTextDialog.kt:54)",
      )
    }
    av.a(
      if (isInviteCode)
        c.teamDialog().inviteCodeHint()
      else
        if (isInvite) c.teamDialog().inviteHint() else c.teamDialog().defaultHint(),
      null,
      palette.secondaryText(),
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
      0,
      0,
      262138,
    )
    if (q.b()) {
      q.c()
    }
  } else {
    composer.n()
  }
}

/**
 * Trimming happens only here; the holder keeps the text as typed. For example, "  Core team "
 * stays stored as is, and "Core team" reaches onConfirm.
 */
private fun trimAndConfirm(onConfirm: Function1<String, Unit>, `$title$delegate`: `as`<String>) {
  onConfirm(readTitle(`$title$delegate`).trim())
}

/**
 * Reads the holder twice per pass, once for the field's value and once for the enabled flag, so
 * both follow the latest text.
 */
private fun TeamTextContent(
  palette: Palette,
  confirmLabel: String,
  icon: androidx.compose.e.h.e.c,
  onDismiss: Function0<Unit>,
  onConfirm: Function1<String, Unit>,
  `$title$delegate`: `as`<String>,
  label: String,
  isInviteCode: Boolean,
  c: AppStrings,
  isInvite: Boolean,
  columnScope: m,
  composer: n,
  `$changed`: Int,
) {
  q.a(composer, "C65@2326L27,51@1800L14,52@1836L15,53@1879L346,49@1726L686,74@2634L27,68@2421L251:TeamTextDialog.kt#k82zpa")
  // Mask 17 covers bit 0 and bit 4. The first argument is false only when bit 4 is set and bit 0
  // is clear.
  if (composer.a(`$changed` and 17 != 16, `$changed` and 1)) {
    if (q.b()) {
      q.a(
        -1735757861,
        `$changed`,
        -1,
        "com.dalberia.devcalls.desktop.components.dialogs.TeamTextDialog.<anonymous> (TeamTextDialog.kt:49)",
      )
    }
    val `value$iv` = readTitle(`$title$delegate`)
    val `shape$iv` = androidx.compose.b.k.g.a(androidx.compose.e.x.h.d(10))
    val `colors$iv` = AppTheme.textFieldColors(palette, composer, Palette.stable)
    val `modifier$iv` = X.a(r.b, 0.0F, 1, null)
    q.a(composer, -1615990871, "CC(remember):TeamTextDialog.kt#9igjgp")
    val `it$iv` = composer.t()
    // This remembered callback has no key check, so the first lambda is kept. It captures only the
    // holder, which TeamTextDialog reuses on every pass, so writes still reach the same text.
    val onValueChange =
      if (`it$iv` === n.a.a()) {
        val `value$iv2` = { value: String -> writeTitle(`$title$delegate`, value) }
        composer.a(`value$iv2`)
        `value$iv2`
      } else {
        `it$iv` as Function1<String, Unit>
      }
    q.a(composer)
    val labelContent =
      g.a(-2101570815, true, { composer: n, changed: Int ->
        TitleLabel(label, composer, changed)
      }, composer, 54) as Function2<n, Int, Unit>
    val supportingContent =
      g.a(387893186, true, { composer: n, changed: Int ->
        ActionIcon(isInviteCode, c, isInvite, palette, composer, changed)
      }, composer, 54) as Function2<n, Int, Unit>
    // The value given to O.a is the holder's text and the change callback writes back into the
    // holder. The holder is therefore the single place where the entered text is kept.
    O.a(
      `value$iv`,
      onValueChange,
      `modifier$iv`,
      false,
      false,
      null,
      labelContent,
      supportingContent,
      null,
      null,
      null,
      null,
      null,
      false,
      null,
      null,
      null,
      true,
      0,
      0,
      null,
      `shape$iv`,
      `colors$iv`,
      composer,
      14156208,
      12582912,
      0,
      1965880,
    )
    // Blank means empty or whitespace only, so "" and "   " both disable confirm, while "a "
    // enables it.
    val `enabled$iv` = !readTitle(`$title$delegate`).isBlank()
    q.a(composer, -1615964170, "CC(remember):TeamTextDialog.kt#9igjgp")
    // A new click lambda is built and stored when composer.b(onConfirm) returns true or when the
    // slot holds only the n.a.a() marker. Otherwise the stored lambda is used, so the check is
    // keyed on onConfirm.
    val `invalid$iv` = composer.b(onConfirm)
    val `it$iv2` = composer.t()
    val `value$iv3` =
      if (!`invalid$iv` && `it$iv2` !== n.a.a()) {
        `it$iv2` as Function0<Unit>
      } else {
        val `onClick$iv` = { trimAndConfirm(onConfirm, `$title$delegate`) }
        composer.a(`onClick$iv` as Any)
        `onClick$iv`
      }
    q.a(composer)
    DialogActions(
      confirmLabel,
      icon,
      `enabled$iv`,
      palette,
      onDismiss,
      `value$iv3`,
      composer,
      Palette.stable shl 9,
      0,
    )
    if (q.b()) {
      q.c()
    }
  } else {
    composer.n()
  }
}

/**
 * Default bit 2 sets icon to null and bit 4 sets enabled to true. onDismiss goes to the first
 * control in the row; onConfirm and enabled go to the second.
 */
public fun DialogActions(
  confirmLabel: String,
  icon: androidx.compose.e.h.e.c?,
  enabled: Boolean,
  palette: Palette,
  onDismiss: Function0<Unit>,
  onConfirm: Function0<Unit>,
  composer: n,
  changed: Int,
  default: Int,
) {
  var icon = icon
  var enabled = enabled
  val composer = composer.c(-594154430)
  q.a(composer, "C(DialogActions)N(confirmLabel,icon,enabled,palette,onDismiss,onConfirm)88@2961L7,89@2973L851:TeamTextDialog.kt#k82zpa")
  var `$dirty` = changed
  if (changed and 6 == 0) {
    `$dirty` = `$dirty` or if (composer.b(confirmLabel)) 4 else 2
  }
  if (default and 2 != 0) {
    `$dirty` = `$dirty` or 48
  } else if (changed and 48 == 0) {
    `$dirty` = `$dirty` or if (composer.b(icon)) 32 else 16
  }
  if (default and 4 != 0) {
    `$dirty` = `$dirty` or 384
  } else if (changed and 384 == 0) {
    `$dirty` = `$dirty` or if (composer.b(enabled)) 256 else 128
  }
  if (changed and 3072 == 0) {
    `$dirty` =
      `$dirty` or
        if (if (changed and 4096 == 0) composer.b(palette) else composer.c(palette)) 2048 else 1024
  }
  if (changed and 24576 == 0) {
    `$dirty` = `$dirty` or if (composer.c(onDismiss)) 16384 else 8192
  }
  if (changed and 196608 == 0) {
    `$dirty` = `$dirty` or if (composer.c(onConfirm)) 131072 else 65536
  }
  // 74898 = 2+16+128+1024+8192+65536, the lower bits of the six slots. A defaulted icon adds 48
  // and a defaulted enabled adds 384; these include 16 and 128 respectively and leave the higher
  // bit outside the mask, so they count like the lower bit here.
  if (composer.a(`$dirty` and 74899 != 74898, `$dirty` and 1)) {
    if (default and 2 != 0) {
      icon = null
    }
    if (default and 4 != 0) {
      enabled = true
    }
    if (q.b()) {
      q.a(-594154430, `$dirty`, -1,
        "com.dalberia.devcalls.desktop.components.dialogs.DialogActions (TeamTextDialog.kt:87)")
    }
    val c = CurrentStrings.getState()
    q.a(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
    val `dependency$iv` = composer.a(c)
    q.a(composer)
    val appStrings = `dependency$iv` as AppStrings
    // Row of the cancel and confirm buttons
    val `modifier$iv` = X.a(r.b, 0.0F, 1, null)
    val `horizontalArrangement$iv` = androidx.compose.b.f.a.a.b()
    val `verticalAlignment$iv` = e_2.a.k()
    q.a(composer, 844473419,
      "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
    val `measurePolicy$iv` =
      S.a(`horizontalArrangement$iv`, `verticalAlignment$iv`, composer, (0xE and (438 shr 3)) or (0x70 and (438 shr 3)))
    q.a(composer, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L416:Layout.kt#80mrfh")
    // The key hash, local map and modified modifier are all computed before composer.p(), then
    // written to the node through the bN calls once it has been created or reused.
    val `compositeKeyHash$iv` = i.c(composer, 0).hashCode()
    val `localMap$iv` = composer.u()
    val `materialized$iv` = androidx.compose.e.m.a(composer, `modifier$iv`)
    val `factory$iv` = h.a.a()
    q.a(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
    if (composer.a() !is d_2) {
      i.a()
    }
    // composer.p() opens the span that composer.r() closes after the second control. When
    // composer.b() returns true, the node is made from h.a.a() through composer.a; otherwise
    // composer.q() runs.
    composer.p()
    if (composer.b()) {
      composer.a(`factory$iv`)
    } else {
      composer.q()
    }
    val `updater$iv` = bN.c(composer)
    bN.a(`updater$iv`, `measurePolicy$iv`, h.a.d())
    bN.a(`updater$iv`, `localMap$iv`, h.a.c())
    bN.b(`updater$iv`, `compositeKeyHash$iv`, h.a.e())
    bN.a(`updater$iv`, h.a.f())
    bN.a(`updater$iv`, `materialized$iv`, h.a.b())
    q.a(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
    // The five keyed q.a calls from the CC(Row) marker onward are matched one for one by the five
    // single-argument q.a(composer) calls around composer.r(), so adding or removing one side
    // breaks the pairing.
    q.a(composer, -566115558, "C94@3214L67,94@3143L138,97@3290L28,104@3595L223,98@3327L491:TeamTextDialog.kt#k82zpa")
    // For the cancel control, shifting $dirty right by 12 moves onDismiss from slot five to slot
    // one, its own first argument. Its text is appStrings.cancel() in palette.secondaryText().
    androidx.compose.material3.i.c(
      onDismiss,
      AuthModifiers.pointerCursor(r.b),
      false,
      null,
      null,
      null,
      null,
      null,
      null,
      g.a(1377664099, true, { rowScope: U, composer: n, `$changed$iv$iv`: Int ->
        q.a(composer, "C95@3228L43:TeamTextDialog.kt#k82zpa")
        if (composer.a(`$changed$iv$iv` and 17 != 16, `$changed$iv$iv` and 1)) {
          if (q.b()) {
            q.a(1377664099, `$changed$iv$iv`, -1,
              "com.dalberia.devcalls.desktop.components.dialogs.DialogActions.<anonymous>.<anonymous> (TeamTextDialog.kt:95)")
          }
          av.a(
            appStrings.cancel(),
            null,
            palette.secondaryText(),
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
            0,
            0,
            262138,
          )
          if (q.b()) {
            q.c()
          }
        } else {
          composer.n()
        }
        Unit
      }, composer, 54) as Function3<U, n, Int, Unit>,
      composer,
      0x30000000 or (0xE and (`$dirty` shr 12)),
      508,
    )
    // Z.a with a width of 8 sits between the cancel and confirm controls.
    Z.a(X.a(r.b, androidx.compose.e.x.h.d(8)), composer, 6)
    // The confirm modifier passes enabled to AuthModifiers.pointerCursor, while the cancel
    // control's modifier call receives only r.b.
    val `confirmModifier$iv` = AuthModifiers.pointerCursor(r.b, enabled)
    val `shape$iv` = androidx.compose.b.k.g.a(androidx.compose.e.x.h.d(9))
    val `horizontalPadding$iv` = androidx.compose.e.x.h.d(20)
    val `contentPadding$iv` = I.a(`horizontalPadding$iv`, androidx.compose.e.x.h.d(11))
    // confirmIcon copies icon after the default has been applied, so the lambda below sees null
    // when default bit 2 is set.
    val confirmIcon = icon
    // For the confirm control, shifting right by 15 moves onConfirm from slot six to slot one, and
    // 0x380 keeps enabled in slot three, since enabled is the third argument on both sides.
    androidx.compose.material3.i.a(
      onConfirm,
      `confirmModifier$iv`,
      enabled,
      `shape$iv`,
      null,
      null,
      null,
      `contentPadding$iv`,
      null,
      g.a(-2077379690, true, { rowScope: U, composer: n, `$changed$iv$iv`: Int ->
        q.a(composer, "C109@3756L52:TeamTextDialog.kt#k82zpa")
        if (composer.a(`$changed$iv$iv` and 17 != 16, `$changed$iv$iv` and 1)) {
          if (q.b()) {
            q.a(-2077379690, `$changed$iv$iv`, -1,
              "com.dalberia.devcalls.desktop.components.dialogs.DialogActions.<anonymous>.<anonymous> (TeamTextDialog.kt:105)")
          }
          // Each branch opens with its own key passed to composer.b, -1034552917 without an icon
          // and -1034552916 with one, and both close with composer.h(). Only the icon branch adds
          // the icon at 17 and a spacer of 7 before the label.
          if (confirmIcon == null) {
            composer.b(-1034552917)
            composer.h()
          } else {
            composer.b(-1034552916)
            q.a(composer, "*106@3637L47,107@3701L28")
            androidx.compose.material3.B.a(
              confirmIcon,
              null,
              X.c(r.b, androidx.compose.e.x.h.d(17)),
              0L,
              composer,
              432,
              8,
            )
            Z.a(X.a(r.b, androidx.compose.e.x.h.d(7)), composer, 6)
            composer.h()
          }
          av.a(
            confirmLabel,
            null,
            0L,
            null,
            0L,
            null,
            t.a.e(),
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
            1572864,
            0,
            262078,
          )
          if (q.b()) {
            q.c()
          }
        } else {
          composer.n()
        }
        Unit
      }, composer, 54) as Function3<U, n, Int, Unit>,
      composer,
      0x30c00000 or (0xE and (`$dirty` shr 15)) or (0x380 and `$dirty`),
      368,
    )
    q.a(composer)
    q.a(composer)
    composer.r()
    q.a(composer)
    q.a(composer)
    q.a(composer)
    if (q.b()) {
      q.c()
    }
  } else {
    composer.n()
  }
  val endRestartGroup = composer.l()
  // Same restart as in TeamTextDialog. icon and enabled are passed as their post-default values,
  // and default stays unchanged, so the same defaults are applied again.
  if (endRestartGroup != null) {
    endRestartGroup.a { composer, `$force` ->
      DialogActions(
        confirmLabel =
          confirmLabel,
        icon =
          icon,
        enabled =
          enabled,
        palette =
          palette,
        onDismiss =
          onDismiss,
        onConfirm =
          onConfirm,
        composer =
          composer,
        changed =
          aR.a(changed or 1),
        default = default,
      )
    }
  }
}
