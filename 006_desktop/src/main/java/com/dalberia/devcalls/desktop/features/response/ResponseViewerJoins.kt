package com.dalberia.devcalls.desktop.features.response

import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.presentation.request.RequestEditorState

// The names the response viewer calls, joined to the definitions that do the work.

/** The selected request's response. */
val RequestEditorState.response: ApiResponse? get() = selectedResponse

/** The failure of the selected request's last send, shown in place of the body. */
val RequestEditorState.query: String? get() = selectedResponseError

val RequestEditorState.isError: Boolean get() = selectedResponseError != null

val RequestEditorState.isLoading: Boolean get() = isSending

val RequestEditorState.console: List<String> get() = consoleEntries

/** The copy action waiting to run; ClearPendingCopyOnDispose clears its own. */
object PendingClipboardHolder {
    var action: (() -> Unit)? = null
}

/** Cmd/Ctrl+F runs the handler the response viewer registers (PendingActionHolder.runCallback). */
typealias SearchShortcut = PendingActionHolder

fun PendingActionHolder.setHandler(handler: (() -> Unit)?) {
    callback = handler
}

/** Clears the handler only while it is still [handler], so a newer viewer keeps its own. */
fun PendingActionHolder.release(handler: () -> Unit) {
    if (callback === handler) callback = null
}

fun ApiResponse.isPdf(): Boolean = isPdf(this)
