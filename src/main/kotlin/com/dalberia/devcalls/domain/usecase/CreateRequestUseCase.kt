/*
 * Builds a new GET request with empty headers, parameters, auth, body and text fields, saves it
 * through the repository, and returns that same object.
 */
package com.dalberia.devcalls.domain.usecase

import com.dalberia.devcalls.domain.repository.RequestRepository
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestBodyKind
import com.dalberia.devcalls.domain.model.RequestProtocol

/**
 * Creates a blank [ApiRequest] with the given name and immediately persists it.
 */
class CreateRequestUseCase(private val repository: RequestRepository) {
    /**
     * The caller supplies the id rather than it being generated here, and protocol defaults to
     * HTTP.
     */
    suspend fun create(
        id: String,
        name: String,
        url: String,
        protocol: RequestProtocol = RequestProtocol.HTTP
    ): ApiRequest {
        // Constructor arguments are passed in declaration order.
        val request = ApiRequest(
            id,
            name,
            "",
            HttpMethod.GET,
            url,
            emptyList(),
            emptyList(),
            AuthConfig.None,
            RequestBodyKind.None,
            "",
            "",
            "",
            emptyList(),
            emptyList(),
            null,
            null,
            protocol,
        )
        // Saving comes before the return, so a caller only gets the request after the repository
        // call completes; if saving throws, nothing is returned.
        repository.saveRequest(request)
        return request
    }
}
