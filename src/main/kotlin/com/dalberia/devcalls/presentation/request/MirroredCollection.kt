/*
 * Serializable record pairing a request collection with its JSON definition and a pending-sync
 * flag that defaults to false.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class MirroredCollection(
    val collection: RequestCollection,
    val definitionJson: String,
    val pendingSync: Boolean = false
)
