/*
 * Holds the request editor screen as one immutable snapshot: requests, collections, folders and
 * environments, plus maps and sets keyed by request id. The computed properties look up the
 * selected id again on every read, so changes are made by copying the state with new values.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.AuthType
import com.dalberia.devcalls.domain.model.RequestBodyType

/**
 * Each default list holds one entry whose id equals the matching default selected id, so a fresh
 * state always points at an existing collection and environment.
 */
data class RequestEditorState(
    val requests: List<ApiRequest> = emptyList(),
    val collections: List<RequestCollection> = listOf(
        RequestCollection(id = DEFAULT_COLLECTION_ID, name = "Default"),
    ),
    val folders: List<RequestFolder> = emptyList(),
    val environments: List<RequestEnvironment> = listOf(
        RequestEnvironment(id = DEFAULT_ENVIRONMENT_ID, name = "Development"),
    ),
    val activeWorkspaceSection: WorkspaceSection = WorkspaceSection.Collections,
    val selectedCollectionId: String = DEFAULT_COLLECTION_ID,
    val selectedEnvironmentId: String = DEFAULT_ENVIRONMENT_ID,
    val selectedRequestId: String? = null,
    val openRequestIds: List<String> = emptyList(),
    val dirtyRequestIds: Set<String> = emptySet(),
    val responsesByRequestId: Map<String, ApiResponse> = emptyMap(),
    val responseErrorsByRequestId: Map<String, String> = emptyMap(),
    val sendingRequestIds: Set<String> = emptySet(),
    val userProfile: UserProfile = UserProfile(),
    val teamWorkspace: TeamWorkspace = TeamWorkspace(),
    val consoleEntries: List<String> = emptyList(),
    val generatedSwagger: String? = null,
    val importError: String? = null,
    val webSocket: WebSocketState = WebSocketState(),
) {
    /**
     * Null when nothing is selected or the selected id matches no request.
     */
    val selectedRequest: ApiRequest?
        get() = requests.firstOrNull { it.id == selectedRequestId }

    val selectedResponse: ApiResponse?
        get() = selectedRequestId?.let { responsesByRequestId[it] }

    val selectedResponseError: String?
        get() = selectedRequestId?.let { responseErrorsByRequestId[it] }

    /**
     * False whenever nothing is selected, since the set holds only non-null ids.
     */
    val isSending: Boolean
        get() = selectedRequestId in sendingRequestIds

    /**
     * Keeps the order of openRequestIds and drops ids with no matching request, so ids [a, x] with
     * only a present yield [a].
     */
    val openRequests: List<ApiRequest>
        get() = openRequestIds.mapNotNull { requestId ->
            requests.firstOrNull { it.id == requestId }
        }

    /**
     * Falls back to None when no request is selected, and the next getter does the same.
     */
    val selectedRequestBodyType: RequestBodyType
        get() = selectedRequest?.bodyType ?: RequestBodyType.None

    val selectedRequestAuthType: AuthType
        get() = selectedRequest?.authType ?: AuthType.None

    fun isDirty(requestId: String): Boolean = requestId in dirtyRequestIds

    private companion object {
        const val DEFAULT_COLLECTION_ID = "d078f8d1-d12d-4d08-a5b2-78024f26083a"
        const val DEFAULT_ENVIRONMENT_ID = "environment-default"
    }
}
