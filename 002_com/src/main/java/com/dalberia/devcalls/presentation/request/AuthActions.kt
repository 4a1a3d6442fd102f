/*
 * Account authentication for the request editor: email/password registration and login, OAuth
 * login through a browser, and password reset, all run as coroutines on the view model's scope.
 * Each flow reports progress by replacing fields of `userProfile` in `vm.mutableState`, and
 * successful logins converge on `completeLogin`, which installs the session and syncs the
 * workspace. OAuth login keeps two shared fields on the view model, `loadJob` and `selectedId`,
 * which hold the running attempt and its OAuth state. Each new attempt or cancel first aborts any
 * pending one through `abortPendingLogin`.
 */
package com.dalberia.devcalls.presentation.request

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun register(vm: RequestEditorViewModel, email: String, password: String, displayName: String) {
    runAuthFlow(vm, email, password, displayName, "register", "Registrazione")
}

/**
 * The empty display name is never sent, because the login branch of `runAuthFlow` builds a
 * `LoginAccountRequest` without it.
 */
internal fun login(vm: RequestEditorViewModel, email: String, password: String) {
    runAuthFlow(vm, email, password, "", "login", "Accesso")
}

/**
 * Starts a browser login: it fetches a login link, hands its URL to `onUrl`, then polls until the
 * server reports the session. Any earlier attempt is aborted silently first, so only one OAuth
 * flow is pending at a time.
 */
internal fun loginWithProvider(vm: RequestEditorViewModel, provider: String, onUrl: (String) -> Unit) {
    abortPendingLogin(vm, notify = false)
    vm.loadJob = vm.scope.launch {
        // The job is captured here so the `finally` block can tell whether it is still the current
        // attempt.
        val job = currentCoroutineContext()[Job]
        setAuthStatus(vm, loading = true, error = null, message = null, source = provider)
        try {
            val normalizedProvider = provider.lowercase()
            // The provider is lowercased only in the path, so "GitHub" requests
            // `/auth/github/login`, while messages keep the caller's spelling.
            val response = vm.httpClient.get("${vm.baseUrl.trimEnd('/')}/auth/$normalizedProvider/login")
            if (!response.status.isSuccess()) {
                val raw = response.bodyAsText()
                error(CurlParser.extractErrorMessage(raw))
            }
            val login: OAuthLoginLink = response.body()
            // The OAuth state is stored as the pending id so that `abortPendingLogin` can ask the
            // server to cancel this exact session.
            vm.selectedId = login.state
            // The URL reaches the caller before polling starts, and `loading` stays true while the
            // user finishes in the browser.
            onUrl(login.url)
            setAuthStatus(vm, loading = true, error = null, message = "Completa l'accesso con $provider nel browser.", source = provider)
            awaitOAuthSession(vm, provider, login.state)
        } catch (error: CancellationException) {
            // Cancelled by a newer login attempt or by the user: nothing to report.
        } catch (error: LinkageError) {
            setAuthStatus(
                vm = vm,
                loading = false,
                error = "L'app in esecuzione \u00e8 stata aggiornata con Hot Reload. Riavvia completamente Dev Calls e ripeti l'accesso.",
                message = null,
                source = null,
            )
        } catch (error: Throwable) {
            // Errors thrown by `error()` for non-2xx replies, polling failures and the timeout all
            // land here and are shown with their message.
            ErrorReporter.reportException(vm, "login", error, mapOf("provider" to provider, "flow" to "oauth"))
            val message = error.message ?: "Impossibile avviare l'accesso con $provider"
            setAuthStatus(vm, loading = false, error = message, message = null, source = null)
        } finally {
            // Only clear the pending login if no newer attempt has replaced this job.
            if (vm.loadJob == job) {
                vm.loadJob = null
                vm.selectedId = null
            }
        }
    }
}

/**
 * Unlike the silent abort at the start of a new attempt, this path also shows a cancellation
 * message.
 */
