/*
 * Holds API requests in memory as one list inside a state flow that observers collect. The mutex
 * serializes saves and deletes, so each one reads the current list and swaps in a new one without
 * losing another write's change.
 */
package com.dalberia.devcalls.requests.store

import com.dalberia.devcalls.domain.repository.RequestRepository
import com.dalberia.devcalls.domain.model.ApiRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ApiRequestStore(initialRequests: List<ApiRequest> = emptyList()) : RequestRepository {

    private val mutex = Mutex()
    private val requests = MutableStateFlow(initialRequests)

    override fun observeRequests(): Flow<List<ApiRequest>> = requests.asStateFlow()

    // Replaces the stored request with the same id, or appends it if none matches.
    override suspend fun saveRequest(request: ApiRequest) {
        mutex.withLock {
            val current = requests.value
            // If several stored requests share the id, each is replaced and list order is kept.
            val updated = if (current.any { it.id == request.id }) {
                current.map { if (it.id == request.id) request else it }
            } else {
                current + request
            }
            requests.value = updated
        }
    }

    override suspend fun deleteRequest(requestId: String) {
        mutex.withLock {
            // An unknown id yields an equal list, which the state flow does not re-emit.
            requests.value = requests.value.filter { it.id != requestId }
        }
    }
}
