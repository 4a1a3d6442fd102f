/*
 * Serializable request holding only a definition string, left as raw text.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateRemoteEnvironmentsRequest(
    val definitionJson: String,
)
