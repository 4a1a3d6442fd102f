/*
 * Request body carrying the email address for a password reset.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class PasswordResetAccountRequest(
    val email: String,
)
