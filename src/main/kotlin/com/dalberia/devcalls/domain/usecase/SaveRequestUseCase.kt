/*
 * Rejects a request with a blank name or URL before handing it to the repository.
 */
package com.dalberia.devcalls.domain.usecase

import com.dalberia.devcalls.domain.repository.RequestRepository
import com.dalberia.devcalls.domain.model.ApiRequest

/**
 * Persists a request after validating minimum required fields.
 */
class SaveRequestUseCase(private val repository: RequestRepository) {
    suspend fun execute(request: ApiRequest) {
        // require throws IllegalArgumentException, so a name of only spaces stops here and
        // saveRequest is never called.
        require(request.name.isNotBlank()) { "Request name cannot be blank." }
        require(request.url.isNotBlank()) { "Request URL cannot be blank." }
        repository.saveRequest(request)
    }
}
