/*
 * Drives account sign-in, registration, password reset and OAuth login against the backend at
 * viewModel.baseUrl, writing progress and outcomes into the view model's stateFlow and its message
 * log. Each public entry point checks its input, then launches a coroutine on viewModel.scope that
 * sends the request. A successful password or OAuth sign-in goes through loadSessionEnvironments,
 * which fills in the profile and syncs the account's data. The OAuth flow shares activeJob and
 * pendingOAuthState with clearAuthState, so a new login or a cancellation can stop the running one
 * and tell the server to drop its pending state.
 */
package com.dalberia.devcalls.presentation.request

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Replaces userProfile with a new UserProfileState, so any field not passed here takes the
 * constructor's default, not the earlier value. The steps then run in order. Only the environment
 * fetch is wrapped, so its failure becomes a log message; a failure in the sync calls or
 * fetchState goes to the caller's error handling, and the completion message is then never added.
 */
private suspend fun loadSessionEnvironments(viewModel: RequestViewModel, registeredSession: RegisteredSession, actionName: String) {
    viewModel.stateFlow.update { state ->
        state.copy(
            activeWorkspaceSection = RequestSection.Profile,
            userProfile = UserProfileState(
                displayName = registeredSession.user.displayName,
                email = registeredSession.user.email,
                token = registeredSession.token,
                isSignedIn = true,
                loginProviders = registeredSession.loginProviders,
            ),
        )
    }
    // Local changes are synced before the workspace, both with the new session token.
    viewModel.syncLocalChanges(registeredSession.token)
    viewModel.syncWorkspace(registeredSession.token)
    runCatching {
        fetchRemoteEnvironments(viewModel, registeredSession.token)
    }.onFailure { throwable ->
        viewModel.appendMessage("Impossibile caricare gli ambienti dell'account: ${throwable.message}")
    }
    viewModel.teamClient.fetchState(registeredSession.token)
    viewModel.appendMessage("$actionName completato per ${registeredSession.user.email}")
}

fun requestPasswordReset(viewModel: RequestViewModel, email: String) {
    // A blank email is rejected before any network call. The other fields are left as
    // updateAuthState resets them.
    if (email.isBlank()) {
        updateAuthState(viewModel, authenticationError = "Inserisci l'email associata al tuo account.")
        return
    }
    runAuthRequest(viewModel, successMessage = "Richiesta recupero password inviata.") {
        viewModel.httpClient.post {
            url("${viewModel.baseUrl.trimEnd('/')}/auth/password-reset")
            contentType(ContentType.Application.Json)
            setBody(PasswordResetAccountRequest(email = email.trim()))
        }
    }
}

fun confirmPasswordReset(viewModel: RequestViewModel, token: String, newPassword: String) {
    // The password length is checked untrimmed, so "1234567" (7 characters) is rejected and
    // "12345678" passes. The token only has to be non-blank.
    if (token.isBlank() || newPassword.length < 8) {
        updateAuthState(viewModel, authenticationError = "Inserisci il token e una nuova password di almeno 8 caratteri.")
        return
    }
    runAuthRequest(viewModel, successMessage = "Password aggiornata. Ora puoi accedere.") {
        viewModel.httpClient.post {
            url("${viewModel.baseUrl.trimEnd('/')}/auth/password-reset/confirm")
            contentType(ContentType.Application.Json)
            setBody(ConfirmPasswordResetAccountRequest(token = token.trim(), newPassword = newPassword))
        }
    }
}

/**
 * Shared runner for the password-reset calls. Because updateAuthState resets any field it is not
 * given, the first call clears old messages. Each later call also sets isAuthenticating back to
 * false while it records the outcome.
 */
private fun runAuthRequest(
    viewModel: RequestViewModel,
    successMessage: String,
    request: suspend () -> HttpResponse,
) {
    viewModel.scope.launch {
        updateAuthState(viewModel, isAuthenticating = true)
        runCatching { request() }
            .onSuccess { response ->
                if (response.status.isSuccess()) {
                    updateAuthState(viewModel, authenticationMessage = successMessage)
                    viewModel.appendMessage(successMessage)
                } else {
                    // For a non-2xx status, the body is read as text and extractErrorMessage turns
                    // it into the message shown.
                    val bodyText = response.bodyAsText()
                    updateAuthState(
                        viewModel,
                        authenticationError = extractErrorMessage(bodyText),
                    )
                }
            }
            .onFailure { throwable ->
                updateAuthState(viewModel, authenticationError = throwable.message ?: "Operazione non riuscita")
            }
    }
}

fun registerAccount(viewModel: RequestViewModel, email: String, password: String, name: String) {
    submitCredentials(
        viewModel = viewModel,
        email = email,
        password = password,
        name = name,
        endpoint = "register",
        actionName = "Registrazione",
    )
}

fun loginAccount(viewModel: RequestViewModel, email: String, password: String) {
    submitCredentials(
        viewModel = viewModel,
        email = email,
        password = password,
        name = "",
        endpoint = "login",
        actionName = "Accesso",
    )
}

