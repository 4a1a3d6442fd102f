/*
 * RequestBuilder turns each editor action into a pure ApiRequest-to-ApiRequest transform and hands
 * it to the update callback, which applies it to the current request. Every public method makes
 * exactly one update call, wrapping a private extension function in the companion that returns a
 * copy. URL entry goes through IdGenerator.parseRequest: a parsed result replaces most request
 * fields, otherwise only the URL text changes, and in both cases path params found in the URL are
 * appended. Headers, query params, path params and form fields share one add/update/remove pattern
 * keyed by entry id, and choosing a body type rewrites the Content-Type header.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry

/**
 * Mutation entry point for the request editor. Each edit
 * (method/url/body/header/param/...) goes through [update]; dependent state
 * (URL → path params, body type → Content-Type header) is recomputed here.
 */
class RequestBuilder(
    private val update: ((ApiRequest) -> ApiRequest) -> Unit
) {

    fun setName(name: String) =
        update { it.withName(name) }

    fun setMethod(method: HttpMethod) =
        update { it.withMethod(method) }

    fun setUrl(url: String) {
        // Parsing happens once, outside the update lambda, so the lambda only carries the result
        // (or null) into withParsedUrl.
        val parsed = IdGenerator.parseRequest(url)
        // The builder instance is passed because the companion's extensions need it to reach the
        // private extractPathParams.
        update { it.withParsedUrl(parsed, url, this) }
    }

    fun setSummary(summary: String) =
        update { it.withSummary(summary) }

    fun setOperation(operation: String) =
        update { it.withOperation(operation) }

    fun setNote(note: String) =
        update { it.withNote(note) }

    /**
     * Besides bodyType, this also rewrites the headers list; see withBodyType.
     */
    fun setBodyType(bodyType: BodyType) =
        update { it.withBodyType(bodyType) }

    fun setAuth(config: AuthConfig) =
        update { it.withAuth(config) }

    fun addHeader() =
        update { it.withAddedHeader(this) }

    /**
     * An id that matches no entry leaves the list contents unchanged rather than failing.
     */
    fun updateHeader(id: String, key: String?, value: String?, enabled: Boolean?) =
        update { it.withUpdatedHeader(this, id, key, value, enabled) }

    /**
     * Every entry with this id is dropped; an unknown id is a no-op.
     */
    fun removeHeader(id: String) =
        update { it.withoutHeader(id) }

    fun addQueryParam() =
        update { it.withAddedQueryParam(this) }

    fun updateQueryParam(id: String, key: String?, value: String?, enabled: Boolean?) =
        update { it.withUpdatedQueryParam(this, id, key, value, enabled) }

    fun removeQueryParam(id: String) =
        update { it.withoutQueryParam(id) }

    fun addPathParam() =
        update { it.withAddedPathParam(this) }

    fun updatePathParam(id: String, key: String?, value: String?, enabled: Boolean?) =
        update { it.withUpdatedPathParam(this, id, key, value, enabled) }

    fun removePathParam(id: String) =
        update { it.withoutPathParam(id) }

    fun addFormField() =
        update { it.withAddedFormField(this) }

    fun updateFormField(id: String, key: String?, value: String?, enabled: Boolean?) =
        update { it.withUpdatedFormField(this, id, key, value, enabled) }

    fun removeFormField(id: String) =
        update { it.withoutFormField(id) }

    /**
     * Each blank row gets a fresh id, so several rows with empty keys can still be updated or
     * removed individually.
     */
    private fun emptyEntry() =
        KeyValueEntry(id = IdGenerator.newId(), key = "", value = "")

    /**
     * Returns a copy of [entries] where the entry with [id] gets the given
     * key, value and enabled flag. Untouched entries pass through. Null
     * arguments leave fields unchanged.
     */
    private fun updateEntries(
        entries: List<KeyValueEntry>,
        id: String,
        key: String?,
        value: String?,
        enabled: Boolean?
    ): List<KeyValueEntry> = entries.map { entry ->
        if (entry.id != id) entry
        else entry.copy(
            key = key ?: entry.key,
            value = value ?: entry.value,
            enabled = enabled ?: entry.enabled
        )
    }

    /**
     * Extracts `{name}` and `:name` path params from [url] and stitches them
     * onto [existing] (skipping blank names and names already present).
     */
    private fun extractPathParams(existing: List<KeyValueEntry>, url: String): List<KeyValueEntry> {
        // Existing keys are compared exactly and case-sensitively, while new names are trimmed
        // first.
        val existingKeys = existing.map { it.key }.toSet()
        // Example: "/users/{ id }/x" yields "id", while "{{token}}" yields nothing because doubled
        // braces are rejected by the lookarounds.
        val braced = BRACED_PATH_PARAM_REGEX.findAll(url).map { it.extractBracedName() }
        val colon = COLON_PATH_PARAM_REGEX.findAll(url).map { it.extractColonName() }

        // Braced names come before colon names, and distinct drops a name that appears twice in
        // the URL.
        val added = (braced + colon)
            .filter { it.isNewKey(existingKeys) }
            .distinct()
            .map { name -> name.newEntryForKey() }
            .toList()

        // Existing path params are never removed here, even if the URL no longer mentions them;
        // new ones go at the end.
        return existing + added
    }

    companion object {
        /**
         * Matches a single-brace segment, capturing the name without its surrounding whitespace.
         */
        private val BRACED_PATH_PARAM_REGEX = Regex("(?<!\\{)\\{\\s*([^{}]+?)\\s*}(?!})")
        /**
         * Matches ':name' directly after '/' and running up to the next '/', '?', '#' or the end.
         */
        private val COLON_PATH_PARAM_REGEX = Regex("(?<=/):([^/?#]+)(?=/|\\?|#|$)")

        private fun ApiRequest.withName(name: String): ApiRequest =
            copy(name = name)

        private fun ApiRequest.withMethod(method: HttpMethod): ApiRequest =
            copy(method = method)

        /**
         * Applies a request parsed from the input onto [this], or only updates
         * the URL and path params when nothing was parsed. [original] is the
         * text as entered.
         */
        private fun ApiRequest.withParsedUrl(parsed: ParsedRequest?, original: String, builder: RequestBuilder): ApiRequest =
            if (parsed == null) {
                // Nothing parsed: the text is kept exactly as typed and all other fields stay as
                // they were.
                copy(
                    url = original,
                    pathParams = builder.extractPathParams(pathParams, original)
                )
            } else {
                // Name, operation, note and the current path params survive, while headers, query
                // params, auth, form fields and the rest are replaced by the parsed values. Path
                // params are read from parsed.url, not the raw input.
                copy(
                    method = parsed.method,
                    url = parsed.url,
                    headers = parsed.headers,
                    queryParams = parsed.queryParams,
                    auth = parsed.auth,
                    bodyType = parsed.bodyType,
                    summary = parsed.summary,
                    pathParams = builder.extractPathParams(pathParams, parsed.url),
                    formFields = parsed.formFields,
                    followRedirects = parsed.followRedirects
                )
            }

        private fun ApiRequest.withSummary(summary: String): ApiRequest =
            copy(summary = summary)

        private fun ApiRequest.withOperation(operation: String): ApiRequest =
            copy(operation = operation)

        private fun ApiRequest.withNote(note: String): ApiRequest =
            copy(note = note)

        private fun ApiRequest.withAuth(config: AuthConfig): ApiRequest =
            copy(auth = config)

        /**
         * New rows are appended at the end of the list.
         */
        private fun ApiRequest.withAddedHeader(builder: RequestBuilder): ApiRequest =
            copy(headers = headers + builder.emptyEntry())

        private fun ApiRequest.withUpdatedHeader(
            builder: RequestBuilder,
            id: String,
            key: String?,
            value: String?,
            enabled: Boolean?
        ): ApiRequest =
            copy(headers = builder.updateEntries(headers, id, key, value, enabled))

        private fun ApiRequest.withoutHeader(id: String): ApiRequest =
            copy(headers = headers.filter { it.id != id })

        private fun ApiRequest.withAddedQueryParam(builder: RequestBuilder): ApiRequest =
            copy(queryParams = queryParams + builder.emptyEntry())

        private fun ApiRequest.withUpdatedQueryParam(
            builder: RequestBuilder,
            id: String,
            key: String?,
            value: String?,
            enabled: Boolean?
        ): ApiRequest =
            copy(queryParams = builder.updateEntries(queryParams, id, key, value, enabled))

        private fun ApiRequest.withoutQueryParam(id: String): ApiRequest =
            copy(queryParams = queryParams.filter { it.id != id })

        private fun ApiRequest.withAddedPathParam(builder: RequestBuilder): ApiRequest =
            copy(pathParams = pathParams + builder.emptyEntry())

        private fun ApiRequest.withUpdatedPathParam(
            builder: RequestBuilder,
            id: String,
            key: String?,
            value: String?,
            enabled: Boolean?
        ): ApiRequest =
            copy(pathParams = builder.updateEntries(pathParams, id, key, value, enabled))

        private fun ApiRequest.withoutPathParam(id: String): ApiRequest =
            copy(pathParams = pathParams.filter { it.id != id })

        /**
         * A null formFields is treated as empty, so adding turns it into a one-entry list.
         */
        private fun ApiRequest.withAddedFormField(builder: RequestBuilder): ApiRequest =
            copy(formFields = (formFields ?: emptyList()) + builder.emptyEntry())

        private fun ApiRequest.withUpdatedFormField(
            builder: RequestBuilder,
            id: String,
            key: String?,
            value: String?,
            enabled: Boolean?
        ): ApiRequest =
            copy(formFields = builder.updateEntries(formFields ?: emptyList(), id, key, value, enabled))

        /**
         * Removing from a null list produces an empty list, not null.
         */
        private fun ApiRequest.withoutFormField(id: String): ApiRequest =
            copy(formFields = (formFields ?: emptyList()).filter { it.id != id })

        /**
         * Example: headers [content-type: text/plain (id a), Accept] with a mime of
         * "application/json" give [Accept, Content-Type: application/json (id a, enabled)].
         */
        private fun ApiRequest.withBodyType(bodyType: BodyType): ApiRequest {
            // Only the first Content-Type header, matched in any case, is reused, keeping its id.
            // Any further ones are discarded by the strip below.
            val existingContentType = headers.firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
            val strippedHeaders = headers.filterNot { it.key.equals("Content-Type", ignoreCase = true) }
            val mime = bodyType.getMimeType()
            // With no mime type, every Content-Type header is removed. Otherwise a single one is
            // appended last, with its key normalized and forced enabled.
            val nextHeaders = if (mime == null) strippedHeaders
            else strippedHeaders + (existingContentType?.copy(key = "Content-Type", value = mime, enabled = true)
                ?: KeyValueEntry(id = IdGenerator.newId(), key = "Content-Type", value = mime))
            return copy(headers = nextHeaders, bodyType = bodyType)
        }

        private fun MatchResult.extractBracedName(): String = groupValues[1].trim()

        /**
         * Trimming matters here, since the colon capture may include spaces.
         */
        private fun MatchResult.extractColonName(): String = groupValues[1].trim()

        /**
         * Blank names are rejected, so an empty capture never becomes a param.
         */
        private fun String.isNewKey(existingKeys: Set<String>): Boolean =
            isNotBlank() && this !in existingKeys

        /**
         * A URL-derived param starts with an empty value for the user to fill in.
         */
        private fun String.newEntryForKey(): KeyValueEntry =
            KeyValueEntry(id = IdGenerator.newId(), key = this, value = "")
    }
}
