/*
 * Shows the team subscription plans as a radio list inside AppDialog and remembers the chosen
 * Cadence, which the confirm action hands to onCheckout. Each plan card gets its name, billing
 * line and price from planName and planPriceText. The selection resets to the first plan every
 * time the plans list changes. An empty list shows a notice in place of the options and disables
 * checkout.
 */
package com.dalberia.devcalls.desktop.components.dialogs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payment
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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

import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.presentation.request.Cadence
import com.dalberia.devcalls.presentation.request.RemoteSubscriptionPlan

@Composable
fun SubscriptionDialog(
	plans: List<RemoteSubscriptionPlan>,
	palette: Palette,
	subscriptionRequired: Boolean,
	onDismiss: () -> Unit,
	onCheckout: (Cadence) -> Unit,
) {
	// Labels come from CurrentStrings, so they follow whatever AppStrings it provides at
	// composition.
	val strings = CurrentStrings.current
	// Preselect the first offered plan; reset whenever the plan list changes.
	var checkoutState by remember(plans) {
		// With no plans this falls back to Monthly only as a placeholder; checkout is disabled
		// when the list is empty, so that value is never sent.
		mutableStateOf(plans.firstOrNull()?.cadence ?: Cadence.Monthly)
	}
	// Arguments go to AppDialog by position: title, subtitle, icon, palette, onDismiss, then a
	// 470dp width in place of the 420dp default.
	AppDialog(
		strings.teamStrings.teamSubscription,
		strings.teamStrings.chooseBillingFrequency,
		Icons.Filled.Payment,
		palette,
		onDismiss,
		470.dp,
	) {
		// The notice sits above the plans and appears only when subscriptionRequired is true.
		if (subscriptionRequired) {
			SubscriptionNotice(palette)
		}
		if (plans.isEmpty()) {
			Text(
				text = strings.teamStrings.plansUnavailable,
				color = palette.textSecondary,
			)
		} else {
			// Cards appear in the list's own order.
			for (plan in plans) {
				// Selection is matched by plan type, so two plans with the same type would both
				// show as selected.
				val selected = checkoutState == plan.cadence
				SubscriptionPlanOption(
					plan = plan,
					selected = selected,
					palette = palette,
					onSelect = { checkoutState = plan.cadence },
				)
			}
		}
		// This note shows in every state, including when no plans are offered.
		Text(
			text = strings.teamStrings.teamOwnerFreePerSeat,
			color = palette.textSecondary,
			style = MaterialTheme.typography.bodySmall,
		)
		// onConfirm reads checkoutState at the moment of the click, so it sends the cadence
		// selected last, not the plan object.
		DialogActions(
			confirmLabel = strings.teamStrings.continueToStripe,
			enabled = plans.isNotEmpty(),
			palette = palette,
			onDismiss = onDismiss,
			onConfirm = { onCheckout(checkoutState) },
		)
	}
}

@Composable
private fun SubscriptionNotice(
	palette: Palette,
) {
	val strings = CurrentStrings.current
	// The notice box uses the theme's primary colour at 12% alpha for the fill and 28% for the
	// border.
	Surface(
		shape = RoundedCornerShape(10.dp),
		color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
		border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.28f)),
	) {
		Text(
			text = strings.teamStrings.subscriptionRequiredToInvite,
			modifier = Modifier.fillMaxWidth().padding(12.dp),
			color = palette.textPrimary,
			style = MaterialTheme.typography.bodyMedium,
		)
	}
}

@Composable
private fun SubscriptionPlanOption(
	plan: RemoteSubscriptionPlan,
	selected: Boolean,
	palette: Palette,
	onSelect: () -> Unit,
) {
	val strings = CurrentStrings.current
	// The Surface's onClick makes the whole card clickable. Its fill and border switch together
	// with selected: primary tones when the card is chosen, the palette's option colours
	// otherwise.
	Surface(
		onClick = onSelect,
		modifier = Modifier.handCursor(),
		shape = RoundedCornerShape(12.dp),
		color = if (selected) {
			// At 14% alpha, a chosen card's fill is a little stronger than the 12% notice box.
			MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)
		} else {
			palette.optionBackground
		},
		border = BorderStroke(
			1.dp,
			if (selected) {
				MaterialTheme.colorScheme.primary
			} else {
				palette.optionBorder
			},
		),
	) {
		Row(
			modifier = Modifier.fillMaxWidth().padding(14.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// The radio button and the whole surface share onSelect, so clicking either one
			// selects the plan.
			RadioButton(
				selected = selected,
				onClick = onSelect,
				modifier = Modifier.handCursor(),
			)
			// The text column takes the width left over after the radio button and the price,
			// which keeps the price at the right edge.
			Column(modifier = Modifier.weight(1f)) {
				// The name depends only on the cadence; the plan's price plays no part in it.
				Text(
					text = planName(plan.cadence, strings),
					color = palette.textPrimary,
				)
				// Only Annual gets the yearly description; every other type shows the monthly one.
				Text(
					text = if (plan.cadence == Cadence.Annual) strings.teamStrings.annualBilling else strings.teamStrings.monthlyBilling,
					color = palette.textSecondary,
					style = MaterialTheme.typography.bodySmall,
				)
			}
			// planPriceText always prints two decimals, so 500 cents reads as €5.00 followed by a
			// space and the term.
			Text(
				text = planPriceText(plan, strings),
				color = MaterialTheme.colorScheme.primary,
				fontWeight = FontWeight.SemiBold,
			)
		}
	}
}

/**
 * Any type other than Monthly is named as yearly.
 */
private fun planName(plan: Cadence, strings: AppStrings): String =
	if (plan == Cadence.Monthly) {
		strings.teamStrings.monthly
	} else {
		strings.teamStrings.annual
	}

// Prices are stored in cents.
private fun planPriceText(plan: RemoteSubscriptionPlan, strings: AppStrings): String {
	// Any type other than Monthly gets the yearly term.
	val term = if (plan.cadence == Cadence.Monthly) {
		strings.teamStrings.perMonthSuffix
	} else {
		strings.teamStrings.perYearSuffix
	}
	// For example, 1999 cents becomes 19.99.
	val value = (plan.pricePerSeatCents.toDouble() / 100.0)
	// Without a Locale argument, String.format uses the JVM default locale, so the decimal
	// separator may be a comma, as in "€19,99".
	return "\u20ac" + String.format(
		"%.2f",
		value,
	) + " " + term
}
