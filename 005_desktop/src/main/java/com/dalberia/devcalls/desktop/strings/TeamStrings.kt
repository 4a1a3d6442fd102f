package com.dalberia.devcalls.desktop.strings

/**
 * Holds every team-screen label as a plain value, so one instance covers one language. All
 * properties are required, with no defaults, so adding a field breaks every construction site
 * until each language supplies its text. The price suffixes pair with the monthly and annual
 * billing labels.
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
) {
    // Names the screens read.
    val signInRequired: String get() = signInToCreateTeam
    val selectTeamLabel: String get() = selectedTeam
    val selectTeamPlaceholder: String get() = selectTeam
    val noTeamTitle: String get() = noTeamYet
    val plansTitle: String get() = pricing
    val plansNote: String get() = teamOwnerFreePerMember
    val planPriceNote: String get() = perAdditionalMember
    val monthlyDesc: String get() = monthlyBilling
    val yearlyDesc: String get() = annualBilling
    val monthlyName: String get() = monthly
    val yearlyName: String get() = annual
    val membersTitle: String get() = allMembers
    val pending: String get() = invitePending
    val refresh: String get() = refreshSubscription
    val dialogTitle: String get() = teamSubscription
    val dialogMessage: String get() = chooseBillingFrequency
    val noPlans: String get() = plansUnavailable
    val footnote: String get() = teamOwnerFreePerSeat
    val checkoutButton: String get() = continueToStripe
    val requiredNotice: String get() = subscriptionRequiredToInvite
    val monthlyDescription: String get() = monthlyBilling
    val yearlyDescription: String get() = annualBilling
    val monthlyTerm: String get() = perMonthSuffix
    val yearlyTerm: String get() = perYearSuffix
}
