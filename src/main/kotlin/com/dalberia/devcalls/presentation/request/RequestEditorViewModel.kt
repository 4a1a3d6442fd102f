/*
 * Holds the request editor's screen state in one MutableStateFlow that several coroutines on the
 * view model's scope feed. When the view model is built, two collectors copy the WebSocket and
 * team workspace states into that flow. A third collector merges each list of stored requests with
 * unsaved in-memory edits, then drops tabs and dirty marks that point at requests no longer
 * stored. A separate job creates and saves an example request, waits until the merged state
 * contains it, and then selects it. Form edits come back through updateSelected, and team updates
 * start a workspace sync.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.client.HttpClientFactory
import com.dalberia.devcalls.domain.usecase.CreateRequestUseCase
import com.dalberia.devcalls.domain.usecase.DeleteRequestUseCase
import com.dalberia.devcalls.domain.usecase.ObserveRequestsUseCase
import com.dalberia.devcalls.domain.usecase.SaveRequestUseCase
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import com.dalberia.devcalls.domain.model.ApiRequest

/**
 * Unless a scope is passed in, the coroutines launched in init run on a new Job over
 * Dispatchers.Default, apart from any caller's lifecycle.
 */
class RequestEditorViewModel(
    val observeUseCase: ObserveRequestsUseCase,
    val createUseCase: CreateRequestUseCase,
    val saveUseCase: SaveRequestUseCase,
    val deleteUseCase: DeleteRequestUseCase,
    val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Default),
    val baseUrl: String = "http://localhost:8080",
    debug: Boolean = false,
    var storage: CollectionStorage = EmptyRequestStorage,
) {
    val mutableState: MutableStateFlow<RequestEditorState> =
        MutableStateFlow(RequestEditorState())
    val state: MutableStateFlow<RequestEditorState> get() = mutableState

    val httpClient: HttpClient = HttpClientFactory.createClient(debug, true)
    val requestExecutor: RequestExecutor =
        RequestExecutor(HttpClientFactory.createClient(debug), HttpClientFactory.createClient(debug, verifyTls = false))
    /**
     * The form sends each edit as a transform to updateSelected, which passes it on to
     * updateCurrentRequest together with this view model.
     */
    val form: ApiRequestEditor = ApiRequestEditor(this::updateSelected)

    var selectionInitialized: Boolean = false
    var sendJob: Job? = null
    var pendingRequestId: String? = null

    val socketSession: WebSocketViewModel = WebSocketViewModel(httpClient, scope)
    /**
     * The token lambda reads the current state each time it is called, so the controller always
     * gets the latest profile's token and not one captured at construction.
     */
    val teamClient: TeamController = TeamController(
        httpClient,
        baseUrl.trimEnd('/'),
        scope,
        { mutableState.value.userProfile.token },
        this::appendMessage,
        this::reportException,
        this::applyTeamUpdate,
    )
    val mutex: Mutex = Mutex()
    var syncJob: Job? = null
    var activeWorkspace: String = "local"
    val json: Json = Json { ignoreUnknownKeys = true }

    /**
     * This is assigned inside init, which is why it can be a non-null var with no initializer.
     */
    var workspaceJob: Job

    init {
        scope.launch {
            socketSession.uiState.collect { connection ->
                mutableState.update { it.copy(webSocket = connection) }
            }
        }

        scope.launch {
            teamClient.state.collect { workspace ->
                mutableState.update { it.copy(teamWorkspace = workspace) }
            }
        }

        scope.launch {
            observeUseCase.observe().collect { requests ->
                val seedTabs = !selectionInitialized
                selectionInitialized = true
                // Read and written in one atomic step, so the other collectors' writes aren't lost.
                mutableState.update { current ->
                // Requests with unsaved edits keep their in-memory version
                val modifiedById = current.requests
                    .filter { it.id in current.dirtyRequestIds }
                    .associateBy { it.id }
                // The stored order is kept, and a stored request is swapped for its dirty
                // in-memory copy with the same id.
                val merged = requests.map { modifiedById[it.id] ?: it }

                // For example, open tabs [a, b] with a store now holding only a become [a]; on the
                // first emission with no selection and a store of [x, y] the result is [x], or
                // empty when the store is empty.
                val openIds =
                    if (!seedTabs) {
                        current.openRequestIds.filter { id -> merged.any { it.id == id } }
                    } else {
                        val id = current.selectedRequestId
                            ?: merged.firstOrNull()?.id
                        listOfNotNull(id)
                    }
                // The previous selection survives only if its tab is still open; otherwise the
                // first open tab is chosen, or null when no tab is open.
                val selectedId = current.selectedRequestId?.takeIf { it in openIds }
                    ?: openIds.firstOrNull()

                current.copy(
                    requests = merged,
                    selectedRequestId = selectedId,
                    openRequestIds = openIds,
                    dirtyRequestIds = current.dirtyRequestIds intersect
                        merged.mapTo(LinkedHashSet()) { it.id },
                )
                }
            }
        }

        // Creates the example request shown on first start
        workspaceJob = scope.launch {
            // The request is created with a fixed id and then given a fixed collection id before
            // it is saved.
            val created = createUseCase.create(
                "bc483510-68d4-42fd-93cb-823fbb244cb6",
                "Example post",
                "https://jsonplaceholder.typicode.com/posts/1",
            )
            val request = created.copy(collectionId = "d078f8d1-d12d-4d08-a5b2-78024f26083a")
            saveUseCase.execute(request)
            // The store's emission carrying it must be merged first, or a stale emission prunes the tab.
            mutableState.first { current -> current.requests.any { it.id == request.id } }

            // distinct keeps the tab from being listed twice if the seeding step already opened
            // it; the console entries are replaced rather than appended.
            mutableState.update { it.copy(
                selectedRequestId = request.id,
                openRequestIds = (it.openRequestIds + request.id).distinct(),
                consoleEntries = listOf(
                    "Workspace ready",
                    "Created ${request.name}",
                ),
            ) }
        }
    }

    // Names the two halves of the layer use for the members above.
    val stateFlow: MutableStateFlow<RequestEditorState> get() = mutableState
    val _state: MutableStateFlow<RequestEditorState> get() = mutableState
    val editor: ApiRequestEditor get() = form

    /** The backend environment the app started with (local, development, production). */
    var appEnvironment: String = "local"
    val jobsByKey: MutableMap<String, Job> = mutableMapOf()
    val tokenMutex: Mutex = Mutex()
    val tokenSaveMutex: Mutex = Mutex()
    val saveMutex: Mutex = Mutex()
    // The pending environment upload and the signed-in user it belongs to (EnvironmentLoader).
    var pendingId: String? = null
    var pendingJob: Job? = null
    // The pending social sign-in, its OAuth state, and the lock on the mirrored collections.
    var activeJob: Job? = null
    var pendingOAuthState: String? = null
    val loadMutex: Mutex = Mutex()

    fun updateSelected(transform: (ApiRequest) -> ApiRequest) = updateCurrentRequest(this, transform)

    fun resetWebSocketState() = socketSession.disconnect()

    suspend fun persistCollectionRequests(collectionId: String, requests: List<ApiRequest>) =
        syncRemoteCollection(this, collectionId, requests)

    /** After a team invite is accepted the team's shared collections are pulled into the workspace. */
    private suspend fun applyTeamUpdate(token: String) = syncWorkspace(token)
}
