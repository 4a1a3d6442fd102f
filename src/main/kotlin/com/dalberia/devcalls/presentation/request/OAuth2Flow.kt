/*
 * Manages OAuth2 access tokens for the selected request and injects them as an Authorization
 * header before a request is sent. Tokens, in-flight fetches and errors live in the view model's
 * stateFlow, all keyed by buildTokenKey. updateToken persists the token map asynchronously under
 * tokenSaveMutex. applyAuthHeader works under tokenMutex, so concurrent sends share one refresh,
 * while startTokenRequest runs a cancellable job tracked in jobsByKey. Token endpoint replies,
 * JSON or form-encoded, are flattened into a string map before being turned into an OAuth2Token.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.ClientAuthMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.domain.model.OAuth2FlowType
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.http.parseQueryString
import io.ktor.util.encodeBase64
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import java.util.concurrent.CancellationException

/**
 * isLenient lets the parser accept unquoted keys and string values in endpoint replies.
 */
private val lenientJson = Json {
    isLenient = true
}

/**
 * Joins the fields with newlines. Values are trimmed, so " app " and "app" give the same key.
 * Secret, password and redirect URI are not part of the key, so configs differing only in those
 * share one cached token.
 */
fun buildTokenKey(auth: AuthConfig.OAuth2): String = listOf(
    auth.grantType.name,
    auth.accessTokenUrl.trim(),
    auth.authorizationUrl.trim(),
    auth.clientId.trim(),
    auth.scope.trim(),
    auth.audience.trim(),
    auth.username.trim()
).joinToString("\n")

/**
 * Returns null when nothing is selected or its auth is not OAuth2. The selected environment is
 * applied first, so the key is built from resolved values, and switching environments can point at
 * a different cached token.
 */
private fun RequestState.findOAuth2Config(): AuthConfig.OAuth2? {
    val selected = findSelectedRequest() ?: return null
    if (selected.authConfig !is AuthConfig.OAuth2) return null
    val environment = environments.firstOrNull { it.id == selectedEnvironmentId }
    return applyEnvironment(selected, environment).authConfig as? AuthConfig.OAuth2
}

/**
 * Returns null when the selected request has no OAuth2 config.
 */
fun RequestState.buildOAuth2Status(): OAuth2Status? {
    val auth = findOAuth2Config() ?: return null
    val key = buildTokenKey(auth)
    return OAuth2Status(
        token = oauth2Tokens[key],
        isFetching = key in oauth2FetchingKeys,
        error = oauth2Errors[key]
    )
}

/**
 * In `stored + state.oauth2Tokens` the right-hand map wins, so tokens already in memory override
 * stored ones for the same key. A storage failure merges an empty map and leaves state unchanged.
 */
fun RequestViewModel.applyTokenUpdate(storage: CollectionStorage) {
    val stored = runCatching { storage.getOAuth2Tokens() }.getOrDefault(emptyMap())
    stateFlow.update { state -> state.copy(oauth2Tokens = stored + state.oauth2Tokens) }
}

/**
 * A null token removes the key, and any error for the key is cleared either way.
 */
private fun RequestViewModel.updateToken(key: String, token: OAuth2Token?) {
    stateFlow.update {
        it.copy(
            oauth2Tokens = if (token == null) it.oauth2Tokens - key else it.oauth2Tokens + (key to token),
            oauth2Errors = it.oauth2Errors - key
        )
    }
    scope.launch {
        tokenSaveMutex.withLock {
            // Reads stateFlow.value only once the mutex is held, so each save writes the newest
            // full map. Failures are only reported as a message.
            runCatching { storage.saveOAuth2Tokens(stateFlow.value.oauth2Tokens) }
                .onFailure { this@updateToken.appendMessage("Impossibile salvare i token OAuth2: ${it.message}") }
        }
    }
}

fun RequestViewModel.cancelOAuth2TokenFetch() {
    val key = buildTokenKey(stateFlow.value.findOAuth2Config() ?: return)
    // The fetching flag is cleared here at once. The job's own finally then finds no entry of its
    // own in jobsByKey and leaves the map alone.
    jobsByKey.remove(key)?.cancel()
    stateFlow.update { it.copy(oauth2FetchingKeys = it.oauth2FetchingKeys - key) }
}

fun RequestViewModel.clearOAuth2Token() {
    val key = buildTokenKey(stateFlow.value.findOAuth2Config() ?: return)
    updateToken(key, null)
    appendMessage("OAuth2: token rimosso")
}

