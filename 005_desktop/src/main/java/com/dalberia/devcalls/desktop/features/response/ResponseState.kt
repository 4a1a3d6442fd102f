/*
 * Represents a response as either still loading or ready, where a ready response may have no root
 * node.
 */
package com.dalberia.devcalls.desktop.features.response

internal sealed interface ResponseState {
    data object Loading : ResponseState

    data class Ready(val root: StructuredNode?) : ResponseState
}
