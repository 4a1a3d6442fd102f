/*
 * Holds one immutable snapshot of the request editor, with responses, errors, sending and dirty
 * flags kept in separate maps and sets keyed by request id. The query methods resolve these
 * through selectedRequestId.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod

/**
 * The default selected collection and environment ids equal the ids of the single default entries,
 * so a fresh state starts with both selected.
 */
data class RequestEditorState(
    val requests: List<ApiRequest> = emptyList(),
    val collections: List<RequestCollection> = listOf(
        RequestCollection("d078f8d1-d12d-4d08-a5b2-78024f26083a", "Default")
    ),
    val folders: List<RequestFolder> = emptyList(),
    val environments: List<RequestEnvironment> = listOf(
        RequestEnvironment("environment-default", "Development")
    ),
    val activeWorkspaceSection: RequestSection = RequestSection.Collections,
    val selectedCollectionId: String = "d078f8d1-d12d-4d08-a5b2-78024f26083a",
    val selectedEnvironmentId: String = "environment-default",
    val selectedRequestId: String? = null,
    val openRequestIds: List<String> = emptyList(),
    val dirtyRequestIds: Set<String> = emptySet(),
    val responsesByRequestId: Map<String, ApiResponse> = emptyMap(),
    val responseErrorsByRequestId: Map<String, String> = emptyMap(),
    val sendingRequestIds: Set<String> = emptySet(),
    val userProfile: AuthSession = AuthSession(),
    val teamWorkspace: TeamUiState = TeamUiState(),
    val consoleEntries: List<String> = emptyList(),
    val generatedSwagger: String? = null,
    val importError: String? = null,
    val webSocket: WebSocketState = WebSocketState()
) {

    /**
     * Null when nothing is selected or the selected id no longer matches any request.
     */
    fun findSelectedRequest(): ApiRequest? = requests.firstOrNull { it.id == selectedRequestId }

    fun getSelectedResponse(): ApiResponse? = selectedRequestId?.let { responsesByRequestId[it] }

    fun getSelectedResponseError(): String? = selectedRequestId?.let { responseErrorsByRequestId[it] }

    /**
     * False when selectedRequestId is null, since the set holds only non-null ids.
     */
    fun isRequestSending(): Boolean = selectedRequestId in sendingRequestIds

    /**
     * Keeps the order of openRequestIds and drops ids whose request is gone.
     */
    fun getOpenRequests(): List<ApiRequest> = openRequestIds.mapNotNull { requestId ->
        requests.firstOrNull { it.id == requestId }
    }

    fun isDirty(requestId: String): Boolean = requestId in dirtyRequestIds

    /**
     * Falls back to GET when findSelectedRequest yields null.
     */
    fun getSelectedMethod(): HttpMethod = findSelectedRequest()?.method ?: HttpMethod.GET

    /**
     * Returns the selected request's bodyType, or NONE with no selection.
     */
    fun getSelectedAuthType(): BodyType = findSelectedRequest()?.bodyType ?: BodyType.NONE
}
