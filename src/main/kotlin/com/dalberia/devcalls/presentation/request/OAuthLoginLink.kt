/*
 * Serializable value carrying an OAuth provider name, a login URL and a state string.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class OAuthLoginLink(
    val provider: String,
    val url: String,
    val state: String
)