/**
 * Clears any earlier login first, which cancels its job and tells the server to drop its pending
 * state. The new job is then stored as activeJob so a later cancel or login can stop it.
 */
fun startOAuthLogin(viewModel: RequestViewModel, provider: String, openBrowser: (String) -> Unit) {
    clearAuthState(viewModel, showCancellationMessage = false)
    viewModel.activeJob = viewModel.scope.launch {
        // This job's own reference, kept for the identity check in finally.
        val currentJob = coroutineContext[Job]
        updateAuthState(
            viewModel,
            isAuthenticating = true,
            socialLoginProvider = provider,
        )
        // A trailing slash is removed so the paths built below never contain a double slash.
        val serverUrl = viewModel.baseUrl.trimEnd('/')
        val callbackServer = createListener("$serverUrl/auth/oauth/completed")
        try {
            val appRedirectUri = callbackServer.redirectUri
            // Only the challenge is sent with the login request. The verifier is held back and
            // sent with the code exchange, tying the token request to this attempt.
            val codeVerifier = generateCodeVerifier()
            val codeChallenge = computeCodeChallenge(codeVerifier)
            val authResponse = viewModel.httpClient.get {
                url("$serverUrl/auth/${provider.lowercase()}/login")
                parameter("redirect_uri", appRedirectUri)
                parameter("code_challenge", codeChallenge)
            }
            // check throws IllegalStateException with the server's error text. The Throwable
            // branch below then reports it and shows it.
            check(authResponse.status.isSuccess()) { extractErrorMessage(authResponse.bodyAsText()) }
            val oauthLoginLink = authResponse.body<OAuthLoginLink>()
            // Stored so clearAuthState can tell the server to cancel this state if the user
            // aborts.
            viewModel.pendingOAuthState = oauthLoginLink.state
            callbackServer.setState(oauthLoginLink.state)
            openBrowser(oauthLoginLink.url)
            // isAuthenticating and the provider are passed again because updateAuthState would
            // otherwise reset them while the browser step is pending.
            updateAuthState(
                viewModel,
                isAuthenticating = true,
                authenticationMessage = "Completa l'accesso con $provider nel browser.",
                socialLoginProvider = provider,
            )
            // Returns the authorization code, either from the local callback or after polling. It
            // throws on a server error or on timeout.
            val authorizationCode = awaitOAuthSession(viewModel, provider, oauthLoginLink.state, callbackServer)
            val tokenResponse = viewModel.httpClient.post {
                url("$serverUrl/auth/oauth/token")
                contentType(ContentType.Application.Json)
                setBody(
                    OAuthTokenExchange(
                        state = oauthLoginLink.state,
                        code = authorizationCode,
                        codeVerifier = codeVerifier,
                    ),
                )
            }
            check(tokenResponse.status.isSuccess()) { extractErrorMessage(tokenResponse.bodyAsText()) }
            val registeredSession = tokenResponse.body<RegisteredSession>()
            loadSessionEnvironments(viewModel, registeredSession, "Accesso con $provider")
        } catch (throwable: CancellationException) {
            // Cancellation ends the flow silently; cleanup runs in finally.
        } catch (throwable: LinkageError) {
            updateAuthState(
                viewModel,
                authenticationError = "L'app in esecuzione è stata aggiornata con Hot Reload. Riavvia completamente Dev Calls e ripeti l'accesso.",
            )
        } catch (throwable: Throwable) {
            viewModel.reportException(
                category = "login",
                throwable = throwable,
                context = mapOf("provider" to provider, "flow" to "oauth"),
            )
            updateAuthState(
                viewModel,
                authenticationError = throwable.message ?: "Impossibile avviare l'accesso con $provider",
            )
        } finally {
            // The callback listener is stopped on every exit path, including cancellation.
            callbackServer.stop()
            // The identity check keeps a newer login started after this one from being cleared:
            // clearAuthState replaces activeJob before this job's finally runs, so only the job
            // still registered resets activeJob and pendingOAuthState.
            if (viewModel.activeJob === currentJob) {
                viewModel.activeJob = null
                viewModel.pendingOAuthState = null
            }
        }
    }
}

/**
 * Waits for the OAuth code for up to 60 rounds. Each round waits 2 s for the local callback, then
 * polls the session endpoint once, so the callback wait adds up to about 120 s plus poll time. The
 * single callbackCode deferred runs across all rounds, because withTimeoutOrNull only stops that
 * round's await.
 */
