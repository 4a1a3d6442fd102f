/*
 * Holds the text shown for team features as one immutable value: creating and selecting a team,
 * email invites and invite codes, seat counts, and choosing monthly or annual subscription
 * billing.
 */
package com.dalberia.devcalls.desktop.strings

/**
 * Every property is a non-null String with no default, so each constructor call must supply all of
 * them; as a data class, two instances are equal when every string matches, and copy can replace
 * single entries.
 */
data class TeamStrings(
    val createTeam: String,
    val teamName: String,
    val teamNamePlaceholder: String,
    val sendInvite: String,
    val acceptInvite: String,
    val inviteCode: String,
    val emailPlaceholder: String,
    val enterInviteCode: String,
    val inviteToWorkspace: String,
    val createSharedWorkspace: String,
    val signInToCreateTeam: String,
    val selectedTeam: String,
    val selectTeam: String,
    val noTeamYet: String,
    val pricing: String,
    val teamOwnerFreePerMember: String,
    val teamOwnerFreePerSeat: String,
    val allMembers: String,
    val owner: String,
    val member: String,
    val perAdditionalMember: String,
    val seatsPurchased: String,
    val seatsUsed: String,
    val seatsAvailable: String,
    val invitePending: String,
    val refreshSubscription: String,
    val teamSubscription: String,
    val chooseBillingFrequency: String,
    val plansUnavailable: String,
    val continueToStripe: String,
    val subscriptionRequiredToInvite: String,
    val monthly: String,
    val annual: String,
    val monthlyBilling: String,
    val annualBilling: String,
    val perMonthSuffix: String,
    val perYearSuffix: String
)
