/*
 * Serializable workspace record; activeEnvironmentId has no default, so decoded JSON must include
 * it, even as null.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Workspace(
    val id: String,
    val name: String,
    val activeEnvironmentId: String?,
)
