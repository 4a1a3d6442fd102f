/*
 * Bundles a URL with ordered query and path parameter name-value pairs.
 */
package com.dalberia.devcalls.presentation.request

internal data class NormalizedImportedParameters(
    val url: String,
    val queryParameters: List<Pair<String, String>>,
    val pathParameters: List<Pair<String, String>>,
)
