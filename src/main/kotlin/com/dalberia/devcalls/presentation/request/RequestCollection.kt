/*
 * Serializable request collection; teamId is optional, so input that lacks it decodes as null.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestCollection(
    val id: String,
    val name: String,
    val teamId: String? = null,
) {
    companion object
}
