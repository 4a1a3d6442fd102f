/*
 * Serializable enum of ten request body kinds; renaming a constant changes its serialized form.
 */
package com.dalberia.devcalls.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class RequestBodyKind {
    None,
    Json,
    Xml,
    Text,
    Html,
    Binary,
    Multipart,
    FormUrlEncoded,
    GraphQl,
    FileUpload,
}
