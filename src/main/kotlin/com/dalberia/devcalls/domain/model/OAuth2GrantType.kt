/*
 * Serializable enum of three OAuth2 grant types, serialized by constant name.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class OAuth2GrantType {
    AuthorizationCode,
    ClientCredentials,
    Password,
}
