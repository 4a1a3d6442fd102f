/*
 * Serializable session pairing a token with a RegisteredUser; loginProviders is optional and
 * becomes an empty set when absent.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisteredSession(
    val token: String,
    val user: RegisteredUser,
    val loginProviders: Set<String> = emptySet(),
)
