package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.BodyType

/** MIME type corresponding to this [BodyType], or `null` if none should be set. */
fun BodyType.getMimeType(): String? = when (this) {
    // null tells withBodyType to drop Content-Type entirely; for form data the multipart boundary
    // comes with the encoded body, so a fixed value would be wrong.
    BodyType.NONE, BodyType.FORM_DATA -> null
    BodyType.JSON, BodyType.JSON_TEXT -> "application/json"
    BodyType.XML -> "application/xml"
    BodyType.TEXT -> "text/plain; charset=UTF-8"
    BodyType.HTML -> "text/html; charset=UTF-8"
    BodyType.URL_ENCODED -> "application/x-www-form-urlencoded"
    BodyType.FILE, BodyType.BINARY -> "application/octet-stream"
}
