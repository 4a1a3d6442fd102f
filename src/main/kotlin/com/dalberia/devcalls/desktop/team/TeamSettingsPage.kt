/*
 * Renders the team settings screen from the view model's team workspace state. It shows one of
 * three things: a sign-in hint, an empty state with create, accept-invite and pricing, or a
 * summary of the selected team with its actions. Two remembered values are shared with
 * TeamDialogHost: which dialog is open, and whether the subscription dialog was opened by a
 * SUBSCRIPTION_REQUIRED error. The host's dismiss callback clears both. User actions go to view
 * model extension functions, and checkout hands back a URL that openUrl opens in the system
 * browser.
 */
package com.dalberia.devcalls.desktop.team

import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.VpnKey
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
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.desktop.strings.ErrorMessages
import com.dalberia.devcalls.presentation.request.Cadence
import com.dalberia.devcalls.presentation.request.RemoteSubscriptionPlan
import com.dalberia.devcalls.presentation.request.RemoteTeam
import com.dalberia.devcalls.presentation.request.RemoteTeamMember
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.acceptTeamInvite
import com.dalberia.devcalls.presentation.request.createTeam
import com.dalberia.devcalls.presentation.request.inviteTeamMember
import com.dalberia.devcalls.presentation.request.isActive
import com.dalberia.devcalls.presentation.request.loadTeamPlans
import com.dalberia.devcalls.presentation.request.refreshSelectedTeam
import com.dalberia.devcalls.presentation.request.selectTeam
import com.dalberia.devcalls.presentation.request.startCheckout

import java.awt.Desktop
import java.net.URI

@Composable
fun TeamSettingsPage(viewModel: RequestEditorViewModel, palette: Palette) {
    val strings = CurrentStrings.state.current
    val uiState by viewModel.state.collectAsState()
    val team = uiState.teamWorkspace
    val dashboard = team.dashboard
    // Adds up the seats of every subscription whose status is active. If that sum is 0, including
    // when no subscription is active, it falls back to the single subscription's seats, and it is
    // null when no dashboard is loaded. Example: active subscriptions with 3 and 2 seats give 5,
    // while one active subscription with 0 seats falls back to dashboard.subscription.seats.
    val activeSeats = dashboard?.subscriptions?.filter { it.status.isActive }?.sumOf { it.seats }?.takeIf { it > 0 } ?: dashboard?.subscription?.seats
    // Null means no dialog is shown, and each action below sets this to a DialogMode value.
    var dialog by remember { mutableStateOf<DialogMode?>(null) }
    // True only when the subscription dialog was forced open by the error effect. The manual
    // Manage subscription action sets it back to false before opening the same dialog.
    var pendingSubscription by remember { mutableStateOf(false) }
    // The effect is keyed on the error value, so it runs again only when the error changes. If the
    // same SUBSCRIPTION_REQUIRED error stays in state after the dialog is dismissed, the dialog
    // does not reopen by itself.
    LaunchedEffect(team.error) {
        // A missing subscription opens the subscription dialog
        if (team.error == "SUBSCRIPTION_REQUIRED") {
            pendingSubscription = true
            dialog = DialogMode.Subscription
            // Plans are requested here so the subscription dialog has plans to offer, since this
            // path can open before any plans were loaded.
            viewModel.loadTeamPlans()
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SettingsSection(strings.teams, Icons.Filled.Groups, palette, strings.manageTeamMembersInvitesAndSubscription)
        // Signed-out users see only the hint. The empty state also needs isLoading to be false, so
        // an in-flight load with no teams yet falls through to the summary branch rather than
        // offering Create.
        if (!uiState.userProfile.isSignedIn) {
            Text(strings.teamStrings.signInToCreateTeam, color = palette.muted)
        } else if (team.teams.isEmpty() && !team.isLoading) {
            EmptyTeamContent(palette, team.subscriptionPlans, { dialog = DialogMode.Create }, { dialog = DialogMode.AcceptInvite })
        } else {
            // The selector appears only with two or more teams and is disabled while loading.
            // Selecting a team goes straight to viewModel.selectTeam with the team id.
            if (team.teams.size > 1) TeamSelector(team.teams, team.selectedTeamId, !team.isLoading, palette, viewModel::selectTeam)
            val selected = dashboard?.team
            TeamSummary(
                palette,
                selected?.name ?: team.teams.firstOrNull { it.id == team.selectedTeamId }?.name.orEmpty(),
                dashboard?.plan?.cadence?.name ?: strings.noBillingSubscription,
                dashboard?.memberCount,
                selected?.ownerUserId,
                dashboard?.members.orEmpty(),
                activeSeats,
                dashboard?.pendingInvites?.map { it.email }.orEmpty()
            )
            // All actions need a loaded dashboard and no load in progress. The subscription action
            // clears pendingSubscription so the dialog knows it was opened by the user rather than
            // by the error effect.
            TeamActions(
                !team.isLoading && dashboard != null,
                { dialog = DialogMode.Invite },
                { pendingSubscription = false; dialog = DialogMode.Subscription },
                viewModel::refreshSelectedTeam,
                { dialog = DialogMode.AcceptInvite }
            )
        }
        if (team.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        // Error codes are turned into user text through ErrorMessages, while message below is
        // shown exactly as stored in state.
        team.error?.let { Text(ErrorMessages.localize(strings, it), color = MaterialTheme.colorScheme.error) }
        team.message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
    }
    // The host sits outside the Column and is composed on every pass, and the dialog value decides
    // what, if anything, it displays. The last argument starts checkout for a plan and passes a
    // callback that opens the returned URL.
    TeamDialogHost(
        dialog,
        palette,
        team.subscriptionPlans,
        pendingSubscription,
        { dialog = null; pendingSubscription = false },
        viewModel::createTeam,
        viewModel::inviteTeamMember,
        viewModel::acceptTeamInvite,
        { plan -> viewModel.startCheckout(plan) { url -> openUrl(url) } }
    )
}

/**
 * Dropdown for switching teams. The button label is the selected team's name, or the select-team
 * placeholder when no team matches selectedTeamId or the name is blank.
 */
@Composable
private fun TeamSelector(teams: List<RemoteTeam>, selectedTeamId: String?, enabled: Boolean, palette: Palette, onSelect: (String) -> Unit) {
    val strings = CurrentStrings.state.current
    var expanded by remember { mutableStateOf(false) }
    val selected = teams.firstOrNull { it.id == selectedTeamId }?.name.orEmpty()
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(strings.teamStrings.selectedTeam, color = palette.muted, style = MaterialTheme.typography.labelMedium)
        Box {
            OutlinedButton(onClick = { expanded = true }, enabled = enabled) { Text(selected.ifBlank { strings.teamStrings.selectTeam }) }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // The menu is closed before onSelect runs, so it does not stay expanded while the
                // new selection loads.
                teams.forEach { team -> DropdownMenuItem(text = { Text(team.name) }, onClick = { expanded = false; onSelect(team.id) }) }
            }
        }
    }
}

