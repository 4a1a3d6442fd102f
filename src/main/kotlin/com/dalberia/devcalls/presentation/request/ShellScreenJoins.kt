/*
 * Extensions and a per-view-model registry that let the shell read the signed-in user and attach a
 * request tracker without adding fields to RequestEditorViewModel. Trackers live in a synchronized
 * weak map keyed by the view model, so an entry goes away once its view model is garbage
 * collected.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import java.util.Collections
import java.util.WeakHashMap

// The names the app shell (AppShell, WorkspaceLayout, the sidebar footer) and the desktop
// crash reports read, joined to the state and the operations that hold them.

/** Who is signed in, null when nobody is: the cloud sync restarts only when it changes. */
val AuthSession.userId: String? get() = email.takeIf { isSignedIn }

/** Told when a request is sent, answered or fails (the desktop crash reports keep one per request in flight). */
interface ApiRequestTracker {
    fun onRequestStarted(request: ApiRequest)
    fun onRequestFinished(request: ApiRequest)
    fun onRequestFailed(request: ApiRequest, error: Throwable)
}

private val requestTrackers = Collections.synchronizedMap(WeakHashMap<RequestEditorViewModel, ApiRequestTracker>())

/** The sends of this view model are told to [tracker] from now on. */
fun RequestEditorViewModel.attachDiagnostics(tracker: ApiRequestTracker) {
    // A later call replaces the earlier tracker, and requestTracker returns null until a tracker
    // is attached.
    requestTrackers[this] = tracker
}

internal val RequestEditorViewModel.requestTracker: ApiRequestTracker? get() = requestTrackers[this]
