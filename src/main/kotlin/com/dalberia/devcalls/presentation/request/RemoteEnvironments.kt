/*
 * Serializable request model pairing a user id with a definition carried as an unparsed JSON
 * string.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable data class RemoteEnvironments(
    val userId: String,
    val definitionJson: String,
)