/**
 * Resolution order is: a usable cached token, then a refresh if a non-blank refresh token exists,
 * then a fresh grant for non-browser flows. Otherwise it fails with a message telling the user to
 * fetch a token in the Auth tab.
 */
suspend fun RequestViewModel.applyAuthHeader(request: ApiRequest): ApiRequest {
    val auth = request.authConfig as? AuthConfig.OAuth2 ?: return request
    val key = buildTokenKey(auth)
    val token = tokenMutex.withLock {
        val cached = stateFlow.value.oauth2Tokens[key]
        if (cached != null && cached.isUsableAt(currentTimeMillis())) return@withLock cached

        var fresh: OAuth2Token? = null
        // A failed refresh is only logged, so control falls through to a full grant.
        cached?.refreshToken?.takeIf { it.isNotBlank() }?.let { refreshToken ->
            fresh = runCatching { requestToken(auth, buildRefreshParams(auth, refreshToken), previous = cached) }
                .onFailure { appendMessage("  OAuth2: rinnovo non riuscito (${it.message})") }
                .getOrNull()
            fresh?.let { appendMessage("  OAuth2: token rinnovato" + describeExpiry(it)) }
        }
        // Authorization Code needs the browser and cannot run silently here; grantParams would
        // throw for it anyway. Errors from this grant propagate to the caller.
        if (fresh == null && auth.grantType != OAuth2FlowType.AuthorizationCode) {
            fresh = requestToken(auth, auth.grantParams())
            fresh.let { appendMessage("  OAuth2: nuovo token ottenuto" + describeExpiry(it)) }
        }
        val resolved = fresh ?: error(
            if (cached == null) "Nessun token OAuth2: usa «Ottieni nuovo token» nella scheda Auth."
            else "Il token OAuth2 è scaduto: usa «Ottieni nuovo token» nella scheda Auth."
        )
        if (resolved !== cached) updateToken(key, resolved)
        resolved
    }
    // Empty parts are dropped. Prefix "Bearer" and token "abc" give "Bearer abc"; an empty prefix
    // gives just "abc".
    val value = listOf(auth.headerPrefix.trim(), token.accessToken)
        .filter { it.isNotEmpty() }
        .joinToString(" ")
    // Only enabled Authorization headers are removed (case-insensitively); disabled ones are kept.
    // Setting authConfig to None makes a second pass through this function return the request
    // unchanged.
    val headers = request.headers
        .filterNot { it.enabled && it.key.equals("Authorization", ignoreCase = true) }
        .plus(
            KeyValueEntry(
                id = randomUuid(),
                key = "Authorization",
                value = value
            )
        )
    return request.copy(headers = headers, authConfig = AuthConfig.None)
}

/** Ottiene un token per la configurazione OAuth2 della richiesta selezionata, se non è già in corso. */
fun RequestViewModel.startTokenRequest(
    onAuthUrl: (String) -> Unit
) {
    val auth = stateFlow.value.findOAuth2Config() ?: return
    val key = buildTokenKey(auth)
    // A fetch already running for the same key is not started twice.
    if (stateFlow.value.oauth2FetchingKeys.contains(key)) return
    stateFlow.update {
        it.copy(oauth2FetchingKeys = it.oauth2FetchingKeys + key, oauth2Errors = it.oauth2Errors - key)
    }
    val job = scope.launch {
        // Captured so that finally removes only this job's entry, not one registered later for the
        // same key.
        val selfJob = currentCoroutineContext()[Job]
        try {
            val token = if (auth.grantType == OAuth2FlowType.AuthorizationCode) {
                runAuthCodeFlow(auth, onAuthUrl)
            } else {
                requestToken(auth, auth.grantParams())
            }
            updateToken(key, token)
            this@startTokenRequest.appendMessage(
                "OAuth2: nuovo token ottenuto (${grantTypeLabel(auth.grantType)})" + describeExpiry(token)
            )
        } catch (caught: CancellationException) {
            throw caught
        } catch (error: Throwable) {
            val message = error.message ?: "Impossibile ottenere il token"
            stateFlow.update { it.copy(oauth2Errors = it.oauth2Errors + (key to message)) }
            this@startTokenRequest.appendMessage("✕ OAuth2: $message")
        } finally {
            stateFlow.update { it.copy(oauth2FetchingKeys = it.oauth2FetchingKeys - key) }
            if (jobsByKey[key] === selfJob) jobsByKey.remove(key)
        }
    }
    // Registered so cancelOAuth2TokenFetch can find and cancel the job.
    jobsByKey[key] = job
}

