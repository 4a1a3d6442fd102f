package com.dalberia.devcalls.desktop.features.workspace

import androidx.compose.runtime.MutableState
import com.dalberia.devcalls.presentation.request.RequestState

// Switches to the response tab once the request state holds a response.
private class AutoSelectResponse(
    private val state: RequestState,
    private val selectedTab: MutableState<WorkspaceTab>
) {
    /**
     * Only ever moves to the response tab; it never switches away, so an earlier manual choice
     * stays when no response exists.
     */
    suspend fun runSuspend() {
        if (state.hasResponse()) selectTab(selectedTab, WorkspaceTab.Response)
    }
}
