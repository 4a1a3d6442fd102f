/*
 * Holds the request editor's screen state as one immutable value. Per-request data such as
 * responses, errors, sending flags and dirty flags is kept in maps and sets keyed by request id.
 * The derived properties resolve those against selectedRequestId, so they change whenever the
 * selection or the keyed data changes.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod

/**
 * The default selectedCollectionId and selectedEnvironmentId equal the ids of the default
 * collection and environment, so a fresh state selects entries that exist. Change each pair
 * together.
 */
data class RequestEditorState(
    val requests: List<ApiRequest> = emptyList(),
    val collections: List<RequestCollection> = listOf(RequestCollection("d078f8d1-d12d-4d08-a5b2-78024f26083a", "Default")),
    val folders: List<RequestFolder> = emptyList(),
    val environments: List<RequestEnvironment> = listOf(RequestEnvironment("environment-default", "Development")),
    val activeWorkspaceSection: RequestSection = RequestSection.Collections,
    val selectedCollectionId: String = "d078f8d1-d12d-4d08-a5b2-78024f26083a",
    val selectedEnvironmentId: String = "environment-default",
    val selectedRequestId: String? = null,
    val openRequestIds: List<String> = emptyList(),
    val dirtyRequestIds: Set<String> = emptySet(),
    val responsesByRequestId: Map<String, ApiResponse> = emptyMap(),
    val responseErrorsByRequestId: Map<String, String> = emptyMap(),
    val sendingRequestIds: Set<String> = emptySet(),
    val userProfile: UserProfileState = UserProfileState(),
    val teamWorkspace: TeamWorkspaceState = TeamWorkspaceState(),
    val consoleEntries: List<String> = emptyList(),
    val history: List<HistoryEntry> = emptyList(),
    val oauth2Tokens: Map<String, OAuth2Token> = emptyMap(),
    val oauth2FetchingKeys: Set<String> = emptySet(),
    val oauth2Errors: Map<String, String> = emptyMap(),
    val generatedSwagger: String? = null,
    val importError: String? = null,
    val webSocket: WebSocketState = WebSocketState(),
) {
    val selectedResponse: ApiResponse?
        get() = selectedRequestId?.let { responsesByRequestId[it] }

    val selectedResponseError: String?
        get() = selectedRequestId?.let { responseErrorsByRequestId[it] }

    /**
     * With no selection the let yields null, and comparing with true turns that into false.
     */
    val isSelectedRequestSending: Boolean
        get() = selectedRequestId?.let { it in sendingRequestIds } == true

    /**
     * Keeps the tab order of openRequestIds and silently drops ids with no matching request; ids
     * [a, x] with only request a gives [a].
     */
    val openRequests: List<ApiRequest>
        get() = openRequestIds.mapNotNull { id -> requests.firstOrNull { it.id == id } }

    /**
     * Falls back to GET when nothing is selected or the selected id matches no request.
     */
    val selectedMethod: HttpMethod
        get() = findSelectedRequest()?.method ?: HttpMethod.GET

    val selectedBodyType: BodyType
        get() = findSelectedRequest()?.bodyKind ?: BodyType.None

    fun isRequestDirty(requestId: String): Boolean = requestId in dirtyRequestIds

    /**
     * With duplicate ids, the first matching request in list order wins.
     */
    fun findSelectedRequest(): ApiRequest? = requests.firstOrNull { it.id == selectedRequestId }

    // The names the other callers and the screens read (the left-out 011 copy of this state).
    val selectedRequest: ApiRequest?
        get() = findSelectedRequest()

    /**
     * Alias that gives the same result as isSelectedRequestSending.
     */
    val isSending: Boolean
        get() = isSelectedRequestSending

    fun isDirty(requestId: String): Boolean = isRequestDirty(requestId)

}
