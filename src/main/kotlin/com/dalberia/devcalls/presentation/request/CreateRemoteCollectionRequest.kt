/*
 * Serializable request body naming a collection, with its definition passed as a JSON string.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateRemoteCollectionRequest(
    val name: String,
    val definitionJson: String,
) {
    companion object
}
