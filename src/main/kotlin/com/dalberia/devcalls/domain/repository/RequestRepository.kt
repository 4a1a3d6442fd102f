/*
 * Declares the storage contract for requests: a flow of the full request list, plus suspending
 * save and delete by id.
 */
package com.dalberia.devcalls.domain.repository

import com.dalberia.devcalls.domain.model.ApiRequest
import kotlinx.coroutines.flow.Flow

// ── Repository interface ─────────────────────────────────────────────────────
interface RequestRepository {
    fun observeRequests(): Flow<List<ApiRequest>>
    suspend fun saveRequest(request: ApiRequest)
    suspend fun deleteRequest(id: String)
}
