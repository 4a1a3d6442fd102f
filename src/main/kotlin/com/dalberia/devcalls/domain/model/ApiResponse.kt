package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

/**
 * Holds the result of a completed HTTP request.
 */
@Serializable
data class ApiResponse(
    val statusCode: Int,
    val statusText: String,
    val headers: List<KeyValueEntry>,
    val cookies: List<KeyValueEntry>,
    val body: String,
    val elapsedMillis: Long,
    val sizeBytes: Long,
    val bodyBase64: String? = null,
)
