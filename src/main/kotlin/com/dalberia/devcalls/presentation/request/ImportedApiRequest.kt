package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry

/**
 * Parsed request from an import; nativeRequest, when present, carries the full stored request.
 */
data class ImportedApiRequest(
    val name: String,
    val description: String,
    val method: HttpMethod,
    val url: String,
    val headers: List<Pair<String, String>>,
    val queryParameters: List<Pair<String, String>>,
    /** URL path parameters of the request (default: none). */
    val pathParameters: List<Pair<String, String>> = emptyList(),
    val bodyKind: BodyType,
    val body: String,
    /** The full stored request, when the source provides one. */
    val nativeRequest: ApiRequest? = null,
    /** Imported folder id this request belongs to, or null. */
    val folderId: String? = null,
    /** Authentication attached by the source; defaults to none. */
    val authConfig: AuthConfig = AuthConfig.None,
    /** Keys of headers/query params the source marked disabled. */
    val disabledHeaderKeys: Set<String> = emptySet(),
    val disabledQueryKeys: Set<String> = emptySet(),
    /** Parsed multipart body fields. */
    val multipartFields: List<KeyValueEntry> = emptyList(),
)
