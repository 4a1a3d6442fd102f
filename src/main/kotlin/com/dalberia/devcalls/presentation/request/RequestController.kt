/*
 * Sends the selected request and records its outcome in the view model's shared state, console log
 * and history, and also handles session login checks, logout, variable substitution and cURL
 * rendering. In a send, the request is resolved by applyEnvironment through substitute. Its
 * pre-request script is then summarised and a redacted cURL line is logged. The request runs with
 * its auth header applied, and the response or error is stored under the request id;
 * logPostResponse then runs the tests script and merges any environment updates through
 * applyScriptUpdates. Every state change replaces mutableState.value with a copy built from the
 * value read at that moment.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiKeyLocation
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.domain.model.RequestProtocol
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.coroutines.launch

// Matches console.log/info/warn/error(...) calls inside a script
private val consolePattern = Regex(
    """console\.(log|info|warn|error)\s*\((.*?)\)""",
    setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)

fun sendRequest(viewModel: RequestEditorViewModel) {
    val request = viewModel.mutableState.value.findSelectedRequest() ?: return
    // Only HTTP and GraphQL requests go further; any other protocol stores an error under the
    // request id, logs it and returns without launching a job.
    if (request.protocol !in setOf(RequestProtocol.HTTP, RequestProtocol.GraphQL)) {
        val message = "Il transport ${protocolLabel(request.protocol)} richiede il relativo client dedicato."
        val state = viewModel.mutableState.value
        viewModel.mutableState.value = state.copy(
            responseErrorsByRequestId = state.responseErrorsByRequestId + (request.id to message)
        )
        info(viewModel, message)
        return
    }
    // The launched job is kept in sendJob; everything below runs inside the coroutine.
    viewModel.sendJob = viewModel.scope.launch {
        // Clears any earlier error for this request and marks it as sending; both the success and
        // the failure branch later remove the sending mark.
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            responseErrorsByRequestId = viewModel.mutableState.value.responseErrorsByRequestId - request.id,
            sendingRequestIds = viewModel.mutableState.value.sendingRequestIds + request.id,
        )
        // When no environment matches selectedEnvironmentId this is null, and only the request's
        // own variables are substituted.
        val environment = viewModel.mutableState.value.environments
            .firstOrNull { it.id == viewModel.mutableState.value.selectedEnvironmentId }
        val resolvedRequest = applyEnvironment(request, environment)
        info(viewModel, "▶ ${request.method.name} ${resolvedRequest.url}")

        // Pre-request script
        logScript(viewModel, "PRE-REQUEST", resolvedRequest.scripts)

        // cURL
        if (viewModel.appEnvironment !in setOf("production", "prod")) {
            // The request is already resolved here, so variable values are in the text and
            // redactedCurl is what masks the secrets.
            info(viewModel, "  cURL ${redactedCurl(resolvedRequest)}")
        }

        // Request details
        val reqHeaders = request.headers.count { it.enabled && it.key.isNotBlank() }
        // These counts come from the unresolved request and use the same enabled, non-blank-key
        // filter that toCurl applies.
        val reqParams = request.queryParameters.count { it.enabled && it.key.isNotBlank() }
        info(viewModel, "  Request: headers=$reqHeaders, query=$reqParams, auth=${describeAuth(request.authConfig)}")

        try {
            // Tracker calls are optional and bracket the call: onRequestStarted before execution,
            // onRequestFinished only on success, onRequestFailed only in the catch branch.
            viewModel.requestTracker?.onRequestStarted(resolvedRequest)
            // applyAuthHeader receives the resolved request, so auth values already have their
            // variables substituted.
            val response = viewModel.requestExecutor.execute(viewModel.applyAuthHeader(resolvedRequest))
            viewModel.requestTracker?.onRequestFinished(resolvedRequest)
            // The response is stored under the original request id, which applyEnvironment leaves
            // unchanged.
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                responsesByRequestId = viewModel.mutableState.value.responsesByRequestId + (request.id to response),
                sendingRequestIds = viewModel.mutableState.value.sendingRequestIds - request.id,
            )
            info(viewModel, "◀ ${response.statusCode} ${response.statusText} · ${response.elapsedMillis} ms · ${response.sizeBytes} B")
            info(viewModel, "  Response: headers=${response.headers.size}, body=${response.body.length} chars")
            // A history entry is written on success with a null error; the failure branch writes
            // one with a null response and the message.
            HistoryActions.appendHistoryEntry(viewModel, resolvedRequest, environment, response, null)

            // Post-response script
            logPostResponse(viewModel, resolvedRequest.tests, response)
        } catch (failure: Throwable) {
            viewModel.requestTracker?.onRequestFailed(resolvedRequest, failure)
            // The error text falls back in order: exception message, then exception class name,
            // then a fixed text.
            val message = failure.message ?: failure::class.simpleName ?: "Request failed"
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                responseErrorsByRequestId = viewModel.mutableState.value.responseErrorsByRequestId + (request.id to message),
                sendingRequestIds = viewModel.mutableState.value.sendingRequestIds - request.id,
            )
            info(viewModel, "✕ HTTP error: $message")
            HistoryActions.appendHistoryEntry(viewModel, resolvedRequest, environment, null, message)
        }
    }
}

/**
 * Masks the values of sensitive headers and the secret parts of the auth config, then renders the
 * copy with toCurl. The Basic username and the API key name stay visible.
 */