/**
 * Empty-state content with create and accept-invite buttons. Pricing rows and the owner-free note
 * appear only when at least one plan has been loaded.
 */
@Composable
private fun EmptyTeamContent(palette: Palette, plans: List<RemoteSubscriptionPlan>, onCreate: () -> Unit, onAcceptInvite: () -> Unit) {
    val strings = CurrentStrings.state.current
    Text(strings.teamStrings.noTeamYet, color = palette.muted)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onCreate, modifier = Modifier.handCursor()) {
            Icon(Icons.Filled.Groups, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.teamStrings.createTeam)
        }
        OutlinedButton(onAcceptInvite, modifier = Modifier.handCursor()) {
            Icon(Icons.Filled.VpnKey, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.teamStrings.acceptInvite)
        }
    }
    if (plans.isNotEmpty()) {
        Spacer(Modifier.height(6.dp))
        Text(strings.teamStrings.pricing, color = palette.text, fontWeight = FontWeight.SemiBold)
        plans.forEach { TeamPlanPriceRow(it, palette) }
        Text(strings.teamStrings.teamOwnerFreePerMember, color = palette.muted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun TeamPlanPriceRow(plan: RemoteSubscriptionPlan, palette: Palette) {
    val strings = CurrentStrings.state.current
    // Only Cadence.Monthly is treated as monthly, and every other cadence gets the annual labels.
    val title = if (plan.cadence == Cadence.Monthly) strings.teamStrings.monthlyBilling else strings.teamStrings.annualBilling
    val period = if (plan.cadence == Cadence.Monthly) strings.teamStrings.monthly else strings.teamStrings.annual
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = palette.surface,
        border = BorderStroke(1.dp, palette.border)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(title, color = palette.text, fontWeight = FontWeight.Medium)
                Text(strings.teamStrings.perAdditionalMember, color = palette.muted, style = MaterialTheme.typography.bodySmall)
            }
            // Cents become euros with two decimals, so 499 becomes €4.99. String.format uses the
            // JVM default locale, so the decimal separator may be a comma.
            Text("€${"%.2f".format(plan.pricePerSeatCents / 100.0)} $period", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Three equal-width tiles for purchased, used and available seats, with only the available tile
 * highlighted.
 */
@Composable
private fun SeatUsageSummary(purchased: Int, used: Int, available: Int, palette: Palette) {
    val strings = CurrentStrings.state.current
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        SeatMetric(strings.teamStrings.seatsPurchased, purchased, palette, Modifier.weight(1f))
        SeatMetric(strings.teamStrings.seatsUsed, used, palette, Modifier.weight(1f))
        SeatMetric(strings.teamStrings.seatsAvailable, available, palette, Modifier.weight(1f), true)
    }
}

/**
 * With highlight on, the tile uses the theme's primary colour at 12 percent alpha for the fill and
 * 28 percent for the border, and the value takes the primary colour. Otherwise it uses the palette
 * surface and border.
 */
@Composable
private fun SeatMetric(label: String, value: Int, palette: Palette, modifier: Modifier, highlight: Boolean = false) {
    val accent = MaterialTheme.colorScheme.primary
    Column(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (highlight) accent.copy(alpha = 0.12f) else palette.surface)
            .border(BorderStroke(1.dp, if (highlight) accent.copy(alpha = 0.28f) else palette.border), RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value.toString(), color = if (highlight) accent else palette.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(label, color = palette.muted, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Lists the team name, plan, member count and each member with a role label, then seat usage, then
 * pending invites. purchasedSeats is the activeSeats value computed by the caller.
 */
@Composable
private fun TeamSummary(palette: Palette, teamName: String, plan: String, memberCount: Int?, ownerUserId: String?, members: List<RemoteTeamMember>, purchasedSeats: Int?, pendingInvites: List<String>) {
    val strings = CurrentStrings.state.current
    SettingsRow(strings.teamStrings.teamName, teamName.ifBlank { "—" }, palette)
    SettingsRow(strings.planLabel, plan, palette)
    SettingsRow(strings.membersLabel, memberCount?.toString() ?: strings.unknown, palette)
    if (members.isNotEmpty()) {
        Text(strings.teamStrings.allMembers, color = palette.text, fontWeight = FontWeight.SemiBold)
    }
    members.forEach { member ->
        val roleLabel = if (member.id == ownerUserId) strings.teamStrings.owner else strings.teamStrings.member
        // Members with a blank display name are shown by email instead.
        SettingsRow(roleLabel, member.displayName.ifBlank { member.email }, palette)
    }
    // The seat summary is skipped entirely when no seat count could be derived.
    purchasedSeats?.let { purchased ->
        val used = ((memberCount ?: 1) - 1).coerceAtLeast(0)
        // Pending invites count as reserved seats. Example: 5 purchased, 4 members and 1 pending
        // invite give used 3 and available 1. Oversubscription is clamped to 0 instead of going
        // negative.
        SeatUsageSummary(purchased, used, (purchased - used - pendingInvites.size).coerceAtLeast(0), palette)
    }
    // Shows the invite count, or the no-invites text when the count is 0.
    SettingsRow(strings.pendingInvitesLabel, pendingInvites.size.takeIf { it > 0 }?.toString() ?: strings.noInvites, palette)
    pendingInvites.forEach { email -> PendingInviteRow(email, palette) }
}

@Composable
private fun PendingInviteRow(email: String, palette: Palette) {
    val strings = CurrentStrings.state.current
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(palette.surface)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(email, color = palette.text, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 2)
        Surface(
            shape = RoundedCornerShape(999.dp),
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.24f))
        ) {
            Text(
                strings.teamStrings.invitePending,
                modifier = Modifier.padding(horizontal = 9.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Row of team actions for a loaded team. All four controls share one enabled flag, which also
 * switches the hand cursor.
 */
@Composable
private fun TeamActions(enabled: Boolean, onInvite: () -> Unit, onSubscription: () -> Unit, onRefresh: () -> Unit, onAcceptInvite: () -> Unit) {
    val strings = CurrentStrings.state.current
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onInvite, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Icon(Icons.Filled.PersonAdd, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.inviteMember)
        }
        OutlinedButton(onClick = onAcceptInvite, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Icon(Icons.Filled.VpnKey, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.teamStrings.acceptInvite)
        }
        OutlinedButton(onClick = onSubscription, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Icon(Icons.Filled.Payment, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(strings.manageSubscription)
        }
        IconButton(onClick = onRefresh, modifier = Modifier.handCursor(enabled), enabled = enabled) {
            Icon(Icons.Filled.Refresh, contentDescription = strings.teamStrings.refreshSubscription)
        }
    }
}

/**
 * Does nothing when the platform has no desktop integration or cannot browse, so checkout then
 * gives no visible result.
 */
private fun openUrl(url: String) {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI(url))
    }
}