internal fun cancelLogin(vm: RequestEditorViewModel) {
    abortPendingLogin(vm, notify = true)
}

/**
 * A blank email is rejected locally with no request; otherwise the email is trimmed before
 * sending.
 */
internal fun requestPasswordReset(vm: RequestEditorViewModel, email: String) {
    if (email.isBlank()) {
        setAuthStatus(vm, loading = false, error = "Inserisci l'email associata al tuo account.", message = null, source = null)
        return
    }
    runRequest(vm, "Richiesta recupero password inviata.") {
        vm.httpClient.post("${vm.baseUrl.trimEnd('/')}/auth/password-reset") {
            contentType(ContentType.Application.Json)
            setBody(PasswordResetAccountRequest(email.trim()))
        }
    }
}

internal fun confirmPasswordReset(vm: RequestEditorViewModel, token: String, newPassword: String) {
    // Length is checked on the untrimmed password, so a 7-character password fails while a token
    // of only spaces is caught by `isBlank`.
    if (token.isBlank() || newPassword.length < 8) {
        setAuthStatus(vm, loading = false, error = "Inserisci il token e una nuova password di almeno 8 caratteri.", message = null, source = null)
        return
    }
    runRequest(vm, "Password aggiornata. Ora puoi accedere.") {
        vm.httpClient.post("${vm.baseUrl.trimEnd('/')}/auth/password-reset/confirm") {
            contentType(ContentType.Application.Json)
            setBody(ConfirmPasswordResetAccountRequest(token.trim(), newPassword))
        }
    }
}

/**
 * Marks the profile as verified, switches the workspace to the Profile section and stores the
 * token. It then uses that token to push local collections, refresh the workspace and fetch the
 * connection state, strictly in that order.
 */
private suspend fun completeLogin(vm: RequestEditorViewModel, session: RegisteredSession, message: String) {
    vm.mutableState.value = vm.mutableState.value.copy(
        activeWorkspaceSection = RequestSection.Profile,
        userProfile = AuthSession(
            email = session.user.email,
            displayName = session.user.displayName,
            verified = true,
            loginProviders = session.loginProviders,
            token = session.token,
        ),
    )
    WorkspaceSync.pushLocalCollections(vm, session.token)
    WorkspaceSync.refreshWorkspace(vm, session.token)
    vm.connection.fetchState(session.token)
    UiMessenger.log(vm, "$message completato per ${session.user.displayName}")
}

/**
 * Polls the session endpoint every 2 seconds for up to 60 tries, about 120 seconds in total. A 202
 * reply means keep waiting, a 2xx reply completes the login, and any other status throws with the
 * server's error text.
 */
private suspend fun awaitOAuthSession(vm: RequestEditorViewModel, provider: String, state: String) {
    repeat(60) {
        delay(2000)
        val response = vm.httpClient.get("${vm.baseUrl.trimEnd('/')}/auth/oauth/session") {
            parameter("state", state)
        }
        // 202 means the browser login has not completed yet.
        if (response.status == HttpStatusCode.Accepted) {
            return@repeat
        }
        if (response.status.isSuccess()) {
            val session: RegisteredSession = response.body()
            completeLogin(vm, session, "Accesso con $provider")
            return
        }
        val raw = response.bodyAsText()
        error(CurlParser.extractErrorMessage(raw))
    }
    // This is reached only after all 60 polls returned 202.
    error("Tempo scaduto: riavvia l'accesso con $provider.")
}

/**
 * Cancels the running OAuth job and clears both shared fields before anything else, so a stale
 * attempt cannot complete afterwards.
 */