private fun redactedCurl(request: ApiRequest): String {
    val redactedHeaders = request.headers.map { header ->
        if (isSensitiveHeader(header.key)) header.copy(value = "••••••") else header
    }
    val redactedAuth = when (val auth = request.authConfig) {
        is AuthConfig.Bearer -> AuthConfig.Bearer("••••••")
        is AuthConfig.Basic -> AuthConfig.Basic(auth.username, "••••••")
        is AuthConfig.ApiKey -> auth.copy(value = "••••••")
        AuthConfig.None -> AuthConfig.None
        is AuthConfig.OAuth2 -> auth.copy(clientSecret = "••••••", password = "••••••")
    }
    return toCurl(request.copy(headers = redactedHeaders, authConfig = redactedAuth))
}

/**
 * Does not run the script. It counts non-blank lines and pulls out console calls with
 * consolePattern. Because the argument group is lazy, it ends at the first closing parenthesis, so
 * console.log(f(x)) logs f(x.
 */
private fun logScript(viewModel: RequestEditorViewModel, label: String, script: String) {
    if (script.isBlank()) return
    val lines = script.lineSequence().filter { it.isNotBlank() }.toList().size
    info(viewModel, "◆ $label script · $lines lines")
    // Extract and log console.log calls
    val matches = consolePattern.findAll(script).toList()
    if (matches.isEmpty()) {
        info(viewModel, "  Script configured (no console output)")
    } else {
        matches.forEach { match ->
            val level = match.groupValues[1].uppercase()
            val args = match.groupValues[2].trim()
            // Quotes around the argument are trimmed and the level is uppercased. For example,
            // console.log("hi") becomes [PRE-REQUEST/LOG] hi.
            info(viewModel, "  [$label/$level] ${args.trim('"', '\'')}")
        }
    }
}

/**
 * Runs the tests script against the response through ScriptRunner. It logs console output and then
 * each test, writes any environment updates into the selected environment, and ends with a
 * pass/fail summary.
 */
private fun logPostResponse(viewModel: RequestEditorViewModel, script: String, response: ApiResponse) {
    if (script.isBlank()) return
    val result = ScriptRunner.run(script, response)
    info(viewModel, "◆ POST-RESPONSE script · ${result.tests.size} tests")
    result.consoleOutput.forEach { (level, msg) ->
        info(viewModel, "  [POST-RESPONSE/$level] $msg")
    }
    result.tests.forEach { test ->
        val icon = if (test.passed) "  ✓" else "  ✕"
        // A failed test appends ": " plus its detail, or an empty detail when it is null; passed
        // tests show only the name.
        info(viewModel, "$icon ${test.name}${if (!test.passed) ": ${test.detail ?: ""}" else ""}")
    }
    if (result.environmentUpdates.isNotEmpty()) {
        // The selected environment is rewritten through applyScriptUpdates, which changes existing
        // keys and appends new ones.
        updateSelectedEnvironment(viewModel) { env ->
            applyScriptUpdates(result, env)
        }
        info(viewModel, "  Environment: ${result.environmentUpdates.keys.joinToString(", ")} aggiornate")
    }
    if (result.tests.isNotEmpty()) {
        info(viewModel, "  Tests: ${result.passedCount} passed, ${result.failedCount} failed")
    }
}

/**
 * Returns the UI to the Profile section with a default profile and resets the team client; no
 * server call is made here.
 */
fun logout(viewModel: RequestEditorViewModel) {
    viewModel.mutableState.value = viewModel.mutableState.value.copy(
        activeWorkspaceSection = RequestSection.Profile,
        userProfile = UserProfileState()
    )
    viewModel.teamClient.reset()
    info(viewModel, "Logout utente completato")
}

/**
 * Returns without changes when the session has no token. Otherwise the profile and Collections
 * section are set before the server check. After that, a network failure or a non-401 error only
 * logs and keeps the session. A 401 resets the profile with an expiry error.
 */
