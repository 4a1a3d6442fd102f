/*
 * Serializable request body carrying the token for accepting a remote team invite.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class AcceptRemoteTeamInviteRequest(val token: String)
