/*
 * Serializable team invitation for one email, with a text status and an expiry in epoch seconds.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RemoteTeamInvite(
    val id: String,
    val teamId: String,
    val email: String,
    val status: String,
    val expiresAtEpochSeconds: Long
)
