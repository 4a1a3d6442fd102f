/*
 * Renders a billing-cycle picker dialog for team subscriptions and reports the chosen cycle to the
 * caller for checkout. SubscriptionDialog keeps the selected BillingPeriod in remembered state. It
 * draws one SubscriptionPlanOption card per plan, and each card's click writes its plan's period
 * back into that state. Confirming passes the current period, not a plan object, to onCheckout.
 * The label helpers turn a plan's period and amount in cents into display text.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.c.a.b.S
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.components.theme.applyBlur
import com.dalberia.devcalls.presentation.request.BillingPeriod
import com.dalberia.devcalls.presentation.request.RemoteSubscriptionPlan

/** Returns the label used for one billing cycle. */
private fun cycleLabel(cycle: BillingPeriod): String = if (cycle == BillingPeriod.MONTH) "Mensile" else "Annuale"

/** Returns the formatted price label for one plan. */
private fun priceLabel(plan: RemoteSubscriptionPlan): String {
    val suffix = if (plan.billingPeriod() == BillingPeriod.MONTH) "/mese" else "/anno"
    // Converts cents to units with two decimals, so 1999 cents on a monthly plan gives "€19.99
    // /mese"; the decimal separator follows the default locale used by String.format.
    return "€%.2f %s".format(plan.amountCents() / 100.0, suffix)
}

/** Compact notice explaining why team invites require a subscription. */
@Composable
private fun SubscriptionNotice(
    palette: AppPalette,
) {
    // The tinted fill and border use the same colour at different alphas, 0.12 and 0.28, so the
    // notice reads as a soft highlighted box.
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.a().copy(alpha = 0.12F),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.a().copy(alpha = 0.28F),
        ),
    ) {
        Text(
            text = "Per invitare nuovi membri è necessario attivare un abbonamento.",
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            color = palette.textPrimary,
            style = MaterialTheme.typography.k(),
        )
    }
}

/** Selectable card for one subscription plan, with a radio button, labels and price. */
@Composable
private fun SubscriptionPlanOption(
    plan: RemoteSubscriptionPlan,
    selected: Boolean,
    palette: AppPalette,
    onSelect: () -> Unit,
) {
    // Both the whole card and its radio button call onSelect, so clicking anywhere on the card
    // selects the plan.
    Surface(
        onClick = onSelect,
        modifier = Modifier.applyBlur(),
        shape = RoundedCornerShape(12.dp),
        color = if (selected) {
            // A selected card gets a translucent tint and a solid border in the same colour. An
            // unselected card falls back to the palette's card colours.
            MaterialTheme.colorScheme.a().copy(alpha = 0.14F)
        } else {
            palette.cardBackground
        },
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) {
                MaterialTheme.colorScheme.a()
            } else {
                palette.cardBorder
            },
        ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = selected, onClick = onSelect, modifier = Modifier.applyBlur())
            // Weight 1f lets the label column take the free width, which pushes the price text to
            // the card's right edge.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = cycleLabel(plan.billingPeriod()),
                    color = palette.textPrimary,
                )
                Text(
                    text = if (plan.billingPeriod() == BillingPeriod.YEAR) "Fatturazione annuale" else "Fatturazione mensile",
                    color = palette.textSecondary,
                    style = MaterialTheme.typography.l(),
                )
            }
            Text(
                text = priceLabel(plan),
                color = MaterialTheme.colorScheme.a(),
                fontWeight = FontWeight.f(),
            )
        }
    }
}

/** Shows billing pricing and hands off the selected cycle to checkout. */
@Composable
fun SubscriptionDialog(
    plans: List<RemoteSubscriptionPlan>,
    palette: AppPalette,
    subscriptionRequired: Boolean,
    onDismiss: () -> Unit,
    onCheckout: (BillingPeriod) -> Unit,
) {
    // Selection is keyed on plans, so a new plans list resets it to the first plan's period. An
    // empty list falls back to MONTH, and confirm is disabled in that case anyway.
    var selectedCycle by remember(plans) { mutableStateOf(plans.firstOrNull()?.billingPeriod() ?: BillingPeriod.MONTH) }
    DialogFrame(
        title = "Abbonamento team",
        subtitle = "Scegli la frequenza di fatturazione",
        icon = S.a(Icons.c),
        palette = palette,
        onDismiss = onDismiss,
        widthDp = 470.dp,
    ) {
        // The explanatory notice appears only when the caller says a subscription is required, for
        // example when an invite was blocked.
        if (subscriptionRequired) {
            SubscriptionNotice(palette = palette)
        }
        // With no plans, a retry hint replaces the cards.
        if (plans.isEmpty()) {
            Text(
                text = "Piani non disponibili. Aggiorna e riprova.",
                color = palette.textSecondary,
            )
        } else {
            // A card counts as selected when its period equals the selected cycle. If two plans
            // share a period, both cards highlight together.
            plans.forEach { plan ->
                SubscriptionPlanOption(
                    plan = plan,
                    selected = selectedCycle == plan.billingPeriod(),
                    palette = palette,
                    onSelect = { selectedCycle = plan.billingPeriod() },
                )
            }
        }
        Text(
            text = "Il proprietario del team è gratuito. Il prezzo si applica ai posti aggiuntivi.",
            color = palette.textSecondary,
            style = MaterialTheme.typography.l(),
        )
        // Confirm stays disabled for an empty plan list, so onCheckout only fires after real plans
        // were shown. The selected cycle is read when the button is clicked, not when the dialog
        // is composed.
        DialogActions(
            confirmLabel = "Continua su Stripe",
            confirmEnabled = plans.isNotEmpty(),
            palette = palette,
            onDismiss = onDismiss,
            onConfirm = { onCheckout(selectedCycle) },
        )
    }
}
