/*
 * Describes one API request as an immutable record that kotlinx.serialization can encode and
 * decode, with its target, headers, auth, body, scripts, tests, variables, tags and optional
 * collection and folder placement.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

/**
 * The last three properties have defaults, so encoded data missing them still decodes, giving
 * HTTP, an empty form-data list and TLS verification on; an explicit null for multipartFormData
 * stays null.
 */
@Serializable
data class ApiRequest(
    val id: String,
    val name: String,
    val description: String,
    val method: HttpMethod,
    val url: String,
    val headers: List<KeyValueEntry>,
    val queryParameters: List<KeyValueEntry>,
    val authConfig: AuthConfig,
    val bodyKind: RequestBodyKind,
    val body: String,
    val scripts: String,
    val tests: String,
    val variables: List<KeyValueEntry>,
    val tags: List<String>,
    val collectionId: String?,
    val folderId: String?,
    val protocol: RequestProtocol = RequestProtocol.HTTP,
    val multipartFormData: List<KeyValueEntry>? = emptyList(),
    val verifyTlsCertificate: Boolean = true,
)
