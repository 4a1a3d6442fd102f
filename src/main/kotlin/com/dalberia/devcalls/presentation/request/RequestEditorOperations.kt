/*
 * Gives the desktop screens a fixed set of editor actions on RequestEditorViewModel. Most forward
 * one for one to form, to updateSelected, or to free functions that take the view model. Only
 * duplicateRequest and cancelSelectedRequest do their work here. Duplication runs as a coroutine
 * in the view model's scope; the field edits return without launching anything here.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestBodyKind
import com.dalberia.devcalls.domain.model.RequestProtocol
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The operations the desktop screens call on the view model, each joined to the layer's own action.

fun RequestEditorViewModel.newRequest(protocol: RequestProtocol = RequestProtocol.HTTP) = createRequest(protocol)
fun RequestEditorViewModel.selectRequest(requestId: String) = openRequest(requestId)
/**
 * The ids to close are the open set minus requestId, with requestId passed as the second argument.
 * With [a, b, c] open, closing others of b passes [a, c].
 */
fun RequestEditorViewModel.closeOtherRequests(requestId: String) =
    closeRequests(state.value.openRequestIds - requestId, requestId)

/** Saves a copy under a new id and opens it. */
fun RequestEditorViewModel.duplicateRequest(requestId: String) {
    // An unknown id does nothing and launches no coroutine.
    val source = state.value.requests.firstOrNull { it.id == requestId } ?: return
    scope.launch {
        // The copy keeps every field except id and name, collectionId included, so it stays in the
        // same collection. "Login" becomes "Login (copy)".
        val copy = source.copy(id = randomUuid(), name = "${source.name} (copy)")
        // The copy is saved before its collection is persisted and before it is selected.
        saveUseCase.execute(copy)
        // The request list is read after saving, and any entry with the copy's id is replaced by
        // the copy. The copy therefore appears once whether or not saving already put it into
        // state.
        copy.collectionId?.let { persistCollectionRequests(it, state.value.requests.filterNot { r -> r.id == copy.id } + copy) }
        // distinct keeps the open tab list free of a repeated id.
        mutableState.update { it.copy(
            selectedRequestId = copy.id,
            openRequestIds = (it.openRequestIds + copy.id).distinct(),
        ) }
    }
}

/**
 * Field edits go to form's setters unchanged; the view model adds no checks of its own.
 */
fun RequestEditorViewModel.updateName(name: String) = form.setName(name)
fun RequestEditorViewModel.updateMethod(method: HttpMethod) = form.setMethod(method)
fun RequestEditorViewModel.updateUrl(url: String) = form.setUrl(url)
fun RequestEditorViewModel.updateBody(body: String) = form.setBody(body)
fun RequestEditorViewModel.updateBodyKind(kind: RequestBodyKind) = form.setBodyType(kind)
fun RequestEditorViewModel.updateAuth(config: AuthConfig) = form.setAuth(config)
fun RequestEditorViewModel.addHeader() = form.addHeader()
fun RequestEditorViewModel.updateHeader(id: String, key: String?, value: String?, enabled: Boolean?) = form.updateHeader(id, key, value, enabled)
fun RequestEditorViewModel.removeHeader(id: String) = form.removeHeader(id)
fun RequestEditorViewModel.addQueryParameter() = form.addQueryParam()
fun RequestEditorViewModel.updateQueryParameter(id: String, key: String?, value: String?, enabled: Boolean?) = form.updateQueryParam(id, key, value, enabled)
fun RequestEditorViewModel.removeQueryParameter(id: String) = form.removeQueryParam(id)
fun RequestEditorViewModel.addPathParameter() = form.addPathParameter()
fun RequestEditorViewModel.updatePathParameter(id: String, key: String?, value: String?, enabled: Boolean?) = form.updatePathParameter(id, key, value, enabled)
fun RequestEditorViewModel.removePathParameter(id: String) = form.removePathParameter(id)
fun RequestEditorViewModel.addMultipartField() = form.addMultipartField()
fun RequestEditorViewModel.updateMultipartField(id: String, key: String?, value: String?, enabled: Boolean?) = form.updateMultipartField(id, key, value, enabled)
fun RequestEditorViewModel.removeMultipartField(id: String) = form.removeMultipartField(id)
/**
 * Scripts, tests and TLS verification go through updateSelected instead of form.
 */
fun RequestEditorViewModel.updateScripts(script: String) = updateSelected { it.copy(scripts = script) }
fun RequestEditorViewModel.updateTests(script: String) = updateSelected { it.copy(tests = script) }
fun RequestEditorViewModel.updateVerifySsl(verify: Boolean) = updateSelected { it.copy(verifyTlsCertificate = verify) }

fun RequestEditorViewModel.sendSelectedRequest() = sendRequest(this)
fun RequestEditorViewModel.cancelSelectedRequest() {
    // Cancels the running send job if there is one; when sendJob is null nothing happens.
    sendJob?.cancel()
}

/**
 * Environment variable edits pass the view model to free functions of the same name.
 */
fun RequestEditorViewModel.addEnvironmentVariable() = addEnvironmentVariable(this)
fun RequestEditorViewModel.updateEnvironmentVariable(id: String, key: String?, value: String?, enabled: Boolean?) = updateEnvironmentVariable(this, id, key, value, enabled)
fun RequestEditorViewModel.removeEnvironmentVariable(id: String) = removeEnvironmentVariable(this, id)
fun RequestEditorViewModel.setEnvironmentVariableSecret(id: String, secret: Boolean) = setEnvironmentVariableSecret(this, id, secret)

/**
 * The primary history action reopens an entry, and the secondary one removes it.
 */
fun RequestEditorViewModel.runPrimaryHistoryAction(entryId: String) = HistoryActions.reopenHistoryEntry(this, entryId)
fun RequestEditorViewModel.runSecondaryHistoryAction(entryId: String) = HistoryActions.removeHistoryEntry(this, entryId)
