/*
 * Serializable request body carrying a reset token and the new password to set.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPasswordResetAccountRequest(
    val token: String,
    val newPassword: String,
) {
    companion object
}
