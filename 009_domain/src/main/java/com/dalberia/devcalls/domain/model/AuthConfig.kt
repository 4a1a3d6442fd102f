/*
 * Models the closed set of authentication choices as a sealed, serializable hierarchy, so callers
 * can match every variant exhaustively.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed interface AuthConfig {
    /**
     * As a data object, None has one instance and its toString is its name.
     */
    @Serializable data object None : AuthConfig

    @Serializable
    data class Basic(
        val username: String,
        val password: String,
    ) : AuthConfig

    @Serializable
    data class Bearer(
        val token: String,
    ) : AuthConfig

    @Serializable
    data class ApiKey(
        val key: String,
        val value: String,
        val location: ApiKeyLocation,
    ) : AuthConfig
}
