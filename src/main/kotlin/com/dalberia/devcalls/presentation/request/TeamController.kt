/*
 * Holds the team screen state and runs the team and billing calls that change it. Each public
 * action checks its input on the caller's thread, then launches a coroutine on the given scope.
 * That coroutine marks the state as loading, calls the backend, reloads teams and dashboard
 * through fetchState, then sets a message or an error. Checkout also starts a poll that keeps
 * refreshing the dashboard until the paid seats appear. The poll job is the only other mutable
 * field.
 */
package com.dalberia.devcalls.presentation.request

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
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
import kotlinx.coroutines.launch

class TeamController(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val scope: CoroutineScope,
    private val tokenProvider: () -> String?,
    private val onMessage: (String) -> Unit,
    private val onError: (String, Throwable, Map<String, String>) -> Unit,
    private val onNotifyAsync: suspend (String) -> Unit,
) {

    /**
     * The only source of UI state; every change replaces the whole value through copy or a new
     * TeamUiState.
     */
    private val _state = MutableStateFlow(TeamUiState())
    val state: StateFlow<TeamUiState> = _state.asStateFlow()
    /**
     * At most one subscription poll runs at a time; a new checkout and reset both cancel the
     * previous poll.
     */
    private var pollJob: Job? = null

    fun createTeam(name: String) {
        // A missing token or blank name sets an error synchronously and sends no request.
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        if (name.isBlank()) return showError("Inserisci il nome del team.")
        scope.launch {
            setStatus(loading = true)
            runCatching {
                httpClient.post("$baseUrl/teams") {
                    applyBearerAuth(token)
                    setBody(CreateRemoteTeamRequest(name.trim()))
                }.requireSuccess().body<RemoteTeam>()
            }.onSuccess { team ->
                fetchState(token, team.id)
                setStatus(message = "Team ${team.name} creato.")
            }.onFailure { showError(it.message ?: "Impossibile creare il team.") }
        }
    }

    fun inviteMember(email: String) {
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        val teamId = _state.value.selectedTeamId ?: return showError("TEAM_NOT_FOUND")
        // The check runs on the raw input, but the trimmed address is what gets sent and shown.
        if (email.isBlank() || !email.contains("@")) return showError("Inserisci un indirizzo email valido.")
        scope.launch {
            setStatus(loading = true)
            runCatching {
                httpClient.post("$baseUrl/teams/$teamId/invites") {
                    applyBearerAuth(token)
                    setBody(InviteRemoteTeamMemberRequest(email.trim()))
                }.requireSuccess()
            }.onSuccess {
                fetchState(token, teamId)
                setStatus(message = "Invito inviato a ${email.trim()}.")
                onMessage("Invito team inviato a ${email.trim()}")
            }.onFailure {
                onError("invite_send_error", it, mapOf("operation" to "send_invite", "teamId" to teamId))
                showError(it.message ?: "Impossibile inviare l'invito.")
            }
        }
    }

    fun acceptInvite(code: String) {
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        val cleanCode = code.trim()
        if (cleanCode.isBlank()) return showError("Inserisci il codice invito.")
        scope.launch {
            setStatus(loading = true)
            runCatching {
                val response = httpClient.post("$baseUrl/teams/accept-invite") {
                    applyBearerAuth(token)
                    setBody(AcceptRemoteTeamInviteRequest(cleanCode))
                }.requireSuccess()
                val team = response.body<RemoteTeam>()
                fetchState(token, team.id)
                onNotifyAsync(token)
                team
            }.onSuccess { team ->
                setStatus(message = "Invito accettato. Ora fai parte del team ${team.name}.")
                onMessage("Invito accettato per il team ${team.id}")
            }.onFailure {
                onError("invite_accept_error", it, mapOf("operation" to "accept_invite"))
                showError(it.message ?: "Impossibile accettare l'invito.")
            }
        }
    }

    fun startCheckout(cadence: Cadence, onUrl: (String) -> Unit) {
        val token = tokenProvider() ?: return showError("AUTHENTICATION_REQUIRED")
        val teamId = _state.value.selectedTeamId ?: return showError("TEAM_NOT_FOUND")
        // If the dashboard has a subscriptions list, this sums the seats of active entries only,
        // and an empty list gives 0. Otherwise it takes the single subscription's seats whatever
        // its status, or 0. Example: active entries with 3 and 2 seats and a cancelled one with 4
        // give 5.
        val currentSeats = _state.value.dashboard?.subscriptions?.filter { it.status.isActive() }?.sumOf { it.seats } ?: _state.value.dashboard?.subscription?.seats ?: 0
        // Redirect target for the checkout pages; local backends are used as they are.
        val appBase = when {
            baseUrl.contains("dev-api.backend.example") -> "https://dev-api.backend.example"
            !baseUrl.contains("localhost") && !baseUrl.contains("127.0.0.1") -> "https://api.backend.example"
            else -> baseUrl
        }
        scope.launch {
            setStatus(loading = true)
            runCatching {
                httpClient.post("$baseUrl/billing/checkout") {
                    applyBearerAuth(token)
                    setBody(
                        CreateRemoteCheckoutRequest(
                            teamId = teamId,
                            cadence = cadence,
                            seats = 1,
                            successUrl = "$appBase/billing/success?teamId=$teamId",
                            cancelUrl = "$appBase/billing/cancel?teamId=$teamId",
                        ),
                    )
                }.requireSuccess().body<RemoteTeamSubscription>()
            }.onSuccess { checkout ->
                setStatus(message = "Checkout aperto nel browser.")
                onUrl(checkout.stripeCheckoutUrl)
                // With 5 current seats the poll waits until 6 active seats are reported.
                pollSubscription(token, teamId, currentSeats + 1)
            }.onFailure {
                showError(it.message ?: "INTERNAL_SERVER_ERROR")
            }
        }
    }

    /**
     * The default is read when the call is made. Without a token this returns and sets no error.
     */
    fun loadTeam(teamId: String? = _state.value.selectedTeamId) {
        val token = tokenProvider() ?: return
        scope.launch { fetchState(token, teamId) }
    }

    fun selectTeam(teamId: String) {
        // Unknown ids and the already selected team are ignored.
        if (_state.value.teams.any { it.id == teamId } && teamId != _state.value.selectedTeamId) loadTeam(teamId)
    }

    /**
     * With forceLoad false, the loading flag is left alone, the current message is kept and
     * failures go to onMessage instead of the error field. pollSubscription uses this mode.
     */
    suspend fun fetchState(token: String, teamId: String? = null, forceLoad: Boolean = true) {
        if (forceLoad) setStatus(loading = true)
        // Read before the requests so a message set while they run is not what gets restored.
        val keepMessage = _state.value.message
        runCatching {
            // Plans are requested without a token; the three requests run one after another, and
            // any failure drops the whole result.
            val plans = httpClient.get("$baseUrl/billing/plans").requireSuccess().body<List<RemoteSubscriptionPlan>>()
            val teams = httpClient.get("$baseUrl/teams") {
                bearerAuth(token)
            }.requireSuccess().body<List<RemoteTeam>>()
            // Selection falls back in order: the requested id if it is still in the list, then the
            // current selection if it is still in the list, then the first team. With no teams it
            // is null and no dashboard is loaded.
            val selected = teamId?.takeIf { id -> teams.any { it.id == id } }
                ?: _state.value.selectedTeamId?.takeIf { id -> teams.any { it.id == id } }
                ?: teams.firstOrNull()?.id
            val dashboard = selected?.let {
                httpClient.get("$baseUrl/teams/$it/dashboard") {
                    bearerAuth(token)
                }.requireSuccess().body<RemoteTeamDashboard>()
            }
            TeamUiState(teams = teams, selectedTeamId = selected, dashboard = dashboard, subscriptionPlans = plans)
        }.onSuccess { newState ->
            _state.value = if (forceLoad) newState else newState.copy(message = keepMessage)
        }.onFailure {
            if (forceLoad) showError(it.message ?: "Impossibile caricare il team.") else onMessage("Aggiornamento abbonamento non riuscito: ${it.message.orEmpty()}")
        }
    }

    fun clearSelection() {
        // Only the error is cleared; the selection and the message stay.
        _state.value = _state.value.copy(error = null)
    }

    fun reset() {
        // The poll is cancelled first so it cannot write dashboard data after the state is
        // cleared.
        pollJob?.cancel(); pollJob = null
        _state.value = TeamUiState()
    }

    // Refreshes the dashboard until the active seats reach the target or the attempts run out.
    private fun pollSubscription(token: String, teamId: String, targetSeats: Int) {
        pollJob?.cancel()
        pollJob = scope.launch {
            // 30 attempts 2 seconds apart give at least about a minute before giving up, plus the
            // time each fetch takes.
            repeat(30) {
                delay(2_000)
                fetchState(token, teamId, forceLoad = false)
                // Unlike the seat count in startCheckout, the single-subscription fallback here
                // counts only if it is active.
                val seats = _state.value.dashboard?.subscriptions?.filter { it.status.isActive() }?.sumOf { it.seats }
                    ?: _state.value.dashboard?.subscription?.takeIf { it.status.isActive() }?.seats.orZero()
                if (seats >= targetSeats) {
                    setStatus(message = "Abbonamento attivo e disponibilità aggiornata.")
                    onMessage("Abbonamento del team $teamId aggiornato.")
                    return@launch
                }
            }
            onMessage("Aggiornamento automatico dell'abbonamento terminato: usa Aggiorna per riprovare.")
        }
    }

    private fun setStatus(
        loading: Boolean = false,
        error: String? = null,
        message: String? = null,
    ) {
        // Every call sets all three fields, so any argument left out resets to false or null.
        // showError therefore also clears loading and the message.
        _state.value = _state.value.copy(isLoading = loading, error = error, message = message)
    }

    private fun showError(message: String) {
        setStatus(error = message)
    }

    private fun HttpRequestBuilder.applyBearerAuth(token: String) {
        // The JSON content type is set next to the token because setBody on POST needs it to
        // serialize the request objects. GET calls only add bearerAuth.
        contentType(ContentType.Application.Json)
        bearerAuth(token)
    }

    // Throws with the error message extracted from the body when the status is not 2xx.
    private suspend fun HttpResponse.requireSuccess(): HttpResponse {
        if (status.isSuccess()) return this
        val bodies = bodyAsText()
        val message = extractErrorMessage(bodies)
        // error throws IllegalStateException with this text. The callers' onFailure handlers show
        // that text through it.message.
        error(message)
    }

    private fun Int?.orZero(): Int = this ?: 0

    private companion object
}
