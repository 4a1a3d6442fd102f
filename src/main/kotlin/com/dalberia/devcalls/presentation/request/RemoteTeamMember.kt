/*
 * Serializable team member, with an id, an email and a display name all required.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RemoteTeamMember(
    val id: String,
    val email: String,
    val displayName: String
)
