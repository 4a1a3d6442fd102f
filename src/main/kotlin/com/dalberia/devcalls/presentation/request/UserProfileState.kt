/*
 * Immutable holder of a user's profile and sign-in status whose fields all default to empty, false
 * or null, so a signed-out state needs no arguments.
 */
package com.dalberia.devcalls.presentation.request

/** Snapshot de autenticación del perfil de usuario. */
data class UserProfileState(
    val displayName: String = "",
    val email: String = "",
    val isSignedIn: Boolean = false,
    val isAuthenticating: Boolean = false,
    val authenticationError: String? = null,
    val authenticationMessage: String? = null,
    val socialLoginProvider: String? = null,
    val loginProviders: Set<String> = emptySet(),
    val token: String? = null,
) {
    /**
     * Derived only from isSignedIn, so it ignores isAuthenticating and whether token is null.
     */
    val isAuthenticated: Boolean get() = isSignedIn
}
