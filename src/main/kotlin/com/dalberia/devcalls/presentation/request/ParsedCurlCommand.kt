/*
 * Holds the fields of one HTTP request (method, URL, headers, query parameters, auth settings,
 * body kind and body text) as a single immutable value with structural equality and copy support.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry

data class ParsedCurlCommand(
    val method: HttpMethod,
    val url: String,
    val headers: List<KeyValueEntry>,
    val queryParameters: List<KeyValueEntry>,
    val authConfig: AuthConfig,
    val bodyKind: BodyType,
    val body: String,
)
