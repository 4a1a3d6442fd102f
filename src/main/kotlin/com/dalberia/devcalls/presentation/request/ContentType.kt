/*
 * Maps each body type to the Content-Type value a request carries. It returns null for no body and
 * for multipart, and adds a UTF-8 charset only to plain text and HTML. File uploads and binary
 * bodies share one generic octet-stream type.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.model.BodyType

/** MIME type corresponding to this [BodyType], or `null` if none should be set. */
fun BodyType.getMimeType(): String? = when (this) {
    // null tells withBodyType to drop Content-Type entirely; for form data the multipart boundary
    // comes with the encoded body, so a fixed value would be wrong.
    BodyType.None, BodyType.Multipart -> null
    BodyType.Json, BodyType.GraphQl -> "application/json"
    BodyType.Xml -> "application/xml"
    BodyType.Text -> "text/plain; charset=UTF-8"
    BodyType.Html -> "text/html; charset=UTF-8"
    BodyType.FormUrlEncoded -> "application/x-www-form-urlencoded"
    BodyType.FileUpload, BodyType.Binary -> "application/octet-stream"
}