private suspend fun awaitOAuthSession(
    viewModel: RequestViewModel,
    provider: String,
    state: String,
    callbackServer: OAuthCallbackServer,
): String = coroutineScope {
    val callbackCode = async { callbackServer.awaitCode() }
    try {
        repeat(60) {
            val callbackOrTimeout = withTimeoutOrNull(2_000) { callbackCode.await() }
            // Returns from coroutineScope as soon as the callback delivers a code.
            if (callbackOrTimeout != null) return@coroutineScope callbackOrTimeout

            // Polling only keeps going while the session is still pending; any other status is an error.
            val pollResponse = viewModel.httpClient.get {
                url("${viewModel.baseUrl.trimEnd('/')}/auth/oauth/session")
                parameter("state", state)
            }
            // Only 202 Accepted means the session is still pending. Any other status, including
            // 200, ends the wait with the server's error text.
            if (pollResponse.status != HttpStatusCode.Accepted) {
                error(extractErrorMessage(pollResponse.bodyAsText()))
            }
        }
        error("Tempo scaduto: riavvia l'accesso con $provider.")
    } finally {
        // coroutineScope waits for its children before it returns. Without this cancel, returning
        // a code or throwing would hang until awaitCode finished.
        callbackCode.cancel()
    }
}

fun cancelSocialLogin(viewModel: RequestViewModel) {
    clearAuthState(viewModel, showCancellationMessage = true)
}

private fun clearAuthState(
    viewModel: RequestViewModel,
    showCancellationMessage: Boolean,
) {
    // The state is captured before it is cleared so the server cancel below can still send it.
    val pendingOAuthState = viewModel.pendingOAuthState
    viewModel.activeJob?.cancel()
    viewModel.activeJob = null
    viewModel.pendingOAuthState = null
    // The server is told to cancel only after a login link has set a state. The request runs
    // without waiting, and its failure is ignored.
    pendingOAuthState?.let { oauthState ->
        viewModel.scope.launch {
            runCatching {
                viewModel.httpClient.post {
                    url("${viewModel.baseUrl.trimEnd('/')}/auth/oauth/cancel")
                    parameter("state", oauthState)
                }
            }
        }
    }
    if (showCancellationMessage) {
        updateAuthState(viewModel, authenticationMessage = "Accesso social annullato.")
    }
}

private fun submitCredentials(
    viewModel: RequestViewModel,
    email: String,
    password: String,
    name: String,
    endpoint: String,
    actionName: String,
) {
    // Same length rule as the reset confirm. The password is never trimmed, while email and name
    // are.
    if (email.isBlank() || password.length < 8) {
        viewModel.stateFlow.update { state ->
            state.copy(userProfile = state.userProfile.copy(
                authenticationError = "Inserisci un'email e una password di almeno 8 caratteri.",
            ))
        }
        return
    }
    viewModel.scope.launch {
        // Unlike updateAuthState, this copies the current profile, so fields such as
        // socialLoginProvider are kept.
        viewModel.stateFlow.update { state ->
            state.copy(userProfile = state.userProfile.copy(
                isAuthenticating = true,
                authenticationError = null,
                authenticationMessage = null,
            ))
        }
        runCatching {
            // Only "register" sends a display name. Every other endpoint gets a
            // LoginAccountRequest, so the empty name from loginAccount is never used.
            val response = if (endpoint == "register") {
                viewModel.httpClient.post {
                    url("${viewModel.baseUrl.trimEnd('/')}/auth/$endpoint")
                    contentType(ContentType.Application.Json)
                    setBody(RegisterAccountRequest(displayName = name.trim(), email = email.trim(), password = password))
                }
            } else {
                viewModel.httpClient.post {
                    url("${viewModel.baseUrl.trimEnd('/')}/auth/$endpoint")
                    contentType(ContentType.Application.Json)
                    setBody(LoginAccountRequest(email = email.trim(), password = password))
                }
            }
            if (!response.status.isSuccess()) {
                error(extractErrorMessage(response.bodyAsText()))
            }
            // On success, loadSessionEnvironments replaces the whole profile, which also clears
            // isAuthenticating.
            val registeredSession: RegisteredSession = response.body()
            loadSessionEnvironments(viewModel, registeredSession, actionName)
        }.onFailure { throwable ->
            viewModel.reportException(
                category = "login",
                throwable = throwable,
                context = mapOf("flow" to endpoint),
            )
            // Both UI-visible and logged forms of the error use the same message, falling back to
            // "<actionName> non riuscito" when the exception has none.
            val message = throwable.message ?: "$actionName non riuscito"
            viewModel.stateFlow.update { state ->
                state.copy(userProfile = state.userProfile.copy(
                    isAuthenticating = false,
                    authenticationError = message,
                ))
            }
            viewModel.appendMessage("Errore $actionName: $message")
        }
    }
}

/**
 * Every call writes all four fields. For example, updateAuthState(viewModel, authenticationError =
 * "x") also sets isAuthenticating to false and clears the message and provider.
 */
private fun updateAuthState(
    viewModel: RequestViewModel,
    isAuthenticating: Boolean = false,
    authenticationError: String? = null,
    authenticationMessage: String? = null,
    socialLoginProvider: String? = null,
) {
    viewModel.stateFlow.update { state ->
        state.copy(userProfile = state.userProfile.copy(
            isAuthenticating = isAuthenticating,
            authenticationError = authenticationError,
            authenticationMessage = authenticationMessage,
            socialLoginProvider = socialLoginProvider,
        ))
    }
}
