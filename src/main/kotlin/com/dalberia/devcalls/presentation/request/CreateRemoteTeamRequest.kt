/*
 * Serializable request body holding only the name of the team to create.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateRemoteTeamRequest(
    val name: String,
) {
    companion object
}
