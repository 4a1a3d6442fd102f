package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest

/**
 * Receives lifecycle callbacks for an [ApiRequest].
 */
interface ApiRequestListener {
    /**
     * Called when the request has been submitted.
     */
    fun onRequestSubmitted(request: ApiRequest)

    /**
     * Called when the request has been cancelled.
     */
    fun onRequestCancelled(request: ApiRequest)

    /**
     * Called when the request failed with [error].
     */
    fun onRequestFailed(
        request: ApiRequest,
        error: Throwable,
    )
}
