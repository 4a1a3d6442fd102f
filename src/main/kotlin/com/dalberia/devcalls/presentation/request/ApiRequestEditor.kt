/*
 * Turns each edit of a request form into a pure ApiRequest-to-ApiRequest transform and hands it to
 * the injected update callback, which holds the current request. The editor keeps no state of its
 * own: each public method wraps one private extension that returns a copy with one field or list
 * changed. The key/value lists (query parameters, headers, variables used as path parameters, and
 * the nullable multipart fields) share the same add, remove-by-id and partial-update helpers. URL
 * edits also derive placeholder entries, and body-type changes keep the Content-Type header in
 * step.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import kotlin.text.Regex

class ApiRequestEditor(
    private val update: (transform: (ApiRequest) -> ApiRequest) -> Unit
) {

    /**
     * When parseCurl returns a result, its method, URL, headers, query parameters, auth, body kind
     * and body replace the request's own; otherwise only the URL text is stored. In both branches
     * variables are merged from the resulting URL, so new placeholders are added but stale entries
     * are kept. parseCurl runs once, before update is called.
     */
    fun setUrl(url: String) {
        val parsed = parseCurl(url)
        update { request ->
            if (parsed == null) {
                request.copy(
                    url = url,
                    variables = mergeUrlParams(
                        existing = request.variables,
                        url = url
                    )
                )
            } else {
                request.copy(
                    method = parsed.method,
                    url = parsed.url,
                    headers = parsed.headers,
                    queryParameters = parsed.queryParameters,
                    authConfig = parsed.authConfig,
                    bodyKind = parsed.bodyKind,
                    body = parsed.body,
                    variables = mergeUrlParams(
                        existing = request.variables,
                        url = parsed.url
                    )
                )
            }
        }
    }

    /**
     * The name is trimmed and upper-cased before HttpMethod.valueOf, so " post" selects POST; a
     * name that valueOf rejects is not handled here.
     */
    fun setMethod(method: String) {
        update { request -> request.withMethodName(method) }
    }

    fun setMethod(method: HttpMethod) {
        update { request -> request.withMethod(method) }
    }

    fun setBodyType(bodyType: BodyType) {
        update { request -> request.withBodyType(bodyType) }
    }

    fun setBody(body: String) {
        update { request -> request.withBody(body) }
    }

    fun setDescription(description: String) {
        update { request -> request.withDescription(description) }
    }

    fun setName(name: String) {
        update { request -> request.withName(name) }
    }

    fun setAuth(config: AuthConfig) {
        update { request -> request.withAuth(config) }
    }

    fun addQueryParam() {
        update { request -> request.appendDefaultQueryParam() }
    }

    fun removeQueryParam(id: String) {
        update { request -> request.withoutQueryParam(id) }
    }

    fun addHeader() {
        update { request -> request.appendDefaultHeader() }
    }

    fun removeHeader(id: String) {
        update { request -> request.withoutHeader(id) }
    }

    /**
     * Path parameters are stored in the request's variables list, the same list setUrl fills from
     * URL placeholders.
     */
    fun addPathParameter() {
        update { request -> request.appendDefaultPathParameter() }
    }

    fun removePathParameter(id: String) {
        update { request -> request.withoutPathParameter(id) }
    }

    fun addMultipartField() {
        update { request -> request.appendDefaultMultipartField() }
    }

    fun removeMultipartField(id: String) {
        update { request -> request.withoutMultipartField(id) }
    }

    /**
     * A null key, value or enabled leaves that part of the entry unchanged, so a caller can pass
     * only the field the user edited; the same holds for the three update methods below.
     */
    fun updateQueryParam(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) {
        update { request ->
            request.withUpdatedQueryParam(
                id = id,
                key = key,
                value = value,
                enabled = enabled
            )
        }
    }

    fun updateHeader(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) {
        update { request ->
            request.withUpdatedHeader(
                id = id,
                key = key,
                value = value,
                enabled = enabled
            )
        }
    }

    fun updatePathParameter(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) {
        update { request ->
            request.withUpdatedPathParameter(
                id = id,
                key = key,
                value = value,
                enabled = enabled
            )
        }
    }

    fun updateMultipartField(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) {
        update { request ->
            request.withUpdatedMultipartField(
                id = id,
                key = key,
                value = value,
                enabled = enabled
            )
        }
    }

    /**
     * Each fresh entry gets a new id from randomUuid so the remove and update methods can address
     * it; enabled is left to KeyValueEntry's default.
     */
    private fun newEmptyEntry() = KeyValueEntry(
        id = randomUuid(),
        key = "",
        value = ""
    )

    private fun newEntryForKey(key: String) = KeyValueEntry(
        id = randomUuid(),
        key = key,
        value = ""
    )

    // Appends an entry for every `{name}` or `:name` placeholder in the URL whose key is not present yet.
    private fun mergeUrlParams(
        existing: List<KeyValueEntry>,
        url: String
    ): List<KeyValueEntry> {
        // Keys already present are never duplicated or removed, so values the user typed survive
        // later URL edits.
        val existingKeys = existing.map(KeyValueEntry::key).toSet()
        // The first pattern takes single-brace names and skips double-brace text such as {{name}};
        // the second takes a :name segment that follows a slash and ends at a slash, ?, # or the
        // end. Example: "/users/{id}/posts/:postId" with an existing "id" entry appends one empty
        // entry keyed "postId".
        val urlParams = (
            Regex("(?<!\\{)\\{\\s*([^{}]+?)\\s*}(?!})").findAll(url).map { it.groupValues[1].trim() } +
                Regex("(?<=/):([^/?#]+)(?=/|\\?|#|$)").findAll(url).map { it.groupValues[1].trim() }
        )
            .distinct()
            .filter { key -> key.isNotBlank() && key !in existingKeys }
            .map(::newEntryForKey)
            .toList()

        // New entries go after the existing ones, so the current order is kept.
        return existing + urlParams
    }

    /**
     * Only entries whose id matches change; an unknown id returns the list unchanged, and every
     * entry sharing the id is updated.
     */
    private fun updateEntries(
        list: List<KeyValueEntry>,
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ): List<KeyValueEntry> = list.map { entry ->
        if (entry.id != id) {
            entry
        } else {
            entry.copy(
                key = key ?: entry.key,
                value = value ?: entry.value,
                enabled = enabled ?: entry.enabled
            )
        }
    }

    private fun ApiRequest.withMethodName(name: String) = copy(method = HttpMethod.valueOf(name.trim().uppercase()))

    private fun ApiRequest.withMethod(method: HttpMethod) = copy(method = method)

    private fun ApiRequest.withBodyType(bodyType: BodyType): ApiRequest {
        // A null MIME type means no Content-Type header should remain.
        val type = bodyType.getMimeType()
        // Every Content-Type header is removed whatever its case, so at most one is left
        // afterwards.
        val headers = headers.filterNot { it.key.equals("Content-Type", ignoreCase = true) }
            .let { headersWithoutContentType ->
                if (type == null) {
                    headersWithoutContentType
                } else {
                    // The first old Content-Type header is reused through copy, so its id is kept,
                    // its key is normalized and it is re-enabled; a new entry is made only when
                    // none existed.
                    val existingIndex = this
                        .headers
                        .indexOfFirst { h -> h.key.equals("Content-Type", ignoreCase = true) }
                    val newContentTypeHeader = this.headers
                        .getOrNull(existingIndex)
                        ?.copy(key = "Content-Type", value = type, enabled = true)
                        ?: KeyValueEntry(
                            id = randomUuid(),
                            key = "Content-Type",
                            value = type
                        )
                    // The header moves to the end of the list. Example: [Accept, content-type:
                    // text/plain] becomes [Accept, Content-Type: new type], keeping the old
                    // header's id.
                    headersWithoutContentType + newContentTypeHeader
                }
            }

        return copy(headers = headers, bodyKind = bodyType)
    }

    private fun ApiRequest.withBody(body: String) = copy(body = body)

    private fun ApiRequest.withName(name: String) = copy(name = name)

    private fun ApiRequest.withDescription(description: String) = copy(description = description)

    private fun ApiRequest.withAuth(auth: AuthConfig) = copy(authConfig = auth)

    private fun ApiRequest.appendDefaultQueryParam() =
        copy(queryParameters = queryParameters + newEmptyEntry())

    private fun ApiRequest.withoutQueryParam(id: String) =
        copy(queryParameters = queryParameters.filterNot { it.id == id })

    private fun ApiRequest.appendDefaultHeader() =
        copy(headers = headers + newEmptyEntry())

    private fun ApiRequest.withoutHeader(id: String) =
        copy(headers = headers.filterNot { it.id == id })

    private fun ApiRequest.appendDefaultPathParameter() =
        copy(variables = variables + newEmptyEntry())

    private fun ApiRequest.withoutPathParameter(id: String) =
        copy(variables = variables.filterNot { it.id == id })

    /**
     * multipartFormData may be null; orEmpty makes the first add produce a one-entry list, and a
     * remove or update on null stores an empty list.
     */
    private fun ApiRequest.appendDefaultMultipartField() =
        copy(multipartFormData = multipartFormData.orEmpty() + newEmptyEntry())

    private fun ApiRequest.withoutMultipartField(id: String) =
        copy(multipartFormData = multipartFormData.orEmpty().filterNot { it.id == id })

    private fun ApiRequest.withUpdatedQueryParam(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) = copy(
        queryParameters = updateEntries(queryParameters, id, key, value, enabled)
    )

    private fun ApiRequest.withUpdatedHeader(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) = copy(
        headers = updateEntries(headers, id, key, value, enabled)
    )

    private fun ApiRequest.withUpdatedPathParameter(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) = copy(
        variables = updateEntries(variables, id, key, value, enabled)
    )

    private fun ApiRequest.withUpdatedMultipartField(
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ) = copy(
        multipartFormData = updateEntries(multipartFormData.orEmpty(), id, key, value, enabled)
    )
}
