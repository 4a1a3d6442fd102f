/*
 * Serializable pairing of a RequestCollection with its definition stored as JSON text.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class CachedCollection(
    val collection: RequestCollection,
    val definitionJson: String,
)
