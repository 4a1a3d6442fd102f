/*
 * Pairs a body kind with its text and multipart fields, which default to an empty list.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.BodyType
import com.dalberia.devcalls.domain.model.KeyValueEntry

private data class PostmanBody(
    val kind: BodyType,
    val text: String,
    val multipartFields: List<KeyValueEntry> = emptyList(),
)
