/*
 * Serializable request holding a name plus a definition kept as unparsed string.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateRemoteCollectionRequest(
    val name: String,
    val definitionJson: String,
)
