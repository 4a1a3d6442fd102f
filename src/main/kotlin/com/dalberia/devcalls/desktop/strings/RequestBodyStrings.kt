/*
 * Holds request-body texts: six fixed strings plus one String formatter, filled by create().
 */
package com.dalberia.devcalls.desktop.strings

data class RequestBodyStrings(
    val bodyType: (String) -> String,
    val openBodyTypes: String,
    val multipartFields: String,
    val bodyKindNone: String,
    val bodyKindText: String,
    val bodyKindBinary: String,
    val bodyKindFileUpload: String
)
