/*
 * Defines the closed set of authentication settings a request can carry, each variant holding only
 * the credentials its scheme needs. Because every variant is @Serializable under one sealed
 * parent, kotlinx.serialization can encode and decode any of them polymorphically as AuthConfig.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed interface AuthConfig {
    @Serializable
    data object None : AuthConfig

    @Serializable
    data class Basic(
        val username: String,
        val password: String,
    ) : AuthConfig

    @Serializable
    data class Bearer(val token: String) : AuthConfig

    @Serializable
    data class ApiKey(
        val key: String,
        val value: String,
        val location: ApiKeyLocation,
    ) : AuthConfig

    /**
     * Every field has a default, so OAuth2 can be built or decoded with no fields given, starting
     * as client credentials with PKCE on and a "Bearer" header prefix.
     */
    @Serializable
    data class OAuth2(
        val grantType: OAuth2GrantType = OAuth2GrantType.ClientCredentials,
        val accessTokenUrl: String = "",
        val authorizationUrl: String = "",
        val redirectUri: String = "",
        val clientId: String = "",
        val clientSecret: String = "",
        val scope: String = "",
        val audience: String = "",
        val username: String = "",
        val password: String = "",
        val clientAuthentication: OAuth2ClientAuthentication = OAuth2ClientAuthentication.BasicHeader,
        val usePkce: Boolean = true,
        val headerPrefix: String = "Bearer",
    ) : AuthConfig
}
