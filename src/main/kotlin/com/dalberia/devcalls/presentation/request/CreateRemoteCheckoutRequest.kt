/*
 * Serializable checkout request for a team, with a cadence and the success and cancel URLs.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateRemoteCheckoutRequest(
    val teamId: String,
    val cadence: Cadence,
    val seats: Int = 0,
    val successUrl: String,
    val cancelUrl: String,
) {
    companion object
}
