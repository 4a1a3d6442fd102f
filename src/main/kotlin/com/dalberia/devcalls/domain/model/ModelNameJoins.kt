/*
 * Gives three model types the names the presentation layer uses. They are aliases, so values pass
 * between the layers without conversion.
 */
package com.dalberia.devcalls.domain.model

// The presentation layer names some model types otherwise; the constants are the model's.
typealias BodyType = RequestBodyKind
typealias OAuth2FlowType = OAuth2GrantType
typealias ClientAuthMethod = OAuth2ClientAuthentication
