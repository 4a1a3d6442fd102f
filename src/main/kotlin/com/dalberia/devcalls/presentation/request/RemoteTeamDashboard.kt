/*
 * Serializable snapshot of a team with its subscription state, plan, members and pending invites.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

/**
 * Only team and memberCount have no defaults, so decoding requires them.
 */
@Serializable
data class RemoteTeamDashboard(
    val team: RemoteTeam,
    val subscription: RemoteTeamSubscription? = null,
    val subscriptions: List<RemoteTeamSubscription> = emptyList(),
    val plan: RemoteSubscriptionPlan? = null,
    val memberCount: Int,
    val members: List<RemoteTeamMember> = emptyList(),
    val pendingInvites: List<RemoteTeamInvite> = emptyList()
)