private fun abortPendingLogin(vm: RequestEditorViewModel, notify: Boolean) {
    val pendingId = vm.selectedId
    vm.loadJob?.cancel()
    vm.loadJob = null
    vm.selectedId = null
    if (pendingId != null) {
        // The server-side cancel runs in its own coroutine, and its failure is discarded by
        // `runCatching`, so aborting never waits on or fails because of the network.
        vm.scope.launch {
            runCatching {
                vm.httpClient.post("${vm.baseUrl.trimEnd('/')}/auth/oauth/cancel") {
                    parameter("state", pendingId)
                }
            }
        }
    }
    if (notify) {
        setAuthStatus(vm, loading = false, error = null, message = "Accesso social annullato.", source = null)
    }
}

/**
 * Shared runner for the password-reset calls. A 2xx reply shows `successMessage`, another status
 * shows the parsed server error, and a thrown exception shows its message or a generic fallback.
 */
private fun runRequest(vm: RequestEditorViewModel, successMessage: String, block: suspend () -> io.ktor.client.statement.HttpResponse) {
    vm.scope.launch {
        setAuthStatus(vm, loading = true, error = null, message = null, source = null)
        runCatching {
            block()
        }.onSuccess { response ->
            if (response.status.isSuccess()) {
                setAuthStatus(vm, loading = false, error = null, message = successMessage, source = null)
                UiMessenger.log(vm, successMessage)
            } else {
                val raw = response.bodyAsText()
                setAuthStatus(vm, loading = false, error = CurlParser.extractErrorMessage(raw), message = null, source = null)
            }
        }.onFailure {
            setAuthStatus(vm, loading = false, error = it.message ?: "Operazione non riuscita", message = null, source = null)
        }
    }
}

/**
 * `mode` chooses both the endpoint (`/auth/register` or `/auth/login`) and the request body, while
 * `label` only words the user messages.
 */
private fun runAuthFlow(
    vm: RequestEditorViewModel,
    email: String,
    password: String,
    displayName: String,
    mode: String,
    label: String,
) {
    // The same 8-character minimum as password reset is applied; a failing input sets only `error`
    // and leaves `loading` and `message` as they were.
    if (email.isBlank() || password.length < 8) {
        vm.mutableState.value = vm.mutableState.value.copy(
            userProfile = vm.mutableState.value.userProfile.copy(error = "Inserisci un'email e una password di almeno 8 caratteri."),
        )
        return
    }
    vm.scope.launch {
        vm.mutableState.value = vm.mutableState.value.copy(
            userProfile = vm.mutableState.value.userProfile.copy(loading = true, error = null, message = null),
        )
        runCatching {
            val response = vm.httpClient.post("${vm.baseUrl.trimEnd('/')}/auth/$mode") {
                contentType(ContentType.Application.Json)
                if (mode == "register") {
                    setBody(RegisterAccountRequest(email.trim(), password, displayName.trim()))
                } else {
                    setBody(LoginAccountRequest(email.trim(), password))
                }
            }
            if (!response.status.isSuccess()) {
                val raw = response.bodyAsText()
                error(CurlParser.extractErrorMessage(raw))
            }
            val session: RegisteredSession = response.body()
            completeLogin(vm, session, label)
        }.onFailure { error ->
            ErrorReporter.reportException(vm, "login", error, mapOf("flow" to mode))
            // For example, a failed "Accesso" with no exception message shows "Accesso non
            // riuscito".
            val message = error.message ?: "$label non riuscito"
            vm.mutableState.value = vm.mutableState.value.copy(
                userProfile = vm.mutableState.value.userProfile.copy(loading = false, error = message),
            )
            UiMessenger.log(vm, "Errore $label: $message")
        }
    }
}

/**
 * Replaces all four status fields together, so passing null clears any earlier error, message or
 * source.
 */
private fun setAuthStatus(
    vm: RequestEditorViewModel,
    loading: Boolean,
    error: String?,
    message: String?,
    source: String?,
) {
    vm.mutableState.value = vm.mutableState.value.copy(
        userProfile = vm.mutableState.value.userProfile.copy(
            loading = loading,
            error = error,
            message = message,
            source = source,
        ),
    )
}
