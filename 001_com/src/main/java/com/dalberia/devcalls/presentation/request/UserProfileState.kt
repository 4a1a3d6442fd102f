/*
 * Holds one snapshot of a user's profile and sign-in progress; every field has a default, so the
 * empty constructor gives an unauthenticated profile with no token or error.
 */
package com.dalberia.devcalls.presentation.request

data class UserProfileState(
    val displayName: String = "",
    val email: String = "",
    val isAuthenticated: Boolean = false,
    val isAuthenticating: Boolean = false,
    val authenticationError: String? = null,
    val authenticationMessage: String? = null,
    val socialLoginProvider: String? = null,
    val loginProviders: Set<String> = emptySet(),
    val token: String? = null,
)
