/*
 * Serializable team model; because memberUserIds has a default of an empty list, decoded input may
 * omit that field.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable data class RemoteTeam(
    val id: String,
    val name: String,
    val ownerUserId: String,
    val memberUserIds: List<String> = emptyList(),
)
