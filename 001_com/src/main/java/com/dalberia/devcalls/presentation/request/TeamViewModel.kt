/*
 * Drives a team screen's state. Each network action reads a token from tokenProvider, launches a
 * coroutine on the given scope and calls the REST API with Ktor. Each action ends by writing into
 * one MutableStateFlow that observers read through uiState. loadDashboard is the shared refresh
 * step: it fetches plans, the team list and the selected team's dashboard, then replaces the whole
 * state at once. After checkout, a single polling job reloads the dashboard until active seats
 * grow, and reset cancels that job and restores the empty state.
 */
package com.dalberia.devcalls.presentation.request

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads teams, billing plans and the selected team's dashboard, and handles
 * team creation, invites and checkout.
 */
class TeamViewModel(
    private val client: HttpClient,
    private val baseUrl: String,
    private val scope: CoroutineScope,
    private val tokenProvider: () -> String?,
    private val onMessage: (String) -> Unit,
    private val onError: (String, Throwable, Map<String, String>) -> Unit,
    private val onRefresh: suspend (String) -> Unit,
) {
    /**
     * All writes either replace this value or copy it, and uiState exposes it read-only.
     */
    private val mutableState = MutableStateFlow(TeamUiState())
    val uiState: StateFlow<TeamUiState> = mutableState.asStateFlow()

    /**
     * Holds at most one polling coroutine: pollAvailability cancels any earlier job before
     * starting a new one, and reset cancels it.
     */
    private var pollJob: Job? = null

    /**
     * The default is evaluated at call time, so a plain loadTeam() reloads the currently selected
     * team. Without a token it silently does nothing, unlike the actions that show
     * AUTHENTICATION_REQUIRED.
     */
    fun loadTeam(teamId: String? = mutableState.value.selectedTeamId) {
        val token = tokenProvider() ?: return
        scope.launch { loadDashboard(token, teamId) }
    }

    fun selectTeam(teamId: String) {
        val selected = mutableState.value
        // Skips ids not in the list and the team already shown, so no redundant reload happens.
        if (selected.availableTeams.any { it.id == teamId } && teamId != selected.selectedTeamId) {
            loadTeam(teamId)
        }
    }

    fun createTeam(name: String) {
        // return showError(...) compiles because both return Unit, and it stops before any request
        // is sent.
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        if (name.isBlank()) {
            showError("Inserisci il nome del team.")
            return
        }
        scope.launch {
            // setMessage(loading = true) also clears any earlier error and message.
            setMessage(loading = true)
            runCatching {
                client.post("$baseUrl/teams") {
                    authorize(token)
                    setBody(CreateRemoteTeamRequest(name.trim()))
                }.ensureSuccess().body<RemoteTeam>()
            }.onSuccess {
                // Passing the new id makes it the selected team, because loadDashboard keeps a
                // requested id that appears in the fetched list. The message is set after the
                // reload, since the reload replaces the whole state and would wipe it.
                loadDashboard(token, it.id)
                setMessage(message = "Team ${it.name} creato.")
            }.onFailure {
                showError(it.message ?: "Impossibile creare il team.")
            }
        }
    }

    fun inviteMember(email: String) {
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        val teamId = mutableState.value.selectedTeamId ?: return showError("TEAM_NOT_FOUND")
        // Only a minimal check: any non-blank text containing '@' passes, e.g. "a@b".
        if (email.isBlank() || '@' !in email) {
            showError("Inserisci un indirizzo email valido.")
            return
        }
        scope.launch {
            setMessage(loading = true)
            runCatching {
                client.post("$baseUrl/teams/$teamId/invites") {
                    authorize(token)
                    setBody(InviteRemoteTeamMemberRequest(email.trim()))
                }.ensureSuccess()
            }.onSuccess {
                // Uses the teamId captured before launching, so changing the selection during the
                // request does not affect which team is reloaded.
                loadDashboard(token, teamId)
                setMessage(message = "Invito inviato a ${email.trim()}.")
                onMessage("Invito team inviato a ${email.trim()}")
            }.onFailure { throwable ->
                onError(
                    "invite_send_error",
                    throwable,
                    mapOf("operation" to "send_invite", "teamId" to teamId),
                )
                showError(throwable.message ?: "Impossibile inviare l'invito.")
            }
        }
    }

    fun acceptInvite(code: String) {
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        val normalizedCode = code.trim()
        if (normalizedCode.isBlank()) {
            showError("Inserisci il codice invito.")
            return
        }
        scope.launch {
            setMessage(loading = true)
            runCatching {
                // Here the dashboard reload and onRefresh run inside runCatching. A failure in
                // either one is therefore reported as an accept failure, and the success message
                // waits for both to finish.
                val team = client.post("$baseUrl/teams/accept-invite") {
                    authorize(token)
                    setBody(AcceptRemoteTeamInviteRequest(normalizedCode))
                }.ensureSuccess().body<RemoteTeam>()
                loadDashboard(token, team.id)
                onRefresh(token)
                team
            }.onSuccess { team ->
                setMessage(message = "Invito accettato. Ora fai parte del team ${team.name}.")
                onMessage("Invito accettato per il team ${team.id}")
            }.onFailure { throwable ->
                onError(
                    "invite_accept_error",
                    throwable,
                    mapOf("operation" to "accept_invite"),
                )
                showError(throwable.message ?: "Impossibile accettare l'invito.")
            }
        }
    }

    fun startCheckout(
        cadence: RemoteBillingCadence,
        openUrl: (String) -> Unit,
    ) {
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        val teamId = mutableState.value.selectedTeamId ?: return showError("TEAM_NOT_FOUND")
        // Counts seats over active subscriptions only. If the summary or its list is null, it
        // falls back to the single subscription's seats whatever its status, else 0. An empty list
        // sums to 0 and does not fall back. Example: active subscriptions of 2 and 3 seats give 5,
        // so the poll target becomes 6.
        val currentSeats = mutableState.value.summary
            ?.subscriptions
            ?.filter { it.status.isActive }
            ?.sumOf { it.seats }
            ?: mutableState.value.summary?.subscription?.seats
            ?: 0
        // Checkout asks for one seat, so success means active seats reach at least one more than
        // the count seen before checkout.
        val refreshTargetSeats = currentSeats + 1
        // Return URLs use the public API host unless the client talks to a local server.
        val origin = when {
            baseUrl.contains("dev-api.product.example") -> "https://dev-api.product.example"
            !baseUrl.contains("localhost") && !baseUrl.contains("127.0.0.1") -> "https://api.product.example"
            else -> baseUrl
        }
        scope.launch {
            setMessage(loading = true)
            runCatching {
                client.post("$baseUrl/billing/checkout") {
                    authorize(token)
                    setBody(
                        CreateRemoteCheckoutRequest(
                            teamId = teamId,
                            cadence = cadence,
                            seats = 1,
                            successUrl = "$origin/billing/success?teamId=$teamId",
                            cancelUrl = "$origin/billing/cancel?teamId=$teamId",
                        ),
                    )
                }.ensureSuccess().body<RemoteTeamSubscription>()
            }.onSuccess {
                setMessage(message = "Checkout aperto nel browser.")
                // Polling starts right after the browser is asked to open the checkout URL, while
                // the user is still paying.
                openUrl(it.checkoutUrl)
                pollAvailability(teamId, token, refreshTargetSeats)
            }.onFailure {
                showError(it.message ?: "INTERNAL_SERVER_ERROR")
            }
        }
    }

    fun clearError() {
        mutableState.update { it.copy(error = null) }
    }

    fun reset() {
        // Cancelling first stops a running poll from writing dashboard data back into the freshly
        // reset state.
        pollJob?.cancel()
        pollJob = null
        mutableState.value = TeamUiState()
    }

    /** Reloads the dashboard until the active seat count reaches [targetSeats]. */
    private fun pollAvailability(teamId: String, token: String, targetSeats: Int) {
        pollJob?.cancel()
        pollJob = scope.launch {
            // Up to 30 tries, two seconds apart, about one minute in all. Each try waits before
            // loading, so the first check happens 2 s after checkout opens. If the target is never
            // reached, only the message after the loop is emitted, and the UI state keeps its last
            // values.
            repeat(30) {
                delay(2_000)
                loadDashboard(token, teamId, showLoading = false)
                // Unlike startCheckout, this fallback counts the single subscription only when it
                // is active, and orZero turns null into 0.
                val activeSeats = mutableState.value.summary
                    ?.subscriptions
                    ?.filter { it.status.isActive }
                    ?.sumOf { it.seats }
                    ?: (mutableState.value.summary?.subscription?.takeIf { it.status.isActive }?.seats).orZero()
                if (activeSeats >= targetSeats) {
                    setMessage(message = "Abbonamento attivo e disponibilit\u00e0 aggiornata.")
                    onMessage("Abbonamento del team $teamId aggiornato.")
                    return@launch
                }
            }
            onMessage("Aggiornamento automatico dell'abbonamento terminato: usa Aggiorna per riprovare.")
        }
    }

    /**
     * Public and suspend so callers can await a full refresh. With showLoading false, the
     * background mode used by polling, no loading flag is set, the current message is kept, and
     * failures go to onMessage instead of the error field.
     */
    suspend fun loadDashboard(token: String, teamId: String? = null, showLoading: Boolean = true) {
        if (showLoading) {
            setMessage(loading = true)
        }
        // Captured before the requests so a background reload can restore it. When showLoading is
        // true, setMessage has already cleared it.
        val previousMessage = mutableState.value.message
        runCatching {
            // Plans are fetched without an Authorization header. Any failed request aborts the
            // whole load, and the previous state stays in place.
            val plans = client.get("$baseUrl/billing/plans")
                .ensureSuccess()
                .body<List<RemoteSubscriptionPlan>>()
            val teams = client.get("$baseUrl/teams") {
                header("Authorization", "Bearer $token")
            }.ensureSuccess().body<List<RemoteTeam>>()
            // Keep the requested team, then the current one, else fall back to the first team.
            val selectedTeamId = teamId?.takeIf { id -> teams.any { it.id == id } }
                ?: mutableState.value.selectedTeamId?.takeIf { id -> teams.any { it.id == id } }
                ?: teams.firstOrNull()?.id
            // With no teams the selected id is null, no dashboard request is sent and summary
            // stays null.
            val summary = selectedTeamId?.let { id ->
                client.get("$baseUrl/teams/$id/dashboard") {
                    header("Authorization", "Bearer $token")
                }.ensureSuccess().body<RemoteTeamDashboard>()
            }
            // The first four constructor arguments are filled by position, and every other field
            // takes TeamUiState's defaults.
            TeamUiState(teams, selectedTeamId, summary, plans)
        }.onSuccess { state ->
            mutableState.value = if (showLoading) state else state.copy(message = previousMessage)
        }.onFailure {
            if (showLoading) {
                showError(it.message ?: "Impossibile caricare il team.")
            } else {
                onMessage("Aggiornamento abbonamento non riuscito: " + (it.message ?: ""))
            }
        }
    }

    private fun setMessage(
        loading: Boolean = false,
        error: String? = null,
        message: String? = null,
    ) {
        // All three fields are overwritten together. Setting only a message therefore turns off
        // loading and clears the error, and showError likewise clears the message.
        mutableState.update {
            it.copy(
                isLoading = loading,
                error = error,
                message = message,
            )
        }
    }

    private fun showError(message: String) {
        setMessage(error = message)
    }

    /**
     * Marks the body as JSON and adds the bearer token. Only the POST calls use it, while the GETs
     * add just the header.
     */
    private fun HttpRequestBuilder.authorize(token: String) {
        contentType(ContentType.Application.Json)
        header("Authorization", "Bearer $token")
    }

    /**
     * A non-2xx status makes error() throw IllegalStateException carrying what parseApiError
     * returns for the body text. The caller's runCatching turns that message into the displayed
     * error.
     */
    private suspend fun HttpResponse.ensureSuccess(): HttpResponse {
        if (!status.isSuccess()) {
            error(parseApiError(bodyAsText()))
        }
        return this
    }

    /**
     * Used by pollAvailability to turn a missing active subscription into zero seats.
     */
    private fun Int?.orZero(): Int = this ?: 0

    private companion object
}
