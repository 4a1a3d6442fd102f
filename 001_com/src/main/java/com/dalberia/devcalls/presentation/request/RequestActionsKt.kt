/*
 * Actions that read and update the view model's stateFlow and hand the rest to its restClient.
 * Generating docs resolves a collection, builds an OpenAPI document from that collection's
 * requests, stores it in state and then logs a message. Switching section logs the change and, for
 * the Team section only, refreshes remote data when the user has a team.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.coroutines.flow.update

internal fun generateDocs(s: RequestViewModel) {
    generateDocsFor(s, s.stateFlow.value.selectedCollectionId)
}

internal fun generateDocsFor(s: RequestViewModel, collectionId: String) {
    // An unknown id returns without changing state or logging.
    val collection = s.stateFlow.value.collections.firstOrNull { it.id == collectionId } ?: return
    val requests = s.stateFlow.value.requests.filter { it.collectionId == collection.id }

    val docs = generateOpenApiDocument(collection, requests)
    // The collection is also selected, so the stored docs always belong to the selected
    // collection.
    s.stateFlow.update { current ->
        current.copy(selectedCollectionId = collection.id, generatedDocs = docs)
    }
    appendMessage(s, "Generata documentazione OpenAPI per ${collection.name}")
}

internal fun clearSelection(s: RequestViewModel) {
    // Only the docs are cleared; the selected collection stays as it is.
    s.stateFlow.update { current ->
        current.copy(generatedDocs = null)
    }
}

internal fun showCollection(s: RequestViewModel, collectionId: String) {
    s.stateFlow.update { current ->
        current.copy(
            activeWorkspaceSection = WorkspaceSection.Collections,
            selectedCollectionId = collectionId,
        )
    }
}

internal fun setSection(s: RequestViewModel, section: WorkspaceSection) {
    s.stateFlow.update { current -> current.copy(activeWorkspaceSection = section) }
    appendMessage(s, "Workspace section: ${section.name}")
    if (section == WorkspaceSection.Team) {
        // Without a team id the function stops here, so no refresh is attempted.
        s.stateFlow.value.userProfile.teamId ?: return
        try {
            s.restClient.refresh()
        } catch (e: LinkageError) {
            // Classes swapped at runtime no longer match; only a full restart helps
            appendMessage(s, "L'app è stata aggiornata con Hot Reload: riavvia completamente Dev Calls.")
        }
    }
}

internal fun hotReload(s: RequestViewModel) {
    s.restClient.refresh()
}

internal fun createItem(s: RequestViewModel, tierCode: String) {
    s.restClient.refresh(tierCode)
}

internal fun renameItem(s: RequestViewModel, memberId: String) {
    s.restClient.inviteMember(memberId)
}

internal fun removeItem(s: RequestViewModel, inviteId: String) {
    s.restClient.acceptInvite(inviteId)
}

internal fun updateItem(s: RequestViewModel, teamId: String) {
    s.restClient.selectTeam(teamId)
}

internal fun exportWith(s: RequestViewModel, cadence: BillingCadence, onReady: (String) -> Unit) {
    // onReady is passed through unchanged, and when it runs depends on startCheckout.
    s.restClient.startCheckout(cadence, onReady)
}

internal fun cancelAll(s: RequestViewModel) {
    s.restClient.clearError()
}
