/*
 * Holds one imported request as plain values: its method, URL, header, query and path name-value
 * pairs, and body text with its BodyType. Path parameters default to empty, and nativeRequest and
 * folderId default to null.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod

data class ImportedApiRequest(
    val name: String,
    val description: String,
    val method: HttpMethod,
    val url: String,
    val headers: List<Pair<String, String>>,
    val queryParameters: List<Pair<String, String>>,
    val pathParameters: List<Pair<String, String>> = emptyList(),
    val bodyKind: BodyType,
    val body: String,
    val nativeRequest: ApiRequest? = null,
    val folderId: String? = null,
)