/**
 * Flusso Authorization Code: passa l'URL di autorizzazione a [onAuthUrl],
 * attende il `code` sul redirect e lo scambia con un token.
 */
private suspend fun RequestViewModel.runAuthCodeFlow(
    auth: AuthConfig.OAuth2,
    onAuthUrl: (String) -> Unit
): OAuth2Token {
    // require throws IllegalArgumentException; startTokenRequest catches it and shows the message
    // as the error.
    require(auth.authorizationUrl.isNotBlank()) { "Inserisci l'Authorization URL." }
    require(auth.accessTokenUrl.isNotBlank()) { "Inserisci l'Access Token URL." }
    require(auth.clientId.isNotBlank()) { "Inserisci il Client ID." }

    // The listener is stopped in the finally block on every exit, including timeout, failure and
    // cancellation.
    val fallback = createListenerFromUrl(auth.redirectUri.trim())
    try {
        val redirectUri = fallback.getRedirectUri()
        // State and verifier are separate random values. The verifier is always generated but only
        // sent when PKCE is on. The state is registered with the listener before the URL is handed
        // out.
        val state = generateCodeVerifier()
        val verifier = generateCodeVerifier()
        val usedVerifier = if (auth.usePkce) verifier else null
        fallback.setState(state)
        val authUrl = URLBuilder(auth.authorizationUrl.trim()).apply {
            parameters.append("response_type", "code")
            parameters.append("client_id", auth.clientId.trim())
            parameters.append("redirect_uri", redirectUri)
            parameters.append("state", state)
            auth.scope.trim().takeIf { it.isNotEmpty() }?.let { parameters.append("scope", it) }
            auth.audience.trim().takeIf { it.isNotEmpty() }?.let { parameters.append("audience", it) }
            usedVerifier?.let {
                parameters.append("code_challenge", computeCodeChallenge(it))
                // S256 means the challenge comes from computeCodeChallenge applied to the
                // verifier.
                parameters.append("code_challenge_method", "S256")
            }
        }.buildString()

        appendMessage("OAuth2: completa l'autorizzazione nel browser (ritorno su $redirectUri)")
        onAuthUrl(authUrl)

        val code = try {
            // 5 * 60_000 ms is five minutes.
            withTimeout(5 * 60_000L) { fallback.awaitCode() }
        } catch (timeout: TimeoutCancellationException) {
            error("Tempo scaduto: l'autorizzazione nel browser non è stata completata.")
        }
        // The redirect URI must match the one sent in the authorization URL.
        val params = buildList {
            add("grant_type" to "authorization_code")
            add("code" to code)
            add("redirect_uri" to redirectUri)
            usedVerifier?.let { add("code_verifier" to it) }
        }
        return requestToken(auth, params)
    } finally {
        fallback.stop()
    }
}

/**
 * Username and password are sent untrimmed. Scope and audience are appended only when non-blank.
 */
private fun AuthConfig.OAuth2.grantParams(): List<Pair<String, String>> = buildList {
    when (grantType) {
        OAuth2FlowType.ClientCredentials -> add("grant_type" to "client_credentials")
        OAuth2FlowType.Password -> {
            add("grant_type" to "password")
            add("username" to username)
            add("password" to password)
        }

        OAuth2FlowType.AuthorizationCode ->
            error("Il flusso Authorization Code richiede il browser.")
    }
    scope.trim().takeIf { it.isNotEmpty() }?.let { add("scope" to it) }
    audience.trim().takeIf { it.isNotEmpty() }?.let { add("audience" to it) }
}

/**
 * Only grant type and refresh token go here; requestToken adds the client credentials.
 */
private fun buildRefreshParams(
    auth: AuthConfig.OAuth2,
    refreshToken: String
): List<Pair<String, String>> = listOf(
    "grant_type" to "refresh_token",
    "refresh_token" to refreshToken
)

