package com.dalberia.devcalls.presentation.request

// Profile, sign-in, team and subscription screens (desktop auth/, team/, pages/profile and
// components/dialogs): the names they read, joined to the one definition each.

// Team state, dashboard and plans as the team page and the subscription dialog read them.
val SubscriptionStatus.isActive: Boolean get() = isActive()
