/*
 * Lists the kinds of request body, serialized by kotlinx.serialization under each constant's name.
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
    FileUpload
}