fun applyAuthSession(viewModel: RequestEditorViewModel, session: UserProfileState) {
    val token = session.token ?: return
    viewModel.mutableState.value = viewModel.mutableState.value.copy(
        activeWorkspaceSection = RequestSection.Collections,
        userProfile = session
    )
    viewModel.scope.launch {
        val probe = try {
            // Any trailing slash is trimmed from baseUrl so the path joins with a single slash.
            viewModel.httpClient.get("${viewModel.baseUrl.trimEnd('/')}/auth/session") {
                header(HttpHeaders.Authorization, "Bearer $token")
            }
        } catch (throwable: Throwable) {
            info(viewModel, "Impossibile verificare la sessione: ${throwable.message}")
            return@launch
        }
        if (probe.status == HttpStatusCode.Unauthorized) {
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                activeWorkspaceSection = RequestSection.Profile,
                userProfile = UserProfileState(authenticationError = "La sessione è scaduta. Accedi nuovamente.")
            )
            viewModel.teamClient.reset()
            info(viewModel, "Sessione scaduta: accesso richiesto")
            return@launch
        }
        if (!probe.status.isSuccess()) {
            // For other non-success statuses the body is parsed by extractErrorMessage for the log
            // line.
            val message = extractErrorMessage(probe.bodyAsText())
            info(viewModel, "Impossibile verificare la sessione: $message")
            return@launch
        }
        // The four sync steps run in this order. A throw in any of them skips the remaining ones
        // and produces a single log line.
        try {
            viewModel.syncLocalChanges(token)
            viewModel.syncWorkspace(token)
            fetchRemoteEnvironments(viewModel, token)
            viewModel.teamClient.fetchState(token)
        } catch (throwable: Throwable) {
            info(viewModel, "Impossibile aggiornare il workspace: ${throwable.message}")
        }
    }
}

/**
 * Exact, case-insensitive matches for the four standard auth and cookie headers, plus substring
 * matches. So X-Api-Key and X-Auth-Token are masked, but Api_Key is not.
 */
private fun isSensitiveHeader(key: String): Boolean = key.equals(HttpHeaders.Authorization, ignoreCase = true) ||
        key.equals(HttpHeaders.ProxyAuthorization, ignoreCase = true) ||
        key.equals(HttpHeaders.Cookie, ignoreCase = true) ||
        key.equals(HttpHeaders.SetCookie, ignoreCase = true) ||
        key.contains("api-key", ignoreCase = true) ||
        key.contains("token", ignoreCase = true)

/**
 * Builds one space-joined command in a fixed order: method, URL, query parameters, headers,
 * Content-Type from resolveContentType, auth, body. Only enabled entries with non-blank keys are
 * emitted. OAuth2 and None add no auth argument.
 */
fun toCurl(request: ApiRequest): String = buildList {
    add("curl")
    add("--request ${request.method.name}")
    add("--url ${request.url.shellQuote()}")
    request.queryParameters.filter { it.enabled && it.key.isNotBlank() }.forEach {
        add("--url-query ${"${it.key}=${it.value}".shellQuote()}")
    }
    request.headers.filter { it.enabled && it.key.isNotBlank() }.forEach {
        add("--header ${"${it.key}: ${it.value}".shellQuote()}")
    }
    resolveContentType(request)?.let {
        add("--header ${"Content-Type: $it".shellQuote()}")
    }
    when (val auth = request.authConfig) {
        is AuthConfig.Bearer -> if (auth.token.isNotBlank()) add("--header ${"Authorization: Bearer ${auth.token}".shellQuote()}")
        is AuthConfig.Basic -> if (auth.username.isNotBlank() || auth.password.isNotBlank()) add("--user ${"${auth.username}:${auth.password}".shellQuote()}")
        is AuthConfig.ApiKey -> if (auth.key.isNotBlank()) {
            // An API key goes in a header only for the Header location; any other location sends
            // it as a query parameter.
            if (auth.location == ApiKeyLocation.Header) {
                add("--header ${"${auth.key}: ${auth.value}".shellQuote()}")
            } else {
                add("--url-query ${"${auth.key}=${auth.value}".shellQuote()}")
            }
        }
        AuthConfig.None, is AuthConfig.OAuth2 -> Unit
    }
    // A body is emitted only for these five methods, so GET and HEAD never carry one. Multipart
    // adds one --form per enabled entry; other kinds add the raw body unless the kind is None or
    // the body is blank.
    if (request.method in setOf(HttpMethod.POST, HttpMethod.PUT, HttpMethod.PATCH, HttpMethod.DELETE, HttpMethod.OPTIONS)) {
        if (request.bodyKind == BodyType.Multipart) {
            request.multipartFormData.orEmpty().filter { it.enabled && it.key.isNotBlank() }.forEach {
                add("--form ${"${it.key}=${it.value}".shellQuote()}")
            }
        } else if (request.bodyKind != BodyType.None && request.body.isNotBlank()) {
            add("--data-raw ${request.body.shellQuote()}")
        }
    }
}.joinToString(" ")

