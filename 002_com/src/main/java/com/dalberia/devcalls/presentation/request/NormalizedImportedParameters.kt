package com.dalberia.devcalls.presentation.request

/** A URL together with its imported query and path parameters. */
private data class NormalizedImportedParameters(
    val url: String,
    val queryParameters: List<Pair<String, String>>,
    val pathParameters: List<Pair<String, String>>,
)
