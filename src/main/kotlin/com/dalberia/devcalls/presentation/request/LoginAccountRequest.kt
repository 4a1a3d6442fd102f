/*
 * Holds an email and password as a serializable data class.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class LoginAccountRequest(
    val email: String,
    val password: String
) {
    companion object
}
