/*
 * Holds a URL string together with a list of key-value query parameter entries.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.KeyValueEntry

internal data class SplitUrl(
    val url: String,
    val queryParameters: List<KeyValueEntry>
)
