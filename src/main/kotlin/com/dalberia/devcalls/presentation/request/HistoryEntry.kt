package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import kotlinx.serialization.Serializable

/**
 * A single call registered in the request history.
 *
 * The full [request] is stored together with an optional result summary.
 */
@Serializable
data class HistoryEntry(
    val id: String,
    val timestampMillis: Long,
    val request: ApiRequest,
    val environmentName: String? = null,
    val statusCode: Int? = null,
    val elapsedMillis: Long? = null,
    val sizeBytes: Long? = null,
    val error: String? = null,
) {
    /**
     * A call counts as successful only with no error and a status from 200 to 399, so redirects
     * pass while a missing status fails.
     */
    val isSuccessful: Boolean
        get() = error == null && statusCode != null && statusCode in 200..399
}
