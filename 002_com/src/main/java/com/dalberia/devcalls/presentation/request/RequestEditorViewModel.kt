package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.repository.PreferencesStore
import com.dalberia.devcalls.domain.repository.RequestExecutor
import com.dalberia.devcalls.domain.repository.RequestFactory
import com.dalberia.devcalls.domain.repository.RequestStore
import com.dalberia.devcalls.network.HttpClientProvider
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json

class RequestEditorViewModel(
    val requestStore: RequestStore,
    val requestFactory: RequestFactory,
    val requestExecutor: RequestExecutor,
    val preferences: PreferencesStore,
    val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Default),
    val baseUrl: String = "http://localhost:8080",
    debug: Boolean = false,
) {
    val mutableState: MutableStateFlow<RequestEditorState> =
        MutableStateFlow(RequestEditorState())
    val state: StateFlow<RequestEditorState> = mutableState.asStateFlow()

    val httpClient: HttpClient = HttpClientProvider.create(debug, true)
    val localCache: ApiRequestEditor = ApiRequestEditor(HttpClientProvider.create(debug))
    val form: RequestForm = RequestForm(this::updateSelected)

    var status: EditorStatus = IdleStatus
    var selectionInitialized: Boolean = false
    var sendJob: Job? = null
    var pendingRequestId: String? = null

    val pageLoader: WebSocketViewModel = WebSocketViewModel(httpClient, scope)
    val teamClient: TeamClient = TeamClient(
        httpClient,
        baseUrl.trimEnd('/'),
        scope,
        { mutableState.value.teamSettings.displayName },
        this::addConsoleEntry,
        this::reportClientError,
        this::applyTeamUpdate,
    )
    val mutex: Mutex = Mutex()
    var syncJob: Job? = null
    var activeWorkspace: String = "local"
    val json: Json = Json { ignoreUnknownKeys = true }

    lateinit var workspaceJob: Job

    init {
        // Connection and team workspace flows are mirrored into the single editor state for
        // observers.
        scope.launch {
            pageLoader.state.collect { connection ->
                mutableState.value = mutableState.value.copy(webSocket = connection)
            }
        }

        scope.launch {
            teamClient.state.collect { workspace ->
                mutableState.value = mutableState.value.copy(teamWorkspace = workspace)
            }
        }

        scope.launch {
            requestStore.observeRequests().collect { requests ->
                val current = mutableState.value
                // Requests with unsaved edits keep their in-memory version
                val modifiedById = current.requests
                    .filter { it.id in current.modifiedRequestIds }
                    .associateBy { it.id }
                // The store's order and membership win, but a request with unsaved edits keeps its
                // in-memory copy instead of the stored one.
                val merged = requests.map { modifiedById[it.id] ?: it }

                val openIds =
                    if (selectionInitialized) {
                        // Tabs whose request no longer exists in the store are closed, and their
                        // order is kept.
                        current.openRequestIds.filter { id -> merged.any { it.id == id } }
                    } else {
                        // Only the first store emission seeds the open tabs, using the preselected
                        // id or else the first request; every later emission just prunes the
                        // existing tabs.
                        selectionInitialized = true
                        val id = current.selectedRequestId
                            ?: merged.firstOrNull()?.id
                        listOfNotNull(id)
                    }
                // If the selected request was closed or nothing was selected, selection falls back
                // to the first open tab, or null when no tabs remain.
                val selectedId = current.selectedRequestId?.takeIf { it in openIds }
                    ?: openIds.firstOrNull()

                // Modified ids are narrowed to requests still present, so deleted requests never
                // stay marked as unsaved.
                mutableState.value = mutableState.value.copy(
                    requests = merged,
                    selectedRequestId = selectedId,
                    openRequestIds = openIds,
                    modifiedRequestIds = current.modifiedRequestIds intersect
                        merged.mapTo(LinkedHashSet()) { it.id },
                )
            }
        }

        // Creates the example request shown on first start
        workspaceJob = scope.launch {
            val created = requestFactory.create(
                "bc483510-68d4-42fd-93cb-823fbb244cb6",
                "Example post",
                "https://jsonplaceholder.typicode.com/posts/1",
            )
            // The workspace id is set on the copy before it is executed, so the executed request
            // carries it.
            val request = created.copy(workspaceId = "d078f8d1-d12d-4d08-a5b2-78024f26083a")
            requestExecutor.execute(request)

            mutableState.value = mutableState.value.copy(
                selectedRequestId = request.id,
                openRequestIds = (mutableState.value.openRequestIds + request.id).distinct(),
                consoleEntries = listOf(
                    "Workspace ready",
                    "Created ${request.name}",
                ),
            )
        }
    }
}
