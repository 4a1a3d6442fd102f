/*
 * Serializable choice between two places for an API key: Header or Query.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class ApiKeyLocation {
    Header,
    Query
}
