/*
 * Turns a Postman environment export into a RequestEnvironment and adds it to the view model's
 * state. parsePostmanEnvironment checks the JSON and builds the variables, and
 * importPostmanEnvironment calls it, refuses a name already in use, then updates state and starts
 * sync. Any parse or validation error comes back as a failed Result instead of being thrown.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

fun importPostmanEnvironment(
    viewModel: RequestViewModel,
    text: String,
): Result<RequestEnvironment> = runCatching {
    val environment = parsePostmanEnvironment(text)
    // The name check ignores case, so "dev" is refused when "Dev" exists, and it runs before any
    // state change, so a refused import leaves state untouched.
    val nameFree = viewModel.mutableState.value.environments.none { it.name.equals(environment.name, ignoreCase = true) }
    require(nameFree) { "Esiste già un ambiente chiamato ${environment.name}" }
    // The flow's update applies the copy atomically and also switches the workspace to the
    // environment section with the new entry selected.
    viewModel.mutableState.update { state ->
        state.copy(
            environments = state.environments + environment,
            activeWorkspaceSection = RequestSection.Environment,
            selectedEnvironmentId = environment.id,
        )
    }
    startEnvironmentSync(viewModel)
    viewModel.appendMessage("Environment Postman importato: ${environment.name}")
    environment
}

fun parsePostmanEnvironment(text: String): RequestEnvironment {
    // Strips a leading byte order mark before parsing
    val root = Json.parseToJsonElement(text.removePrefix("\uFEFF"))
    val postmanEnvironment = root as? JsonObject
        ?: error("Il file deve contenere un environment Postman JSON")
    val scope = postmanEnvironment["_postman_variable_scope"]?.jsonPrimitive?.contentOrNull
    require(scope == "environment") { "Il file selezionato non è un environment Postman" }
    val name = postmanEnvironment["name"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
    require(name.isNotEmpty()) { "L'environment Postman non ha un nome" }
    val values = postmanEnvironment["values"] as? JsonArray
        ?: error("L'environment Postman non contiene un elenco di variabili valido")
    // Each variable gets a fresh id. A missing value becomes empty, a missing or non-boolean
    // enabled counts as true, and only type "secret" marks it secret.
    val variables = values.map { valueElement ->
        val value = valueElement as? JsonObject
            ?: error("Variabile Postman non valida")
        val key = value["key"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        require(key.isNotEmpty()) { "Una variabile Postman non ha un nome" }
        KeyValueEntry(
            id = randomUuid(),
            key = key,
            value = value["value"]?.jsonPrimitive?.contentOrNull.orEmpty(),
            enabled = value["enabled"]?.jsonPrimitive?.booleanOrNull ?: true,
            secret = value["type"]?.jsonPrimitive?.contentOrNull == "secret",
        )
    }
    // Keys are compared after trimming and with case, so "a" and "A" pass together, but " a" and
    // "a" fail.
    require(variables.map(KeyValueEntry::key).distinct().size == variables.size) {
        "L'environment Postman contiene nomi di variabile duplicati"
    }
    return RequestEnvironment(id = randomUuid(), name = name, variables = variables)
}
