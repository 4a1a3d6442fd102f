/*
 * Serializable payload whose only field is the teamId string.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class ShareRemoteCollectionWithTeamRequest(val teamId: String)
