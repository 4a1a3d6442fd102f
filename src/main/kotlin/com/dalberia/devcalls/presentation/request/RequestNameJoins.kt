/*
 * Maps the names used across the layer to their real classes through type aliases. info appends a
 * message to the view model after masking the secrets of the selected environment in it.
 */
package com.dalberia.devcalls.presentation.request

// The layer went through a renamer: its files call the view model, its state and a few enums by
// other names. These join those names to the one definition each.

typealias RequestViewModel = RequestEditorViewModel
typealias RequestState = RequestEditorState
typealias TeamUiState = TeamWorkspaceState
typealias MessageKind = MessageDirection
typealias ScriptResult = PostResponseScriptResult

fun info(viewModel: RequestEditorViewModel, text: String) = viewModel.appendMessage(
    maskSecretsInText(viewModel.mutableState.value.environments.firstOrNull { it.id == viewModel.mutableState.value.selectedEnvironmentId }, text)
)
