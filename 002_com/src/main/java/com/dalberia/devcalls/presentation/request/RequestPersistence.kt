/*
 * Keeps the view model's environments in step between local storage and a server. syncEnvironments
 * saves locally at once and, if there is a token, schedules a delayed upload. uploadEnvironments
 * encodes the current environments and selection and sends them with a bearer token.
 * downloadEnvironments reads the server copy into state, repairs the selected id, then saves
 * locally. Both network functions read mutableState when they run, so a delayed upload sends
 * whatever state holds at that moment.
 */
package com.dalberia.devcalls.presentation.request

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

fun syncEnvironments(viewModel: RequestEditorViewModel) {
    val state = viewModel.mutableState.value
    viewModel.interactor.saveEnvironments(state.environments, state.selectedEnvironmentId)
    // Without a token only the local save happens and no upload is scheduled.
    val token = state.userProfile.accessToken ?: return
    // Cancelling the job stored in sendJob means edits less than 350 ms apart lead to one upload
    // carrying the latest state.
    viewModel.sendJob?.cancel()
    viewModel.sendJob = viewModel.scope.launch {
        // Debounce consecutive edits before uploading.
        delay(350)
        try {
            uploadEnvironments(viewModel, token)
        } catch (error: Throwable) {
            // Network errors and the check failure from uploadEnvironments are shown to the user
            // rather than thrown.
            UiMessenger.showMessage(viewModel, "Impossibile sincronizzare gli ambienti: ${error.message}")
        }
    }
}

suspend fun uploadEnvironments(viewModel: RequestEditorViewModel, token: String) {
    val state = viewModel.mutableState.value
    val yaml = viewModel.form.encodeToString(
        EnvironmentDocument(state.environments, state.selectedEnvironmentId),
    )
    val response = viewModel.httpClient.put(viewModel.baseUrl.trimEnd('/') + "/environments") {
        contentType(ContentType.Application.Json)
        header(HttpHeaders.Authorization, "Bearer $token")
        setBody(UpdateRemoteEnvironmentsRequest(yaml))
    }
    // A non-success status throws IllegalStateException carrying that status.
    check(response.status.isSuccess()) { "Server returned ${response.status}" }
}

suspend fun downloadEnvironments(viewModel: RequestEditorViewModel, token: String) {
    val response = viewModel.httpClient.get(viewModel.baseUrl.trimEnd('/') + "/environments") {
        header(HttpHeaders.Authorization, "Bearer $token")
    }
    // When the status equals the value of this call, the local copy is uploaded instead and no
    // body is decoded.
    if (response.status == io.ktor.http.y.a.h()) {
        uploadEnvironments(viewModel, token)
        return
    }
    check(response.status.isSuccess()) { "Server returned ${response.status}" }
    val remote = response.body<RemoteEnvironments>()
    val document = viewModel.form.decodeFromString<EnvironmentDocument>(
        remote.definitionJson,
    )
    // Keeps the remote selected id only if it names a downloaded environment, else the first one,
    // else the current id. For example, remote id "b" with environments ["a"] selects "a".
    viewModel.mutableState.value = viewModel.mutableState.value.copy(
        environments = document.environments,
        selectedEnvironmentId = document.selectedEnvironmentId.takeIf { id -> document.environments.any { it.id == id } }
            ?: document.environments.firstOrNull()?.id
            ?: viewModel.mutableState.value.selectedEnvironmentId,
    )
    val updated = viewModel.mutableState.value
    // Saving after the state update makes local storage match the downloaded copy.
    viewModel.interactor.saveEnvironments(updated.environments, updated.selectedEnvironmentId)
}
