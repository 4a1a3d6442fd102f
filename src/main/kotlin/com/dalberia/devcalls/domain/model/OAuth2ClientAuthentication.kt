/*
 * Serializable enum of two OAuth2 client authentication modes, serialized by constant name.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class OAuth2ClientAuthentication {
    BasicHeader,
    Body,
}
