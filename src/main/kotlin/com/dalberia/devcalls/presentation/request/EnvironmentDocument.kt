/*
 * Serializable list of request environments plus the selected environment's id.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class EnvironmentDocument(
    val environments: List<RequestEnvironment>,
    val selectedEnvironmentId: String,
)
