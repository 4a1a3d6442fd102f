/*
 * Serializable named environment; the variables list is optional on decode and defaults to empty
 * rather than null.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlinx.serialization.Serializable

@Serializable
data class RequestEnvironment(
    val id: String,
    val name: String,
    val variables: List<KeyValueEntry> = emptyList(),
) {
    companion object
}
