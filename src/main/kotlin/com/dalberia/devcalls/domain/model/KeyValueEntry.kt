package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

/**
 * Omitted description and enabled fields decode to an empty string and true.
 */
@Serializable
data class KeyValueEntry(
    val id: String,
    val key: String,
    val value: String,
    val description: String = "",
    val enabled: Boolean = true,
    /** A secret value is kept out of uploads and masked in logs. */
    val secret: Boolean = false,
)
