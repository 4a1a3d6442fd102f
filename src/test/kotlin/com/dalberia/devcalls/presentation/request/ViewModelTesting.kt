/*
 * Each call builds a fresh Koin container to resolve the view model. The wait reads state.value
 * again on every pass and blocks the calling thread instead of collecting the flow.
 */
package com.dalberia.devcalls.presentation.request

import org.koin.dsl.koinApplication

// What the view-model tests share: the view model as Main.kt gets it, from RequestConfig's module,
// and a wait on its state.

fun testViewModel(baseUrl: String = "http://127.0.0.1:1"): RequestEditorViewModel =
    koinApplication { modules(RequestConfig.createModule(baseUrl, false)) }.koin.get()

/** Polls the state for up to 10 s; a timeout names what was awaited, with the console and [detail]. */
fun RequestEditorViewModel.waitFor(what: String, detail: () -> Any = { "" }, check: (RequestEditorState) -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!check(state.value)) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${state.value.consoleEntries} ${detail()}" }
        // Polling every 20 ms gives about 500 checks before the 10 s deadline ends the wait.
        Thread.sleep(20)
    }
}
