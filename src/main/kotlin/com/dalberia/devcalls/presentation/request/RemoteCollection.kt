/*
 * Serializable collection record with id and name; definitionJson and teamId are optional and
 * become null when absent.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RemoteCollection(
    val id: String,
    val name: String,
    val definitionJson: String? = null,
    val teamId: String? = null,
)
