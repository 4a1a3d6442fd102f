/*
 * Turns the optional TeamDialogKind into a single dialog composable and passes the shared palette
 * to it. Each confirm callback first hands the entered value, or the chosen billing period, to the
 * caller's handler and then calls onDismiss. A confirmed dialog therefore closes through the same
 * onDismiss path as a cancelled one.
 */
package com.dalberia.devcalls.desktop.pages.team

import androidx.compose.runtime.Composable
import com.dalberia.devcalls.desktop.components.dialogs.SubscriptionDialog
import com.dalberia.devcalls.desktop.components.dialogs.TeamTextDialog
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.presentation.request.BillingPeriod
import com.dalberia.devcalls.presentation.request.RemoteSubscriptionPlan

/** Renders exactly one of the four dialogs for the current [dialog], or nothing. */
@Composable
fun TeamDialogHost(
    dialog: TeamDialogKind?,
    palette: AppPalette,
    plans: List<RemoteSubscriptionPlan>,
    subscriptionRequired: Boolean,
    onDismiss: () -> Unit,
    onCreate: (String) -> Unit,
    onInvite: (String) -> Unit,
    onAcceptInvite: (String) -> Unit,
    onCheckout: (BillingPeriod) -> Unit,
) {
    // The strings are read here, but only the invite title uses them; every other title and label
    // in these dialogs is fixed Italian text.
    val strings = LocalStrings.current
    when (dialog) {
        null -> Unit
        // The typed team name goes to onCreate before onDismiss runs, and each branch below keeps
        // this same forward-then-dismiss order.
        TeamDialogKind.Create -> TeamTextDialog(
            title = "Crea team",
            label = "Nome team",
            confirmLabel = "Crea",
            palette = palette,
            onDismiss = onDismiss,
            onConfirm = { onCreate(it); onDismiss() },
        )
        // This is the only branch that passes email = true.
        TeamDialogKind.Invite -> TeamTextDialog(
            title = strings.inviteMemberTitle,
            label = "Email",
            confirmLabel = "Invia invito",
            email = true,
            palette = palette,
            onDismiss = onDismiss,
            onConfirm = { onInvite(it); onDismiss() },
        )
        // Only the invite-code entry asks for monospace = true.
        TeamDialogKind.AcceptInvite -> TeamTextDialog(
            title = "Accetta invito",
            label = "Codice invito",
            confirmLabel = "Accetta",
            palette = palette,
            monospace = true,
            onDismiss = onDismiss,
            onConfirm = { onAcceptInvite(it); onDismiss() },
        )
        // Only this branch uses plans and subscriptionRequired, and it forwards the selected
        // BillingPeriod to onCheckout before dismissing.
        TeamDialogKind.Subscription -> SubscriptionDialog(
            plans = plans,
            palette = palette,
            subscriptionRequired = subscriptionRequired,
            onDismiss = onDismiss,
            onCheckout = { onCheckout(it); onDismiss() },
        )
    }
}