private suspend fun RequestViewModel.requestToken(
    auth: AuthConfig.OAuth2,
    params: List<Pair<String, String>>,
    previous: OAuth2Token? = null
): OAuth2Token {
    val tokenUrl = auth.accessTokenUrl.trim()
    require(tokenUrl.isNotBlank()) { "Inserisci l'Access Token URL." }
    val clientId = auth.clientId.trim()
    // Basic auth applies only with the BasicHeader method and a non-empty secret. Otherwise
    // client_id (and any secret) travel in the form body.
    val basicAuth = auth.clientAuthentication == ClientAuthMethod.BasicHeader && auth.clientSecret.isNotEmpty()

    val response = httpClient.submitForm(
        url = tokenUrl,
        formParameters = parameters {
            params.forEach { (key, value) -> append(key, value) }
            if (!basicAuth && clientId.isNotEmpty()) {
                append("client_id", clientId)
                if (auth.clientSecret.isNotEmpty()) append("client_secret", auth.clientSecret)
            }
        }
    ) {
        header("Accept", "application/json")
        if (basicAuth) {
            // Both parts are URL-encoded before Base64, so an id "a:b" becomes "a%3Ab" and its
            // colon cannot split the pair.
            val credentials = "${clientId.encodeURLParameter()}:${auth.clientSecret.encodeURLParameter()}"
            header("Authorization", "Basic ${credentials.encodeBase64()}")
        }
    }

    val body = response.bodyAsText()
    val values = parseTokenResponse(body, response.contentType())
    val error = values["error"]
    // An error field fails the call even on a 2xx status. The message is "error: description" when
    // both exist, otherwise the status text.
    if (!response.status.isSuccess() || error != null) {
        val description = values["error_description"]
        val message = listOfNotNull(error, description).joinToString(": ")
        error(message.ifBlank { "il server ha risposto ${response.status.value} ${response.status.description}" })
    }
    val accessToken = values["access_token"]?.takeIf { it.isNotBlank() }
        ?: error("la risposta non contiene access_token")
    // A refresh reply without refresh_token keeps the previous one. expires_in is in seconds: 3600
    // at time T gives T + 3,600,000 ms. A non-numeric value gives no expiry.
    return OAuth2Token(
        accessToken = accessToken,
        tokenType = values["token_type"],
        refreshToken = values["refresh_token"] ?: previous?.refreshToken,
        expiresAtMillis = values["expires_in"]?.toLongOrNull()?.let { currentTimeMillis() + it * 1000 },
        scope = values["scope"]
    )
}

/** Interpreta la risposta del token endpoint: JSON o form-urlencoded. */
fun parseTokenResponse(body: String, contentType: ContentType?): Map<String, String> {
    // Unparseable JSON falls through to the form check. A body that is neither JSON nor form-like
    // yields an empty map, which requestToken reports as a missing access_token or a status error.
    val trimmed = body.trim()
    if (trimmed.startsWith("{")) {
        runCatching { lenientJson.parseToJsonElement(trimmed).jsonObject }.getOrNull()?.let { return it.toMap() }
    }
    val looksForm = contentType?.match(ContentType.Application.FormUrlEncoded) == true ||
        "access_token=" in trimmed || "error=" in trimmed
    if (!looksForm) return emptyMap()
    // For repeated keys only the first value is kept.
    return runCatching { parseQueryString(trimmed).entries().associate { (k, v) -> k to v.first() } }
        .getOrDefault(emptyMap())
}

/**
 * Nested objects and arrays are skipped, and JSON nulls are dropped. Numbers and booleans keep
 * their literal text, e.g. 3600 becomes "3600".
 */
private fun JsonObject.toMap(): Map<String, String> {
    val result = mutableMapOf<String, String>()
    for ((key, value) in this) {
        val primitive = value as? JsonPrimitive ?: continue
        val text = primitive.contentOrNull ?: primitive.longOrNull?.toString()
        if (text != null) result[key] = text
    }
    return result
}

/**
 * Rounds down and never goes negative: 90,500 ms left gives " · scade tra 90 s", and a past expiry
 * gives 0 s. With no expiry it returns an empty string.
 */
private fun describeExpiry(token: OAuth2Token): String {
    val expiresAt = token.expiresAtMillis ?: return ""
    val seconds = ((expiresAt - currentTimeMillis()) / 1000).coerceAtLeast(0)
    return " · scade tra $seconds s"
}

fun grantTypeLabel(type: OAuth2FlowType): String = when (type) {
    OAuth2FlowType.AuthorizationCode -> "Authorization Code"
    OAuth2FlowType.ClientCredentials -> "Client Credentials"
    OAuth2FlowType.Password -> "Password"
}
