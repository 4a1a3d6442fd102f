package com.dalberia.devcalls.presentation.request

import java.net.URI
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/** Crea un listener loopback con porta assegnata automaticamente che mostra [completedPageUrl] a fine autorizzazione. */
fun createListener(completedPageUrl: String): OAuthCallbackServer = LoopbackOAuthCallbackServer(completedPageUrl)

/** Crea un listener dalla Callback URL indicata (deve essere locale, http e con porta). */
fun createListenerFromUrl(callbackUrl: String): OAuthCallbackServer {
    if (callbackUrl.isBlank()) return LoopbackOAuthCallbackServer(completedPageUrl = null)
    val uri = runCatching { URI(callbackUrl) }.getOrNull()
    val host = uri?.host?.removePrefix("[")?.removeSuffix("]")
    // Only http on a loopback host with an explicit port is accepted; URI gives -1 when the port
    // is omitted.
    require(uri != null && uri.scheme == "http" && host in LoopbackHosts && uri.port > 0) {
        "La Callback URL deve essere un indirizzo locale con porta, per esempio http://127.0.0.1:8080/callback."
    }
    // "localhost" is bound to the IPv4 loopback only, while the advertised URL keeps "localhost".
    val bindAddress = if (host == "localhost") "127.0.0.1" else host!!
    return LoopbackOAuthCallbackServer(
        completedPageUrl = null,
        bindAddress = bindAddress,
        port = uri.port,
        path = uri.rawPath.ifBlank { "/" },
        advertisedUri = callbackUrl,
    )
}

private val LoopbackHosts = setOf("127.0.0.1", "localhost", "::1")

/** Crea un code_verifier PKCE casuale sicuro. */
fun generateCodeVerifier(): String {
    val bytes = ByteArray(32)
    SecureRandom().nextBytes(bytes)
    // 32 random bytes give a 43-character verifier, inside the 43 to 128 range PKCE allows.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}

/** Calcola il code_challenge S256 a partire dal code_verifier. */
fun computeCodeChallenge(codeVerifier: String): String {
    // The verifier holds only base64url characters, so ASCII encoding loses nothing.
    val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(StandardCharsets.US_ASCII))
    return Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
}
