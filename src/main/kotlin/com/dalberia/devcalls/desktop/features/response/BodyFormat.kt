/*
 * Lists seven body formats; reordering entries changes each constant's ordinal.
 */
package com.dalberia.devcalls.desktop.features.response

enum class BodyFormat {
    Json,
    Html,
    Xml,
    Css,
    JavaScript,
    Headers,
    PlainText,
}
