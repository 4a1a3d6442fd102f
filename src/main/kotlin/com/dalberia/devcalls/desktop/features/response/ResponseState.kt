package com.dalberia.devcalls.desktop.features.response

import androidx.compose.ui.graphics.ImageBitmap

/**
 * State of the rendered PDF pages: loading, ready with its pages, or failed with a message.
 */
sealed interface ResponseState {
    /**
     * Pages are only reachable in this state, so callers must match Ready before drawing them.
     */
    data class Ready(val pages: List<ImageBitmap>) : ResponseState

    data class ErrorState(val message: String) : ResponseState
    data object Loading : ResponseState
}
