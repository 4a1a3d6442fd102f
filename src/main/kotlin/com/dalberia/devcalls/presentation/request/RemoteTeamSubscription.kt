/*
 * Serializable record of one team subscription, tying a plan and seat count to a checkout URL and
 * a SubscriptionStatus.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RemoteTeamSubscription(
    val id: String,
    val teamId: String,
    val planId: String,
    val seats: Int,
    val stripeCheckoutUrl: String,
    val status: SubscriptionStatus,
) {
    companion object
}
