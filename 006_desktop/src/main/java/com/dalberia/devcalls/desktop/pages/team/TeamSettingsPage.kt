/*
 * Renders the team settings screen from the view model's state flow, choosing among a signed-out
 * notice, an empty-team view with create and accept buttons and plan prices, and a team view with
 * a selector, a summary, seat counts, pending invites and actions. Most buttons only set a local
 * dialog kind, and TeamDialogHost turns the chosen dialog into create, invite, accept or checkout
 * calls on the view model. Refresh and team selection call the view model directly. The dialog and
 * subscriptionRequired flags are remembered locally and are reset together when the host
 * dismisses. Checkout hands back a URL that is opened in the system browser.
 */
package com.dalberia.devcalls.desktop.pages.team

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.settings.SettingsRow
import com.dalberia.devcalls.desktop.components.settings.SettingsSection
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.handCursor
import com.dalberia.devcalls.desktop.i18n.LocaleState
import com.dalberia.devcalls.desktop.localization.translate
import com.dalberia.devcalls.presentation.request.BillingPeriod
import com.dalberia.devcalls.presentation.request.RemoteSubscriptionPlan
import com.dalberia.devcalls.presentation.request.RemoteTeam
import com.dalberia.devcalls.presentation.request.RemoteTeamMember
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.acceptTeamInvite
import com.dalberia.devcalls.presentation.request.clearTeamMessage
import com.dalberia.devcalls.presentation.request.createTeam
import com.dalberia.devcalls.presentation.request.inviteTeamMember
import com.dalberia.devcalls.presentation.request.refreshSelectedTeam
import com.dalberia.devcalls.presentation.request.selectTeam
import com.dalberia.devcalls.presentation.request.startTeamCheckout

import java.awt.Desktop
import java.net.URI

@Composable
fun TeamSettingsPage(
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
) {
    val strings = LocaleState.current
    val requestState by viewModel.state.collectAsState()
    // The dashboard of the selected team may be null, so every value drawn from it below has a
    // fallback.
    val team = requestState.team.dashboard
    // Seats of the active subscriptions, falling back to the single subscription when none count.
    val purchasedSeats = requestState.team.dashboard?.subscriptions
        ?.filter { it.status.isActive }
        ?.sumOf { it.seats }
        ?.takeIf { it > 0 }
        ?: requestState.team.dashboard?.subscription?.seats
    // Null means no dialog is open, and any other value picks which dialog TeamDialogHost shows.
    var dialog by remember { mutableStateOf<TeamDialogKind?>(null) }
    // True only when the subscription dialog was opened because of the SUBSCRIPTION_REQUIRED
    // message; the Subscription button sets it false, so the host can tell the two cases apart.
    var subscriptionRequired by remember { mutableStateOf(false) }
    // Keyed on the message, so the effect runs again each time the message changes; other messages
    // are left in place and shown as text below.
    LaunchedEffect(requestState.team.message) {
        if (requestState.team.message == "SUBSCRIPTION_REQUIRED") {
            subscriptionRequired = true
            dialog = TeamDialogKind.Subscription
            // Clearing lets a later identical message change the key again and reopen the dialog,
            // which would not happen if the same value stayed in state.
            viewModel.clearTeamMessage()
        }
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        SettingsSection(androidx.compose.c.a.b.F.a(Icons.Default), strings.teamTitle, strings.teamSubtitle, palette)
        // Signed-out users see only a notice, so none of the team buttons or dialogs can be
        // reached.
        if (!requestState.auth.isSignedIn) {
            Text("Accedi per creare un team e invitare membri.", color = palette.muted)
        } else if (requestState.team.teams.isEmpty() && !requestState.team.hasTeam) {
            // Chosen only when the list is empty and hasTeam is false; with hasTeam true the team
            // branch is drawn even with no teams, showing blank fields and the progress bar.
            EmptyTeamContent(
                palette = palette,
                plans = requestState.team.plans,
                onCreate = { dialog = TeamDialogKind.Create },
                onAcceptInvite = { dialog = TeamDialogKind.AcceptInvite },
            )
        } else {
            // The selector appears only with two or more teams, since one team leaves nothing to
            // switch to.
            if (requestState.team.teams.size > 1) {
                TeamSelector(
                    teams = requestState.team.teams,
                    selectedTeamId = requestState.team.selectedTeamId,
                    enabled = !requestState.team.hasTeam,
                    palette = palette,
                    onSelect = { viewModel.selectTeam(it) },
                )
            }
            // When the dashboard is missing, the name comes from the teams entry matching
            // selectedTeamId; an empty result is later shown as a dash.
            TeamSummary(
                palette = palette,
                teamName = team?.team?.name
                    ?: requestState.team.teams.firstOrNull { it.id == requestState.team.selectedTeamId }?.name.orEmpty(),
                plan = team?.plan?.period?.name ?: strings.defaultPlan,
                memberCount = team?.memberCount,
                ownerUserId = team?.team?.ownerId,
                members = team?.members.orEmpty(),
                purchasedSeats = purchasedSeats,
                pendingInvites = team?.invites?.map { it.email }.orEmpty(),
            )
            // Actions need a loaded dashboard and hasTeam false; while hasTeam is true the same
            // flag shows the progress bar and disables the selector.
            TeamActions(
                enabled = !requestState.team.hasTeam && team != null,
                onInvite = { dialog = TeamDialogKind.Invite },
                onSubscription = {
                    subscriptionRequired = false
                    dialog = TeamDialogKind.Subscription
                },
                onRefresh = { viewModel.refreshSelectedTeam() },
                onAcceptInvite = { dialog = TeamDialogKind.AcceptInvite },
            )
        }
        if (requestState.team.hasTeam) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        // The message is passed through translate with the current strings, while the error text
        // is shown as received.
        requestState.team.message?.let { Text(translate(strings, it), color = MaterialTheme.colorScheme.error) }
        requestState.team.error?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
    }
    // Arguments are positional: dialog kind, palette, plans, required flag, dismiss handler, then
    // the create, invite, accept and checkout callbacks.
    TeamDialogHost(
        dialog,
        palette,
        requestState.team.plans,
        subscriptionRequired,
        {
            // Resetting both flags keeps a later manual open of the subscription dialog from
            // inheriting the required state.
            dialog = null
            subscriptionRequired = false
        },
        viewModel::createTeam,
        viewModel::inviteTeamMember,
        viewModel::acceptTeamInvite,
        { period -> viewModel.startTeamCheckout(period) { url -> openInBrowser(url) } },
    )
}

