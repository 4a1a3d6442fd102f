/*
 * Serializable request body holding the email of the remote team member to invite.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class InviteRemoteTeamMemberRequest(
    val email: String,
)
