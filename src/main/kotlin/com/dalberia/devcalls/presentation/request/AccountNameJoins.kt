/*
 * Collects the account, team and sync entry points that the screens call on
 * RequestEditorViewModel. Each is a one-line extension that forwards to a function taking the view
 * model, or to teamClient. The only state touched is syncJob and pendingJob on the view model:
 * startCloudSync replaces syncJob with a new coroutine in scope, and stopCloudSync cancels both
 * jobs. The type aliases and small types give other files their expected names.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.coroutines.launch

// Accounts, session, workspace sync, teams and reports: the names their files (AuthController,
// WorkspaceSync, RequestCollectionSync) and the desktop screens call, joined to the one
// definition each.

/** The signed-in profile the screens and the session stores read and build. */
typealias AuthSession = UserProfileState
typealias ImportedCollection = ImportedApiCollection
typealias ImportedRequest = ImportedApiRequest

/** Outcome of pushing one locally changed mirror (PUT /collections/{id}). */
enum class UploadResult { Uploaded, Rejected, Unreachable }

/** An imported request's URL split into the path, its query and its path variables. */
internal data class UrlParts(
    val baseUrl: String,
    val queryParameters: List<Pair<String, String>>,
    val parameters: List<Pair<String, String>>,
)

// The screens' account operations (ProfilePage / AuthenticationForm / SocialLoginButtons).
fun RequestEditorViewModel.signIn(email: String, password: String): Unit = loginAccount(this, email, password)
/**
 * The call passes the view model as the first argument. The account functions take it explicitly
 * instead of being extensions.
 */
fun RequestEditorViewModel.signUp(email: String, password: String, displayName: String): Unit =
    registerAccount(this, email, password, displayName)
/**
 * The inner call has two arguments and this extension takes one, so it resolves to the
 * two-parameter account function and does not recurse.
 */
fun RequestEditorViewModel.requestPasswordReset(email: String): Unit = requestPasswordReset(this, email)
fun RequestEditorViewModel.confirmPasswordReset(token: String, newPassword: String): Unit =
    confirmPasswordReset(this, token, newPassword)
fun RequestEditorViewModel.startSocialLogin(provider: String, openBrowser: (String) -> Unit): Unit =
    startOAuthLogin(this, provider, openBrowser)
/**
 * Likewise, the inner call passes one argument while this extension takes none, so it reaches the
 * other overload.
 */
fun RequestEditorViewModel.cancelSocialLogin(): Unit = cancelSocialLogin(this)
fun RequestEditorViewModel.signOut(): Unit = logout(this)

/**
 * checkImportAllowed only reads the current value of the state flow. It is marked suspend, but its
 * body does not suspend.
 */
object RequestEditorActions {
    /** The import gate: a refused import raises the sign-in prompt, so it asks for a signed-in user. */
    suspend fun checkImportAllowed(viewModel: RequestEditorViewModel): Boolean =
        viewModel.state.value.userProfile.isSignedIn
}

/**
 * AppShell, while signed in: environments and team pulled. Local collections are pushed and the workspace
 * pulled by the sign-in itself (loadSessionEnvironments, applyAuthSession); a second run beside it uploads twice.
 */
fun RequestEditorViewModel.startCloudSync(session: AuthSession) {
    // With no token, the function returns before touching syncJob, so an already running sync
    // keeps going.
    val token = session.token ?: return
    // Cancelling before relaunching means at most one job started here is held in syncJob at a
    // time.
    syncJob?.cancel()
    syncJob = scope.launch {
        // Both fetches share one runCatching, so if the environments fetch fails, the team fetch
        // is skipped. The failure is appended as a message with the exception's text.
        runCatching {
            fetchRemoteEnvironments(this@startCloudSync, token)
            // The team state is fetched second, after the environments, and with forceLoad false.
            teamClient.fetchState(token, forceLoad = false)
        }.onFailure { appendMessage("Impossibile aggiornare il workspace: ${it.message}") }
    }
}

/**
 * Both jobs are cancelled, but their references stay set. startCloudSync cancels the old syncJob
 * again before replacing it.
 */
fun RequestEditorViewModel.stopCloudSync() {
    syncJob?.cancel()
    pendingJob?.cancel()
}

// Teams (TeamSettingsPage): the team controller's operations.
fun RequestEditorViewModel.createTeam(name: String) = teamClient.createTeam(name)
fun RequestEditorViewModel.inviteTeamMember(email: String) = teamClient.inviteMember(email)
fun RequestEditorViewModel.acceptTeamInvite(code: String) = teamClient.acceptInvite(code)
fun RequestEditorViewModel.selectTeam(teamId: String) = teamClient.selectTeam(teamId)
/**
 * Refreshing the selected team and loading plans both call teamClient.loadTeam, so they do the
 * same work here.
 */
fun RequestEditorViewModel.refreshSelectedTeam() = teamClient.loadTeam()
fun RequestEditorViewModel.loadTeamPlans() = teamClient.loadTeam()
/**
 * The cadence and the URL opener are passed through unchanged, and the team client decides which
 * URL to open.
 */
fun RequestEditorViewModel.startCheckout(cadence: Cadence, openUrl: (String) -> Unit) = teamClient.startCheckout(cadence, openUrl)

// AuthController's names.
val OAuthCallbackServer.redirectUri: String get() = getRedirectUri()

// WorkspaceSync's and RequestCollectionSync's names.
internal fun parseQueryParams(query: String) = parseQuery(query, 0)
