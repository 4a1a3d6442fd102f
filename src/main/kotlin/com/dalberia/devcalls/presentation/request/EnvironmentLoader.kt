/*
 * Keeps the view model's environment list in sync between local storage and a remote environments
 * endpoint. startEnvironmentSync always saves locally, then schedules a delayed upload only once
 * pendingId equals the normalized email. fetchRemoteEnvironments sets pendingId after it loads the
 * remote document, or after it uploads when none exists, so uploads wait until a fetch has run for
 * that account. Secret values are blanked before upload and restored from local state after
 * download.
 */
package com.dalberia.devcalls.presentation.request

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun startEnvironmentSync(vm: RequestViewModel) {
    val currentState = vm.stateFlow.value
    saveEnvironmentsLocally(vm, currentState.environments, currentState.selectedEnvironmentId)
    val token = currentState.userProfile.token ?: return
    val scopeKey = vm.normalizedEmail() ?: return
    // When pendingId does not match the current account, changes are only saved locally and
    // nothing is uploaded.
    if (vm.pendingId != scopeKey) return
    vm.pendingJob?.cancel()
    vm.pendingJob = vm.scope.launch {
        // Debounces rapid changes: a newer call cancels this job before the upload starts.
        delay(350)
        // Any failure, including the error thrown for a non-success status, becomes a user message
        // instead of escaping the launched job.
        runCatching {
            uploadEnvironments(vm, token)
        }.onFailure { failure ->
            vm.appendMessage("Impossibile sincronizzare gli ambienti: ${failure.message}")
        }
    }
}

suspend fun uploadEnvironments(vm: RequestViewModel, token: String) {
    val state = vm.stateFlow.value
    // Secret values become empty strings before sending, so mergeSecretValues must restore them on
    // fetch.
    val environments = state.environments.map { environment -> environment.clearSecretValues() }
    val document = EnvironmentDocument(environments, state.selectedEnvironmentId)
    val ciphertext = vm.json.encodeToString(EnvironmentDocument.serializer(), document)
    val response = vm.httpClient.put("${vm.baseUrl.trimEnd('/')}/environments") {
        contentType(ContentType.Application.Json)
        header("Authorization", "Bearer $token")
        setBody(UpdateRemoteEnvironmentsRequest(ciphertext))
    }
    if (!response.status.isSuccess()) {
        error("Server returned ${response.status}")
    }
}

suspend fun fetchRemoteEnvironments(vm: RequestViewModel, token: String) {
    val response = vm.httpClient.get("${vm.baseUrl.trimEnd('/')}/environments") {
        header("Authorization", "Bearer $token")
    }
    // A 404 means there is no remote copy, so the local environments are uploaded as the first
    // one. pendingId is set first so that later syncs proceed.
    if (response.status == HttpStatusCode.NotFound) {
        vm.pendingId = vm.normalizedEmail()
        uploadEnvironments(vm, token)
        return
    }
    if (!response.status.isSuccess()) {
        error("Server returned ${response.status}")
    }

    val remote = response.body<RemoteEnvironments>()
    val document = vm.json.decodeFromString(EnvironmentDocument.serializer(), remote.definitionJson)
    vm.stateFlow.update { state ->
        val environments = document.environments.map { environment -> environment.mergeSecretValues(state.environments) }
        // The remote selection is kept only if it names a fetched environment. Otherwise the first
        // environment is selected, and if the list is empty the previous local selection stays.
        val selectedId = document.selectedEnvironmentId
            .takeIf { environments.any { environment -> environment.id == it } }
            ?: environments.firstOrNull()?.id
            ?: state.selectedEnvironmentId
        state.copy(
            environments = environments,
            selectedEnvironmentId = selectedId,
        )
    }
    // Reads the state after the update, so the saved data includes the restored secret values.
    saveEnvironmentsLocally(vm, vm.stateFlow.value.environments, vm.stateFlow.value.selectedEnvironmentId)
    vm.pendingId = vm.normalizedEmail()
}

private fun saveEnvironmentsLocally(
    vm: RequestViewModel,
    environments: List<RequestEnvironment>,
    selectedId: String?,
) {
    // Storage errors are reported as a message and not thrown, so the sync and fetch paths
    // continue.
    runCatching {
        vm.storage.saveEnvironments(environments, selectedId)
    }.onFailure { failure ->
        vm.appendMessage("Impossibile salvare gli ambienti in locale: ${failure.message}")
    }
}

/**
 * Non-secret entries are returned unchanged, and secret entries keep their id and key.
 */
fun RequestEnvironment.clearSecretValues(): RequestEnvironment =
    copy(variables = variables.map { entry ->
        if (entry.secret) entry.copy(value = "") else entry
    })

// Restores secret values from the matching local environment, by entry id first, then by key.
fun RequestEnvironment.mergeSecretValues(local: List<RequestEnvironment>): RequestEnvironment {
    val localEntries = local.firstOrNull { it.id == id }?.variables.orEmpty()
    return copy(variables = variables.map { entry ->
        if (!entry.secret) return@map entry
        val localValue = localEntries.firstOrNull { it.id == entry.id }
            ?: localEntries.firstOrNull { it.key == entry.key && it.secret }
        if (localValue != null) entry.copy(value = localValue.value) else entry
    })
}

fun maskSecretsInText(environment: RequestEnvironment?, text: String): String {
    val secrets = environment?.variables.orEmpty()
        .filter { it.secret && it.value.length >= 3 }
        .sortedByDescending { it.value.length }
    return secrets.fold(text) { current, secret ->
        current.replace(secret.value, "\u2022\u2022\u2022\u2022\u2022\u2022")
    }
}
