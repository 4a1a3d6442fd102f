/*
 * Builds a Ktor request from an ApiRequest, sends it through the injected HttpClient and turns the
 * reply into an ApiResponse with timing and size. execute does this in order: URL and method,
 * query parameters, headers through applyHeaders, content type, a query-placed API key, then the
 * body, with applyFormFields filling multipart bodies. Only enabled entries with non-blank keys
 * are sent. Replies typed as PDF are read as bytes and base64-encoded, and all other replies are
 * read as text.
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.contentLength
import io.ktor.http.contentType

class ApiRequestExecutor(private val client: HttpClient) {
    suspend fun execute(request: ApiRequest): ApiResponse {
        // The start time is taken before the request is built, and elapsed time is taken after the
        // body is read, so elapsedMs covers both and not only the network call.
        val start = currentTimeMillis()
        val httpRequest = HttpRequestBuilder()
        httpRequest.url(request.url)
        httpRequest.method = RequestFormatter.toHttpMethod(request.method)
        request.queryParams.filter { it.enabled && it.key.isNotBlank() }.forEach { entry ->
            httpRequest.parameter(entry.key, entry.value)
        }
        // applyHeaders leaves out Content-Type, because it is set once below from either the
        // user's header or a default.
        httpRequest.headers {
            applyHeaders(request, this)
        }
        // An enabled, non-blank Content-Type header wins over RequestFormatter's default, and if
        // neither gives a value, no content type is set.
        val explicitContentType = request
            .headers
            .firstOrNull { it.enabled && it.key.equals(HttpHeaders.ContentType, ignoreCase = true) && it.value.isNotBlank() }
            ?.let { ContentType.parse(it.value) }
        val contentType = explicitContentType ?: RequestFormatter.defaultContentType(request)
        if (contentType != null) {
            httpRequest.contentType(contentType)
        }
        val auth = request.auth
        // This is appended after the user's query entries, so a user parameter with the same name
        // gives two values, not a replacement.
        if (auth is AuthConfig.ApiKey && auth.location == ApiKeyLocation.QUERY && auth.key.isNotBlank()) {
            httpRequest.parameter(auth.key, auth.value)
        }
        // A FORM_DATA body is built as multipart from the form fields. Other body types send the
        // raw text only when it is not blank, so a body of only spaces sends nothing.
        if (RequestFormatter.supportsBody(request.method)) {
            when (request.bodyType) {
                BodyType.FORM_DATA -> {
                    val body = MultiPartFormDataContent(formData {
                        applyFormFields(request, this)
                    })
                    httpRequest.setBody(body)
                }
                BodyType.NONE -> Unit
                else -> request.body.takeIf { it.isNotBlank() }?.let { httpRequest.setBody(it) }
            }
        }
        val response = HttpStatement(httpRequest, client).execute()
        // Only the media type before ';' is compared, so "application/pdf; charset=binary" still
        // counts as PDF.
        val isPdf = response.headers[HttpHeaders.ContentType]
            ?.substringBefore(';')
            ?.trim()
            ?.equals("application/pdf", ignoreCase = true) == true
        // PDF responses are kept as raw bytes and leave the text body empty
        val pdfBytes = if (isPdf) {
            response.body<ByteArray>()
        } else {
            null
        }
        // A PDF gives an empty text body, and bodyAsText runs only when there are no PDF bytes.
        val body = pdfBytes?.run { "" } ?: response.bodyAsText()
        return ApiResponse(
            statusCode = response.status.value,
            statusText = response.status.description,
            headers = response.headers.entries().flatMap { (name, values) ->
                values.map { value ->
                    KeyValueEntry(id = CurlParser.randomUuid(), key = name, value = value)
                }
            },
            cookies = emptyList(),
            body = body,
            elapsedMs = currentTimeMillis() - start,
            sizeBytes = response.contentLength() ?: pdfBytes?.size?.toLong() ?: body.encodeToByteArray().size.toLong(),
            binaryBase64 = pdfBytes?.let(RequestFormatter::encodeBinaryBase64),
        )
    }

    private fun applyHeaders(request: ApiRequest, builder: HeadersBuilder) {
        request.headers
            .filter { it.enabled && it.key.isNotBlank() && !it.key.equals(HttpHeaders.ContentType, ignoreCase = true) }
            .forEach { builder.append(it.key, it.value) }
        when (val auth = request.auth) {
            is AuthConfig.Bearer -> {
                if (auth.token.isNotBlank()) builder.append(HttpHeaders.Authorization, "Bearer ${auth.token}")
            }
            is AuthConfig.Basic -> {
                // Basic auth is sent if either part is non-blank, so user "a" with an empty
                // password encodes "a:".
                if (auth.username.isNotBlank() || auth.password.isNotBlank()) {
                    builder.append(
                        HttpHeaders.Authorization,
                        "Basic ${RequestFormatter.encodeBase64("${auth.username}:${auth.password}")}",
                    )
                }
            }
            is AuthConfig.ApiKey -> {
                if (auth.location == ApiKeyLocation.HEADER && auth.key.isNotBlank()) {
                    builder.append(auth.key, auth.value)
                }
            }
            AuthConfig.None -> Unit
        }
    }

    private fun applyFormFields(request: ApiRequest, builder: FormBuilder) {
        // Null form fields are treated as an empty list, so no fields are appended.
        request.formFields.orEmpty().filter { it.enabled && it.key.isNotBlank() }.forEach { entry ->
            builder.append(entry.key, entry.value)
        }
    }
}
