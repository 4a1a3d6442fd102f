/*
 * Extension functions on RequestEditorViewModel that create, select, rename and delete request
 * environments and edit the variables of the selected one. Each action builds a copy of
 * state.value, writes it to mutableState, then calls syncEnvironmentsToPreferences so the stored
 * environments follow the in-memory list. All entry edits go through updateSelectedEnvironment.
 * openEnvironment and switchEnvironment both go through applyEnvironmentSelection and differ only
 * in whether the Environment section is shown. Environment-level actions end with a showMessage
 * report, while entry edits update silently.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry

internal fun RequestEditorViewModel.createEnvironment() {
    // The default name counts existing environments plus one, so with two environments the new one
    // is named "Environment 3". The new environment also becomes the selected one and opens the
    // Environment section.
    val environment = RequestEnvironment(
        id = CurlParser.randomUuid(),
        name = "Environment ${state.value.environments.size + 1}",
    )
    mutableState.value = state.value.copy(
        environments = state.value.environments + environment,
        activeWorkspaceSection = RequestSection.Environment,
        selectedEnvironmentId = environment.id,
    )
    syncEnvironmentsToPreferences()
    showMessage("Environment created: ${environment.name}")
}

internal fun RequestEditorViewModel.openEnvironment(environmentId: String) {
    applyEnvironmentSelection(environmentId, openEnvironmentEditor = true)
}

internal fun RequestEditorViewModel.switchEnvironment(environmentId: String) {
    applyEnvironmentSelection(environmentId, openEnvironmentEditor = false)
}

internal fun RequestEditorViewModel.deleteEnvironment(environmentId: String) {
    // An unknown id returns silently, with no state change, sync or message.
    val environment = state.value.environments.firstOrNull { it.id == environmentId } ?: return
    val environments = state.value.environments.filterNot { it.id == environmentId }
    mutableState.value = state.value.copy(
        environments = environments,
        selectedEnvironmentId = if (state.value.selectedEnvironmentId == environmentId) {
            environments.firstOrNull()?.id ?: ""
        } else state.value.selectedEnvironmentId,
    )
    syncEnvironmentsToPreferences()
    showMessage("Environment deleted: ${environment.name}")
}

internal fun RequestEditorViewModel.renameEnvironment(environmentId: String, name: String) {
    val environment = state.value.environments.firstOrNull { it.id == environmentId } ?: return
    val trimmedName = name.trim()
    // The check runs on the trimmed name, so a whitespace-only name is rejected.
    if (trimmedName.isBlank()) {
        showMessage("Environment rename failed: name is required")
        return
    }
    // Names must be unique among the other environments, ignoring case
    val nameTaken = state.value.environments.any {
        it.id != environmentId && it.name.equals(trimmedName, ignoreCase = true)
    }
    if (nameTaken) {
        showMessage("Environment rename failed: $trimmedName already exists")
        return
    }
    // This runs after the duplicate check, which skips this environment's own id. A case-only
    // change such as "dev" to "Dev" is therefore saved, while an identical name returns without
    // saving or a message.
    if (environment.name == trimmedName) return
    mutableState.value = state.value.copy(
        environments = state.value.environments.map { item ->
            if (item.id == environmentId) item.copy(name = trimmedName) else item
        },
    )
    syncEnvironmentsToPreferences()
    // environment was captured before the copy, so the message shows both the old and the new
    // name.
    showMessage("Environment renamed: ${environment.name} \u2192 $trimmedName")
}

internal fun RequestEditorViewModel.addEnvironmentEntry() {
    // New entries get a fresh id and an empty key and value.
    updateSelectedEnvironment { environment ->
        environment.copy(
            variables = environment.variables + KeyValueEntry(CurlParser.randomUuid(), "", ""),
        )
    }
}

internal fun RequestEditorViewModel.updateEnvironmentEntry(
    entryId: String,
    key: String?,
    value: String?,
    enabled: Boolean?,
) {
    // A null argument keeps that field's current value, so one call can change just the key, the
    // value or the enabled flag.
    updateSelectedEnvironment { environment ->
        environment.copy(
            variables = environment.variables.map { entry ->
                if (entry.id == entryId) {
                    entry.copy(
                        key = key ?: entry.key,
                        value = value ?: entry.value,
                        enabled = enabled ?: entry.enabled,
                    )
                } else entry
            },
        )
    }
}

internal fun RequestEditorViewModel.removeEnvironmentEntry(entryId: String) {
    updateSelectedEnvironment { environment ->
        environment.copy(variables = environment.variables.filterNot { it.id == entryId })
    }
}

internal fun RequestEditorViewModel.updateSelectedEnvironment(
    transform: (RequestEnvironment) -> RequestEnvironment,
) {
    val selectedId = state.value.selectedEnvironmentId
    // When no environment matches the selected id, nothing changes and nothing is synced.
    if (state.value.environments.none { it.id == selectedId }) return
    mutableState.value = state.value.copy(
        environments = state.value.environments.map { environment ->
            if (environment.id == selectedId) transform(environment) else environment
        },
    )
    syncEnvironmentsToPreferences()
}

internal fun RequestEditorViewModel.applyEnvironmentSelection(
    environmentId: String,
    openEnvironmentEditor: Boolean,
) {
    // An unknown id leaves the selection and section as they are and shows no message.
    val environment = state.value.environments.firstOrNull { it.id == environmentId } ?: return
    mutableState.value = state.value.copy(
        selectedEnvironmentId = environment.id,
        activeWorkspaceSection = if (openEnvironmentEditor) {
            RequestSection.Environment
        } else {
            state.value.activeWorkspaceSection
        },
    )
    syncEnvironmentsToPreferences()
    showMessage("Environment selected: ${environment.name}")
}
