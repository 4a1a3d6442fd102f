/*
 * Sends one HTTP request described by an ApiRequest and turns the reply into an ApiResponse.
 * execute picks a client, then sets the method, query, headers, content type, auth and body inside
 * a single prepareRequest block. It reads the whole reply body as bytes, treats it as PDF by
 * header or by leading bytes, and records status, headers, timing and size. applyHeaders runs from
 * inside that block and leaves Content-Type for execute to set.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiKeyLocation
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.KeyValueEntry
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.contentLength
import io.ktor.http.contentType

/**
 * Executes a single HTTP request with Ktor.
 *
 * [fallbackClient], when set, is used for requests with `verifySsl == false`.
 */
class RequestExecutor(
    private val client: HttpClient,
    private val fallbackClient: HttpClient? = null,
) {

    suspend fun execute(request: ApiRequest): ApiResponse {
        // If the certificate check is off and no fallback client was given, the request still goes
        // through client.
        val executionClient = when {
            request.verifyTlsCertificate -> client
            fallbackClient != null -> fallbackClient
            else -> client
        }
        // The clock starts before the request is built, and elapsed is taken only after the body
        // is read and the headers are mapped.
        val start = currentTimeMillis()

        val response = executionClient.prepareRequest(request.url) {
            method = toHttpMethod(request.method)

            // Per-request timeouts
            timeout {
                // Both limits are fixed at 600000 ms, ten minutes, whatever the request holds.
                requestTimeoutMillis = 600_000L
                socketTimeoutMillis = 600_000L
            }

            // Query parameters
            request.queryParameters
                .filter { it.enabled && it.key.isNotBlank() }
                .forEach { parameter(it.key, it.value) }

            // Headers
            headers {
                // applyHeaders drops every Content-Type entry, so the only content type sent is
                // the one set just below.
                applyHeaders(request, this)
            }

            // Content-Type header
            val explicitContentType = request.headers
                .firstOrNull { it.enabled && it.key.equals("Content-Type", ignoreCase = true) && it.value.isNotBlank() }
                ?.value?.let { ContentType.parse(it) }
            // An enabled, non-blank Content-Type header takes priority over the type that
            // resolveContentType derives from the request.
            val destinationType = explicitContentType ?: resolveContentType(request)
            if (destinationType != null) {
                contentType(destinationType)
            }

            // API Key in query
            val auth = request.authConfig
            // A query-located key is added after the user's query parameters. A header-located key
            // is handled in applyHeaders.
            if (auth is AuthConfig.ApiKey && auth.location == ApiKeyLocation.Query && auth.key.isNotBlank()) {
                parameter(auth.key, auth.value)
            }

            // Body
            if (hasBody(request.method)) {
                // For multipart, the text body is ignored. Only enabled entries with non-blank
                // keys become parts, and a null list sends an empty form.
                if (request.bodyKind == BodyType.Multipart) {
                    val parts = formData {
                        (request.multipartFormData ?: emptyList())
                            .filter { it.enabled && it.key.isNotBlank() }
                            .forEach { append(it.key, it.value) }
                    }
                    setBody(MultiPartFormDataContent(parts))
                } else if (request.bodyKind != BodyType.None && request.body.isNotBlank()) {
                    // Other body kinds send the raw text. A blank body or BodyType.None sends no
                    // body at all.
                    setBody(request.body)
                }
            }
        }.execute()

        val responseContentType = response.headers["Content-Type"]
        val isPdf = responseContentType?.substringBefore(';')?.trim()?.equals("application/pdf", ignoreCase = true) == true
        val bodyBytes = response.body<ByteArray>()
        // Matching the leading bytes %PDF- catches PDFs that are served without an application/pdf
        // type.
        val isPdfByBytes = bodyBytes.size >= 5 &&
            bodyBytes[0] == '%'.code.toByte() &&
            bodyBytes[1] == 'P'.code.toByte() &&
            bodyBytes[2] == 'D'.code.toByte() &&
            bodyBytes[3] == 'F'.code.toByte() &&
            bodyBytes[4] == '-'.code.toByte()
        val isPdfResponse = isPdf || isPdfByBytes
        val pdfBytes = if (isPdfResponse) bodyBytes else null
        // PDF bytes stay out of body and go to bodyBase64 instead. Other bodies are decoded as
        // UTF-8.
        val bodyText = if (isPdfResponse) "" else bodyBytes.decodeToString()

        val statusCode = response.status.value
        val statusMessage = response.status.description

        val headerEntries = response.headers.entries().flatMap { (name, values) ->
            values.map { KeyValueEntry(randomUuid(), name, it) }
        }
        // Cookies are always returned empty. Set-Cookie values still appear in headerEntries.
        val cookieEntries = emptyList<KeyValueEntry>()

        val elapsed = currentTimeMillis() - start
        // The Content-Length header wins when present. Otherwise the byte count is used, so a text
        // body "héllo" with no length header gives 6.
        val size = response.contentLength() ?: pdfBytes?.size?.toLong() ?: bodyText.encodeToByteArray().size.toLong()

        return ApiResponse(
            statusCode = statusCode,
            statusText = statusMessage,
            headers = headerEntries,
            cookies = cookieEntries,
            body = bodyText,
            elapsedMillis = elapsed,
            sizeBytes = size,
            bodyBase64 = pdfBytes?.let { base64Encode(it) },
        )
    }

    private fun applyHeaders(
        request: ApiRequest,
        headers: HeadersBuilder,
    ) {
        request.headers
            .filter { it.enabled && it.key.isNotBlank() }
            .filterNot { it.key.equals("Content-Type", ignoreCase = true) }
            .forEach { headers.append(it.key, it.value) }

        // OAuth2 and None add no header here.
        when (val auth = request.authConfig) {
            is AuthConfig.Bearer -> if (auth.token.isNotBlank()) {
                headers.append("Authorization", "Bearer ${auth.token}")
            }
            is AuthConfig.Basic -> {
                // The header is sent if either field is non-blank. For example, username "a" with
                // an empty password encodes "a:".
                if (auth.username.isNotBlank() || auth.password.isNotBlank()) {
                    val creds = base64Encode("${auth.username}:${auth.password}")
                    headers.append("Authorization", "Basic $creds")
                }
            }
            is AuthConfig.ApiKey -> {
                if (auth.location == ApiKeyLocation.Header && auth.key.isNotBlank()) {
                    headers.append(auth.key, auth.value)
                }
            }
            is AuthConfig.OAuth2 -> {}
            AuthConfig.None -> {}
        }
    }
}
