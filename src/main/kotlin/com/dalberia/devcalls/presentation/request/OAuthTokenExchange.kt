/*
 * Serializable payload pairing an authorization code with its state and PKCE code verifier.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class OAuthTokenExchange(
    val state: String,
    val code: String,
    val codeVerifier: String,
)
