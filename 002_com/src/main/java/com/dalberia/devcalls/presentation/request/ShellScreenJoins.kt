package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import java.util.Collections
import java.util.WeakHashMap

// The names the app shell (006 AppShell, WorkspaceLayout, the sidebar footer) and the desktop
// crash reports read, joined to the state and the operations that hold them.

/** Who is signed in, null when nobody is: the cloud sync restarts only when it changes. */
val AuthSession.userId: String? get() = email.takeIf { isSignedIn }

/** The page of the window: the workspace section that shows it. */
val RequestEditorState.mode: RequestSection get() = activeWorkspaceSection

/**
 * The pages under the names the shell and the sidebar footer give them, as the sidebar rail picks
 * them: Requests (the request editor beside the response) is the Collections section, the one the
 * model selects whenever a request or a collection is opened; the collections page is Favorites;
 * Account is the profile with the sign-in form; Settings opens the team settings.
 */
object RequestMode {
    val Requests = RequestSection.Collections
    val COLLECTIONS = RequestSection.Favorites
    val ENVIRONMENTS = RequestSection.Environment
    val WORKSPACE = RequestSection.Team
    val Settings = RequestSection.Team
    val Account = RequestSection.Profile
}

fun RequestEditorViewModel.setMode(mode: RequestSection) = selectSection(mode)
fun RequestEditorViewModel.onMode(mode: RequestSection) = selectSection(mode)

/** Told when a request is sent, answered or fails (the desktop crash reports keep one per request in flight). */
interface ApiRequestTracker {
    fun onRequestStarted(request: ApiRequest)
    fun onRequestFinished(request: ApiRequest)
    fun onRequestFailed(request: ApiRequest, error: Throwable)
}

private val requestTrackers = Collections.synchronizedMap(WeakHashMap<RequestEditorViewModel, ApiRequestTracker>())

/** The sends of this view model are told to [tracker] from now on. */
fun RequestEditorViewModel.attachDiagnostics(tracker: ApiRequestTracker) {
    requestTrackers[this] = tracker
}

internal val RequestEditorViewModel.requestTracker: ApiRequestTracker? get() = requestTrackers[this]