@Composable
private fun TeamSelector(
    teams: List<RemoteTeam>,
    selectedTeamId: String?,
    enabled: Boolean,
    palette: AppPalette,
    onSelect: (String) -> Unit,
) {
    // Menu visibility is local to the selector and kept across recompositions by remember.
    var menuOpen by remember { mutableStateOf(false) }
    // An id with no match in teams gives an empty name, so the button falls back to a placeholder
    // label.
    val selected = teams.firstOrNull { it.id == selectedTeamId }?.name.orEmpty()
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Team visualizzato", color = palette.muted, style = MaterialTheme.typography.labelMedium)
        Box {
            OutlinedButton(onClick = { menuOpen = true }, enabled = enabled) {
                Text(selected.ifBlank { "Seleziona team" })
            }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // Each item closes the menu before reporting the team id, so the menu is gone
                // whatever onSelect triggers.
                teams.forEach { team ->
                    DropdownMenuItem(
                        text = { Text(team.name) },
                        onClick = {
                            menuOpen = false
                            onSelect(team.id)
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun EmptyTeamContent(
    palette: AppPalette,
    plans: List<RemoteSubscriptionPlan>,
    onCreate: () -> Unit,
    onAcceptInvite: () -> Unit,
) {
    Text("Non hai ancora un team.", color = palette.muted)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onCreate, modifier = Modifier.handCursor()) { Text("Crea team") }
        OutlinedButton(onClick = onAcceptInvite, modifier = Modifier.handCursor()) { Text("Accetta invito") }
    }
    // The prices section is left out entirely when no plans are present.
    if (plans.isNotEmpty()) {
        Spacer(Modifier.height(6.dp))
        Text("Prezzi", color = palette.text, fontWeight = FontWeight.SemiBold)
        plans.forEach { plan -> TeamPlanPriceRow(plan = plan, palette = palette) }
        Text(
            "Il proprietario del team è gratuito. Il prezzo si applica a ogni membro aggiuntivo.",
            color = palette.muted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun TeamSummary(
    palette: AppPalette,
    teamName: String,
    plan: String,
    memberCount: Int?,
    ownerUserId: String?,
    members: List<RemoteTeamMember>,
    purchasedSeats: Int?,
    pendingInvites: List<String>,
) {
    val strings = LocaleState.current
    // A blank name, including the empty fallback from the page, is shown as a dash.
    SettingsRow("Nome team", teamName.ifBlank { "—" }, palette)
    SettingsRow(strings.planLabel, plan, palette)
    SettingsRow(strings.memberCountLabel, memberCount?.toString() ?: strings.defaultMemberCount, palette)
    if (members.isNotEmpty()) {
        Text("Tutti i membri", color = palette.text, fontWeight = FontWeight.SemiBold)
        // The member whose userId equals ownerUserId is labelled as owner; a blank name falls back
        // to the email.
        members.forEach { member ->
            val role = if (member.userId == ownerUserId) "Proprietario" else "Membro"
            SettingsRow(role, member.name.ifBlank { member.email }, palette)
        }
    }
    // purchasedSeats is null when there are no active seats and no single subscription seat count,
    // and then the whole seat block is hidden.
    if (purchasedSeats != null) {
        // The owner does not take a paid seat.
        val used = ((memberCount ?: 1) - 1).coerceAtLeast(0)
        // Pending invites reserve seats: 5 purchased, 3 used and 1 pending leaves 1 available.
        // When members and invites exceed the purchase, the value clamps to 0 instead of going
        // negative.
        val available = (purchasedSeats - used - pendingInvites.size).coerceAtLeast(0)
        SeatUsageSummary(
            purchased = purchasedSeats,
            used = used,
            available = available,
            palette = palette,
        )
    }
    // Zero invites shows the noPendingInvites string instead of a 0.
    SettingsRow(
        strings.pendingInvites,
        pendingInvites.size.takeIf { it > 0 }?.toString() ?: strings.noPendingInvites,
        palette,
    )
    pendingInvites.forEach { email ->
        PendingInviteRow(email = email, palette = palette)
    }
}

@Composable
private fun TeamPlanPriceRow(plan: RemoteSubscriptionPlan, palette: AppPalette) {
    // Any period other than MONTHLY, not only a yearly one, gets the yearly label and suffix.
    val label = if (plan.period == BillingPeriod.MONTHLY) "Mensile" else "Annuale"
    val suffix = if (plan.period == BillingPeriod.MONTHLY) "/mese" else "/anno"
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = palette.surface,
        border = BorderStroke(1.dp, palette.border),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                Text(label, color = palette.text, fontWeight = FontWeight.Medium)
                Text("Per membro aggiuntivo", color = palette.muted, style = MaterialTheme.typography.bodySmall)
            }
            // priceCents is divided by 100 and formatted to two decimals, so 1299 becomes 12.99.
            // String.format uses the default locale, so the decimal separator may be a comma.
            Text(
                "€${"%.2f".format(plan.priceCents / 100.0)} $suffix",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun SeatUsageSummary(
    purchased: Int,
    used: Int,
    available: Int,
    palette: AppPalette,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Equal weights give the three tiles the same width regardless of label length.
        SeatMetric("Acquistati", purchased, palette, Modifier.weight(1f))
        SeatMetric("Utilizzati", used, palette, Modifier.weight(1f))
        // Only the available figure is highlighted.
        SeatMetric("Disponibili", available, palette, Modifier.weight(1f), highlight = true)
    }
}

@Composable
private fun SeatMetric(
    label: String,
    value: Int,
    palette: AppPalette,
    modifier: Modifier,
    highlight: Boolean = false,
) {
    // Highlighted tiles tint the background at 12% and the border at 28% of the primary color;
    // other tiles use the palette surface and border.
    val accent = MaterialTheme.colorScheme.primary
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (highlight) accent.copy(alpha = 0.12f) else palette.surface)
            .border(
                BorderStroke(1.dp, if (highlight) accent.copy(alpha = 0.28f) else palette.border),
                RoundedCornerShape(10.dp),
            )
            .padding(horizontal = 10.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            value.toString(),
            color = if (highlight) accent else palette.text,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        // A single line with an ellipsis keeps the tiles the same height when a label is too long
        // for its width.
        Text(
            label,
            color = palette.muted,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun PendingInviteRow(email: String, palette: AppPalette) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(palette.surface)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Long addresses wrap to at most two lines before being cut with an ellipsis.
        Text(
            email,
            color = palette.text,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The 999.dp corner radius is larger than the badge's height, so the badge is drawn as a
        // pill.
        Surface(
            shape = RoundedCornerShape(999.dp),
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.24f)),
        ) {
            Text(
                "In attesa",
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
private fun TeamActions(
    enabled: Boolean,
    onInvite: () -> Unit,
    onSubscription: () -> Unit,
    onRefresh: () -> Unit,
    onAcceptInvite: () -> Unit,
) {
    val strings = LocaleState.current
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // All four actions share one enabled flag, and handCursor receives the same flag.
        Button(onClick = onInvite, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Icon(androidx.compose.c.a.b.T.a(Icons.Default), contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.invite)
        }
        OutlinedButton(onClick = onAcceptInvite, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Text("Accetta invito")
        }
        OutlinedButton(onClick = onSubscription, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Icon(androidx.compose.c.a.b.S.a(Icons.Default), contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.subscription)
        }
        // Refresh calls the view model directly, unlike the other actions, which only open
        // dialogs.
        IconButton(onClick = onRefresh, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Icon(Icons.Default.Refresh, contentDescription = null)
        }
    }
}

/**
 * Opens the URL with the system browser through AWT Desktop. When Desktop or its BROWSE action is
 * unsupported, it does nothing and the checkout link is not opened.
 */
private fun openInBrowser(url: String) {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        // URI throws URISyntaxException for malformed input, and browse may throw IOException;
        // both propagate to the caller.
        Desktop.getDesktop().browse(URI(url))
    }
}
