/*
 * Small definitions the response viewer uses: an error flag on editor state, a slot for a pending
 * copy action, a shortcut alias, and a release that clears a handler by identity.
 */
package com.dalberia.devcalls.desktop.features.response

import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.presentation.request.RequestEditorState

// The names the response viewer calls, joined to the definitions that do the work.

val RequestEditorState.isError: Boolean get() = selectedResponseError != null

/** The copy action waiting to run; ClearPendingCopyOnDispose clears its own. */
object PendingClipboardHolder {
    var action: (() -> Unit)? = null
}

/** Cmd/Ctrl+F runs the handler the response viewer registers (PendingActionHolder.runCallback). */
typealias SearchShortcut = PendingActionHolder

/** Clears the handler only while it is still [handler], so a newer viewer keeps its own. */
fun PendingActionHolder.release(handler: () -> Unit) {
    // The comparison is by reference, so a different lambda with the same body is left in place.
    if (callback === handler) callback = null
}

fun ApiResponse.isPdf(): Boolean = isPdf(this)
