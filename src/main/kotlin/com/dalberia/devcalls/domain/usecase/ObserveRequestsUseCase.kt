/*
 * Exposes the repository's request-list flow unchanged, so collectors get exactly the lists the
 * repository emits, with no filtering or sorting added.
 */
package com.dalberia.devcalls.domain.usecase

import com.dalberia.devcalls.domain.repository.RequestRepository
import com.dalberia.devcalls.domain.model.ApiRequest
import kotlinx.coroutines.flow.Flow

// ── Use cases ────────────────────────────────────────────────────────────────

class ObserveRequestsUseCase(private val repository: RequestRepository) {
    fun observe(): Flow<List<ApiRequest>> = repository.observeRequests()
}
