/*
 * Passes a delete by id straight to the repository, adding no checks.
 */
package com.dalberia.devcalls.domain.usecase

import com.dalberia.devcalls.domain.repository.RequestRepository

class DeleteRequestUseCase(private val repository: RequestRepository) {
    suspend fun execute(id: String) = repository.deleteRequest(id)
}
