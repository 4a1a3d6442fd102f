/*
 * Environment editing actions, each a top-level function that replaces the view model's state
 * through copy-based updates on its state flow, then calls startEnvironmentSync and usually
 * appends a status message. Actions that take an environment id first look it up and return
 * silently when no environment has that id. Variable edits all go through
 * updateSelectedEnvironment, which applies a transform only to the environment whose id equals
 * selectedEnvironmentId.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlinx.coroutines.flow.update

fun createEnvironment(viewModel: RequestViewModel) {
    // The default name counts existing environments plus one, so with two already present the new
    // one is named "Environment 3".
    val environment = RequestEnvironment(randomUuid(), "Environment ${viewModel.stateFlow.value.environments.size + 1}")
    viewModel.stateFlow.update { it.copy(environments = it.environments + environment, activeWorkspaceSection = RequestSection.Environment, selectedEnvironmentId = environment.id) }
    startEnvironmentSync(viewModel)
    viewModel.appendMessage("Environment created: ${environment.name}")
}

fun selectEnvironment(viewModel: RequestViewModel, environmentId: String) = activateEnvironment(viewModel, environmentId, openEditor = true)

fun previewEnvironment(viewModel: RequestViewModel, environmentId: String) = activateEnvironment(viewModel, environmentId, openEditor = false)

/**
 * When openEditor is true the workspace switches to the Environment section; when false only the
 * selection changes and the current section is kept.
 */
fun activateEnvironment(viewModel: RequestViewModel, environmentId: String, openEditor: Boolean) {
    val environment = viewModel.stateFlow.value.environments.firstOrNull { it.id == environmentId } ?: return
    viewModel.stateFlow.update { it.copy(activeWorkspaceSection = if (openEditor) RequestSection.Environment else it.activeWorkspaceSection, selectedEnvironmentId = environment.id) }
    startEnvironmentSync(viewModel)
    viewModel.appendMessage("Environment selected: ${environment.name}")
}

fun deleteEnvironment(viewModel: RequestViewModel, environmentId: String) {
    val environment = viewModel.stateFlow.value.environments.firstOrNull { it.id == environmentId } ?: return
    viewModel.stateFlow.update { state ->
        val environments = state.environments.filterNot { it.id == environmentId }
        // If the deleted environment was the selected one, selection moves to the first remaining
        // environment, or to an empty string when none remain; otherwise the selection is left
        // unchanged.
        state.copy(environments = environments, selectedEnvironmentId = if (state.selectedEnvironmentId == environmentId) environments.firstOrNull()?.id.orEmpty() else state.selectedEnvironmentId)
    }
    startEnvironmentSync(viewModel)
    viewModel.appendMessage("Environment deleted: ${environment.name}")
}

fun renameEnvironment(viewModel: RequestViewModel, environmentId: String, name: String) {
    val environment = viewModel.stateFlow.value.environments.firstOrNull { it.id == environmentId } ?: return
    val nextName = name.trim()
    if (nextName.isBlank()) return viewModel.appendMessage("Environment rename failed: name is required")
    // The duplicate check ignores case and skips the environment being renamed, so changing only
    // the case of its own name passes.
    if (viewModel.stateFlow.value.environments.any { it.id != environmentId && it.name.equals(nextName, ignoreCase = true) }) {
        return viewModel.appendMessage("Environment rename failed: $nextName already exists")
    }
    // An unchanged trimmed name returns here, before any update, sync or message.
    if (environment.name == nextName) return
    viewModel.stateFlow.update { state -> state.copy(environments = state.environments.map { if (it.id == environmentId) it.copy(name = nextName) else it }) }
    startEnvironmentSync(viewModel)
    viewModel.appendMessage("Environment renamed: ${environment.name} → $nextName")
}

fun addEnvironmentVariable(viewModel: RequestViewModel) {
    // The new variable starts with a blank key and value.
    updateSelectedEnvironment(viewModel) { it.copy(variables = it.variables + KeyValueEntry(randomUuid(), "", "")) }
}

fun updateEnvironmentVariable(viewModel: RequestViewModel, entryId: String, key: String?, value: String?, enabled: Boolean?) {
    // A null argument keeps that field's current value, so passing only a key leaves the value and
    // enabled flag as they were.
    updateSelectedEnvironment(viewModel) { environment -> environment.copy(variables = environment.variables.map { entry -> if (entry.id == entryId) entry.copy(key = key ?: entry.key, value = value ?: entry.value, enabled = enabled ?: entry.enabled) else entry }) }
}

fun setEnvironmentVariableSecret(viewModel: RequestViewModel, entryId: String, secret: Boolean) {
    updateSelectedEnvironment(viewModel) { environment -> environment.copy(variables = environment.variables.map { if (it.id == entryId) it.copy(secret = secret) else it }) }
}

fun removeEnvironmentVariable(viewModel: RequestViewModel, entryId: String) {
    updateSelectedEnvironment(viewModel) { it.copy(variables = it.variables.filterNot { entry -> entry.id == entryId }) }
}

// Applies the transform to the currently selected environment, if it exists.
fun updateSelectedEnvironment(viewModel: RequestViewModel, transform: (RequestEnvironment) -> RequestEnvironment) {
    // Returns without updating or syncing when the selected id matches no environment, for example
    // after the last one is deleted.
    if (viewModel.stateFlow.value.environments.none { it.id == viewModel.stateFlow.value.selectedEnvironmentId }) return
    viewModel.stateFlow.update { state -> state.copy(environments = state.environments.map { if (it.id == state.selectedEnvironmentId) transform(it) else it }) }
    startEnvironmentSync(viewModel)
}
