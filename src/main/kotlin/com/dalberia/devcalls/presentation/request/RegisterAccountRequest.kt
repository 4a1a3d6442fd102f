/*
 * Serializable payload holding the email, password and display name for registration.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisterAccountRequest(
    val email: String,
    val password: String,
    val displayName: String,
)
