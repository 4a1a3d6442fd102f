/*
 * Serializable record of a workspace's id, its name and a nullable active environment id.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Workspace(
    val id: String,
    val name: String,
    val activeEnvironmentId: String?
)
