/*
 * Extension functions on RequestEditorViewModel that change workspace state by replacing
 * _state.value with a modified copy, and log through appendMessage. Choosing the Team section also
 * loads team data when the profile has a token. The OpenAPI functions build a document from one
 * collection's requests and keep it in generatedSwagger until clearGeneratedSwagger sets it back
 * to null.
 */
package com.dalberia.devcalls.presentation.request

fun RequestEditorViewModel.selectCollection(id: String) {
    // Choosing a collection also switches the workspace to the Collections section.
    _state.value = _state.value.copy(activeWorkspaceSection = RequestSection.Collections, selectedCollectionId = id)
}

fun RequestEditorViewModel.selectSection(section: RequestSection) {
    _state.value = _state.value.copy(activeWorkspaceSection = section)
    appendMessage("Workspace section: ${section.name}")
    if (section == RequestSection.Team) {
        // Without a token the section still changes and the message is still logged; only the team
        // load is skipped.
        if (_state.value.userProfile.token == null) return
        try {
            teamClient.loadTeam()
        } catch (e: LinkageError) {
            // Classes swapped by hot reload can fail to link until a full restart
            appendMessage("L'app è stata aggiornata con Hot Reload: riavvia completamente Dev Calls.")
        }
    }
}

fun RequestEditorViewModel.clearGeneratedSwagger() {
    _state.value = _state.value.copy(generatedSwagger = null)
}

fun RequestEditorViewModel.generateOpenApiForSelected() {
    generateOpenApiForCollection(_state.value.selectedCollectionId)
}

fun RequestEditorViewModel.generateOpenApiForCollection(collectionId: String) {
    // An unknown id returns without changing state or logging anything.
    val collection = _state.value.collections.firstOrNull { it.id == collectionId } ?: return
    // Every request with a matching collectionId is included, whatever folder it is in.
    val requests = _state.value.requests.filter { it.collectionId == collection.id }
    val openApi = toOpenApiJson(collection, requests)
    // Also selects the collection, so the id given here becomes the selected one.
    _state.value = _state.value.copy(
        selectedCollectionId = collection.id,
        generatedSwagger = openApi,
    )
    appendMessage("Generata documentazione OpenAPI per ${collection.name}")
}
