package com.dalberia.devcalls.presentation.request

// Profile, sign-in, team and subscription screens (005 auth/ and team/, 006 pages/profile,
// 005 components/dialogs): the names they read, joined to the one definition each.

// Team state, dashboard and plans as the team page and the subscription dialog read them.
val TeamWorkspaceState.plans: List<RemoteSubscriptionPlan> get() = subscriptionPlans
val TeamWorkspaceState.notice: String? get() = message
val RemoteSubscriptionPlan.type: Cadence get() = cadence
val RemoteSubscriptionPlan.priceCents: Long get() = pricePerSeatCents
val RemoteTeam.ownerId: String get() = ownerUserId
val RemoteTeamMember.userId: String get() = id
val RemoteTeamMember.name: String get() = displayName
val RemoteTeamDashboard.invites: List<RemoteTeamInvite> get() = pendingInvites
val SubscriptionStatus.isActive: Boolean get() = isActive()
