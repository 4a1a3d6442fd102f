package com.dalberia.devcalls.presentation.request

// TEMPORARY (issue 3, to delete when issue 6 brings WorkspaceSync in): the session restore in
// RequestController calls these; they are 001 WorkspaceSync's syncLocalChanges / syncWorkspace.
internal suspend fun pushLocalCollections(viewModel: RequestEditorViewModel, token: String) = Unit
internal suspend fun refreshWorkspace(viewModel: RequestEditorViewModel, token: String) = Unit

// TEMPORARY (issue 3): a copy of 001 RequestCollectionSyncKt's normalizedEmail, which the
// environment sync calls; delete it when RequestCollectionSyncKt is brought into the build.
internal fun RequestViewModel.normalizedEmail(): String? {
    val profile = stateFlow.value.userProfile
    if (!profile.isAuthenticated) return null
    return profile.email.trim().lowercase().ifBlank { null }
}
