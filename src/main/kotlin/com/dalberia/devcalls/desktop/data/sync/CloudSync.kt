/*
 * Ties sign-in and sign-out to the cloud sync of the RequestEditorViewModel, which is fetched from
 * Koin's global context on every call, so Koin must already be started when either function runs.
 */
package com.dalberia.devcalls.desktop.data.sync

import com.dalberia.devcalls.desktop.data.AuthSessionStore
import com.dalberia.devcalls.presentation.request.AuthSession
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.startCloudSync as startViewModelSync
import com.dalberia.devcalls.presentation.request.stopCloudSync as stopViewModelSync
import org.koin.core.context.GlobalContext

// AppShell starts and stops the sync with the server as the account signs in and out; the view
// model that Main.kt took from Koin does it. The session is stored for the next start while signed
// in, and forgotten on sign-out (or when the server refuses it).

fun startCloudSync(account: AuthSession) {
    // The session is persisted before the view model starts syncing, and stopCloudSync clears it
    // in the same order.
    AuthSessionStore.saveSession(account)
    GlobalContext.get().get<RequestEditorViewModel>().startViewModelSync(account)
}

fun stopCloudSync() {
    AuthSessionStore.clearSession()
    GlobalContext.get().get<RequestEditorViewModel>().stopViewModelSync()
}
