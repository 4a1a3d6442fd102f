package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest

// The layer went through a renamer: 001 calls the view model, its state and a few enums by other
// names, and calls files of top-level functions as if they were objects. These join those names to
// the one definition each.

typealias TeamUiState = TeamWorkspaceState
typealias MessageKind = MessageDirection
typealias ScriptResult = PostResponseScriptResult

object IdGenerator {
    fun newId(): String = randomUuid()
    fun next(): String = randomUuid()
    fun generate(): String = randomUuid()
}

object CurlParser {
    fun extractErrorMessage(errorBody: String): String =
        com.dalberia.devcalls.presentation.request.extractErrorMessage(errorBody)
}

object Clock {
    fun now(): Long = currentTimeMillis()
}

object PkceUtil {
    fun generateCodeVerifier(): String = com.dalberia.devcalls.presentation.request.generateCodeVerifier()
    fun computeCodeChallenge(verifier: String): String =
        com.dalberia.devcalls.presentation.request.computeCodeChallenge(verifier)
}

object RequestActions {
    fun resolveRequest(request: ApiRequest, environment: RequestEnvironment?): ApiRequest =
        applyEnvironment(request, environment)
    fun setEnvironment(viewModel: RequestEditorViewModel, name: String) = viewModel.selectEnvironmentByName(name)
}

/** Main.kt's Cmd/Ctrl+S. */
object RequestCommands {
    fun save(viewModel: RequestEditorViewModel) = saveCurrentRequest(viewModel)
}

object EnvironmentSyncRequests {
    fun startEnvironmentSync(viewModel: RequestEditorViewModel) =
        com.dalberia.devcalls.presentation.request.startEnvironmentSync(viewModel)
    suspend fun fetchRemoteEnvironments(viewModel: RequestEditorViewModel, token: String) =
        com.dalberia.devcalls.presentation.request.fetchRemoteEnvironments(viewModel, token)
}

fun info(viewModel: RequestEditorViewModel, text: String) = viewModel.appendMessage(
    maskSecretsInText(viewModel.state.value.environments.firstOrNull { it.id == viewModel.state.value.selectedEnvironmentId }, text)
)

// 002's RequestActionsKt forwards to vm.editor under scrambled names (nothing calls these
// forwarders; the screens use the RequestEditorViewModel operations). Matched by signature and
// order to ApiRequestEditor's members.
fun ApiRequestEditor.clear() = addQueryParam()
fun ApiRequestEditor.cancelEdit() = addHeader()
fun ApiRequestEditor.closeDialog() = addFormField()
fun ApiRequestEditor.resetForm() = addField()
fun ApiRequestEditor.submitRequest(id: String, key: String?, value: String?, enabled: Boolean?) = updateQueryParam(id, key, value, enabled)
fun ApiRequestEditor.updateRequest(id: String, key: String?, value: String?, enabled: Boolean?) = updateHeader(id, key, value, enabled)
fun ApiRequestEditor.createRequest(id: String, key: String?, value: String?, enabled: Boolean?) = updateFormField(id, key, value, enabled)
fun ApiRequestEditor.deleteRequest(id: String, key: String?, value: String?, enabled: Boolean?) = updateField(id, key, value, enabled)
fun ApiRequestEditor.setUrlText(value: String) = setUrl(value)
fun ApiRequestEditor.setBodyText(value: String) = setTag(value)
fun ApiRequestEditor.setFilterText(value: String) = setName(value)
fun ApiRequestEditor.setSortOrder(value: String) = setMethod(value)
fun ApiRequestEditor.setHeaderValue(value: String) = setDescription(value)
fun ApiRequestEditor.setScriptText(id: String) = removeQueryParam(id)
fun ApiRequestEditor.setVariableName(id: String) = removeHeader(id)
fun ApiRequestEditor.setParamKey(id: String) = removeFormField(id)
fun ApiRequestEditor.setCookieName(id: String) = removeField(id)
fun ApiRequestEditor.setMethod(method: com.dalberia.devcalls.domain.model.HttpMethod) = setBody(method)
fun ApiRequestEditor.applyAuthConfig(config: com.dalberia.devcalls.domain.model.AuthConfig) = setAuth(config)
