/*
 * Shows at most one team dialog, chosen by the nullable mode, and passes its confirmed value to
 * the matching callback. Each confirm handler first hands the entered text or chosen cadence to
 * the caller, then calls onDismiss, the same callback the dialog uses when cancelled.
 */
package com.dalberia.devcalls.desktop.team

import androidx.compose.runtime.Composable
import com.dalberia.devcalls.desktop.components.dialogs.SubscriptionDialog
import com.dalberia.devcalls.desktop.components.dialogs.TeamTextDialog
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.presentation.request.Cadence
import com.dalberia.devcalls.presentation.request.RemoteSubscriptionPlan

/**
 * Keeps no state of its own; what appears depends only on dialog, so the caller decides when a
 * dialog opens and closes.
 */
@Composable
internal fun TeamDialogHost(
    dialog: DialogMode?,
    palette: Palette,
    plans: List<RemoteSubscriptionPlan>,
    subscriptionRequired: Boolean,
    onDismiss: () -> Unit,
    onCreate: (String) -> Unit,
    onInvite: (String) -> Unit,
    onAcceptInvite: (String) -> Unit,
    onCheckout: (Cadence) -> Unit,
) {
    // Reading the composition local here means a change of strings recomposes the dialog text.
    val strings = CurrentStrings.current
    when (dialog) {
        DialogMode.Create -> TeamTextDialog(
            title = strings.teamStrings.createTeam,
            label = strings.teamStrings.teamName,
            confirmLabel = strings.create,
            palette = palette,
            onDismiss = onDismiss,
            onConfirm = { onCreate(it).also { onDismiss() } },
        )
        // Invite and AcceptInvite differ from Create only by their labels and one flag passed to
        // the text dialog.
        DialogMode.Invite -> TeamTextDialog(
            title = strings.inviteMember,
            label = strings.email,
            confirmLabel = strings.teamStrings.sendInvite,
            palette = palette,
            isInvite = true,
            onDismiss = onDismiss,
            onConfirm = { onInvite(it).also { onDismiss() } },
        )
        DialogMode.AcceptInvite -> TeamTextDialog(
            title = strings.teamStrings.acceptInvite,
            label = strings.teamStrings.inviteCode,
            confirmLabel = strings.accept,
            palette = palette,
            isInviteCode = true,
            onDismiss = onDismiss,
            onConfirm = { onAcceptInvite(it).also { onDismiss() } },
        )
        // Only this branch uses plans and subscriptionRequired.
        DialogMode.Subscription -> SubscriptionDialog(
            plans = plans,
            palette = palette,
            subscriptionRequired = subscriptionRequired,
            onDismiss = onDismiss,
            onCheckout = { onCheckout(it).also { onDismiss() } },
        )
        // Null composes nothing.
        null -> Unit
    }
}