/**
 * Wraps the text in single quotes and turns each embedded quote into '"'"' (close, double-quoted
 * quote, reopen). So it's becomes 'it'"'"'s'.
 */
private fun String.shellQuote(): String = "'" + replace("'", "'\"'\"'") + "'"

/**
 * Environment variables need only an enabled, non-blank key. Request variables also need a
 * non-blank value, so a blank override leaves its placeholder. With duplicate keys, associate
 * keeps the last one. Every string field is interpolated, including the scripts, tests and
 * multipart entries.
 */
fun applyEnvironment(request: ApiRequest, environment: RequestEnvironment?): ApiRequest {
    val variables = environment?.variables
        .orEmpty()
        .filter { it.enabled && it.key.isNotBlank() }
        .associate { it.key to it.value }
    val requestVariables = request.variables
        .filter { it.enabled && it.key.isNotBlank() && it.value.isNotBlank() }
        .associate { it.key to it.value }

    // A local extension so every field shares the same two maps.
    fun String.interpolateEnvironment(): String = substitute(variables, requestVariables)
    return request.copy(
        url = request.url.interpolateEnvironment(),
        headers = request.headers.map {
            it.copy(key = it.key.interpolateEnvironment(), value = it.value.interpolateEnvironment())
        },
        queryParameters = request.queryParameters.map {
            it.copy(key = it.key.interpolateEnvironment(), value = it.value.interpolateEnvironment())
        },
        authConfig = when (val auth = request.authConfig) {
            is AuthConfig.Basic -> auth.copy(
                username = auth.username.interpolateEnvironment(),
                password = auth.password.interpolateEnvironment(),
            )
            is AuthConfig.Bearer -> auth.copy(token = auth.token.interpolateEnvironment())
            is AuthConfig.ApiKey -> auth.copy(
                key = auth.key.interpolateEnvironment(),
                value = auth.value.interpolateEnvironment(),
            )
            // None has no fields to interpolate and is returned as is.
            AuthConfig.None -> auth
            is AuthConfig.OAuth2 -> auth.copy(
                accessTokenUrl = auth.accessTokenUrl.interpolateEnvironment(),
                authorizationUrl = auth.authorizationUrl.interpolateEnvironment(),
                clientId = auth.clientId.interpolateEnvironment(),
                clientSecret = auth.clientSecret.interpolateEnvironment(),
                scope = auth.scope.interpolateEnvironment(),
                username = auth.username.interpolateEnvironment(),
                password = auth.password.interpolateEnvironment(),
            )
        },
        body = request.body.interpolateEnvironment(),
        scripts = request.scripts.interpolateEnvironment(),
        tests = request.tests.interpolateEnvironment(),
        multipartFormData = request.multipartFormData.orEmpty().map {
            it.copy(key = it.key.interpolateEnvironment(), value = it.value.interpolateEnvironment())
        },
    )
}

// Resolves {{name}} from the environment, then {name} and :name path segments from the request variables
private fun String.substitute(
    environment: Map<String, String>,
    overrides: Map<String, String>,
): String = Regex("""\{\{\s*([^{}]+?)\s*}}""").replace(this) { match ->
    environment[match.groupValues[1]] ?: match.value
}.let { interpolated ->
    val singleBraceResolved = Regex("""(?<!\{)\{\s*([^{}]+?)\s*}(?!})""").replace(interpolated) { match ->
        overrides[match.groupValues[1]] ?: match.value
    }
    // Replaces :name only when a slash comes before it and /, ?, # or the end comes after it.
    // Because the passes run in order, an environment value containing {x} or :x is also resolved
    // by request variables. For example, "{{host}}/users/:id?q={q}" with host=api, id=7 and q=1
    // gives api/users/7?q=1.
    Regex("""(?<=/):([^/?#]+)(?=/|\?|#|$)""").replace(singleBraceResolved) { match ->
        overrides[match.groupValues[1]] ?: match.value
    }
}

/**
 * Existing variables keep their order; any that get an update take the new value and are switched
 * on. Update keys not already present are appended as new entries with random ids.
 */
private fun applyScriptUpdates(result: ScriptResult, environment: RequestEnvironment): RequestEnvironment {
    val existingKeys = environment.variables.map { it.key }.toSet()
    val updatedVariables = environment.variables.map { variable ->
        result.environmentUpdates[variable.key]
            ?.let { variable.copy(value = it, enabled = true) }
            ?: variable
    }
    val newVariables = result.environmentUpdates
        .filterKeys { key -> key !in existingKeys }
        .map { (key, value) ->
            KeyValueEntry(
                id = randomUuid(),
                key = key,
                value = value,
            )
        }
    return environment.copy(variables = updatedVariables + newVariables)
}
