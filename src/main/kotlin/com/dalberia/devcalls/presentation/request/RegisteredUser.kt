/*
 * Serializable record of a user's id, email and display name, nested in RegisteredSession.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisteredUser(
    val id: String,
    val email: String,
    val displayName: String,
)
