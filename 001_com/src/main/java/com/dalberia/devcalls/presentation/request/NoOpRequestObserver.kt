/*
 * Supplies a listener whose submit, cancel and failure callbacks all do nothing, for places that
 * need a listener but no reaction.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest

/** Listener that ignores every request event. */
object NoOpRequestObserver : ApiRequestListener {
    override fun onRequestSubmitted(request: ApiRequest) {}
    override fun onRequestCancelled(request: ApiRequest) {}
    override fun onRequestFailed(request: ApiRequest, error: Throwable) {}
}
