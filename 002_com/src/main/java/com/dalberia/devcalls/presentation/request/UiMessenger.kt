/*
 * Top-level helpers that drive a RequestEditorViewModel: the selected request, cancellation and
 * team choice go through its pageLoader, while console history is changed by replacing the state
 * value with a copy.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest

fun submitCurrentRequest(viewModel: RequestEditorViewModel) {
    // Does nothing when no request is selected, because connect only runs inside let.
    viewModel.state.value.findSelectedRequest()?.let { request: ApiRequest ->
        viewModel.pageLoader.connect(request)
    }
}

fun cancelRequest(viewModel: RequestEditorViewModel) {
    viewModel.pageLoader.disconnect()
}

fun selectTeam(viewModel: RequestEditorViewModel, teamId: String) {
    viewModel.pageLoader.sendMessage(teamId)
}

// Keeps only the last 200 console entries.
fun addToHistory(viewModel: RequestEditorViewModel, entry: String) {
    viewModel.state.value = viewModel.state.value.copy(
        consoleEntries = (viewModel.state.value.consoleEntries + entry).takeLast(200)
    )
}

fun clearHistory(viewModel: RequestEditorViewModel) {
    viewModel.state.value = viewModel.state.value.copy(consoleEntries = emptyList())
}
