/*
 * Holds an encoded image. fileName and content are computed getters over name and data, so each
 * pair always matches.
 */
package com.dalberia.devcalls.desktop.components.dialogs

/** An image attached to a bug report: its file name, its bytes in Base64 and its MIME type. */
data class ImageAttachment(val name: String, val data: String, val type: String) {
    // The names the app shell reads when it sends the report.
    val fileName: String get() = name
    val content: String get() = data
}
