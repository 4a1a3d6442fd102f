/*
 * Pairs a URL with the query parameters split off it as key-value entries.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry

private data class SplitUrl(
    val url: String,
    val queryParameters: List<KeyValueEntry>
)
