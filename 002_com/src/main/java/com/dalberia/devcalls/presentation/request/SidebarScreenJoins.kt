package com.dalberia.devcalls.presentation.request

// The names the sidebar, collection tree and environment screens read and call, joined to the
// state fields and the operations that hold them.

/** The workspace section the sidebar rail highlights. */
val RequestEditorState.activeSection: RequestSection get() = activeWorkspaceSection

/** The active environment, as the sidebar footer names it. */
val RequestEditorState.environmentId: String get() = selectedEnvironmentId

val RequestFolder.parentId: String? get() = parentFolderId

/** The team a shared collection belongs to. */
val RequestCollection.remoteTeamId: String? get() = teamId

/** A file the create controls could not read: shown in the import-error dialog. */
fun RequestEditorViewModel.showError(message: String) = showImportError(message)

fun RequestEditorViewModel.createEnvironment() = createEnvironment(this)
fun RequestEditorViewModel.renameEnvironment(environmentId: String, name: String) = renameEnvironment(this, environmentId, name)
fun RequestEditorViewModel.deleteEnvironment(environmentId: String) = deleteEnvironment(this, environmentId)
