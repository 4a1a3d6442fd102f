/*
 * Holds response-view and console texts: nine fixed strings plus itemCount, a formatter turning an
 * Int count into a label.
 */
package com.dalberia.devcalls.desktop.strings

data class ResponseViewStrings(
    val invalidStructuredBody: String,
    val expandAll: String,
    val collapseAll: String,
    val expandNode: String,
    val collapseNode: String,
    val itemCount: (Int) -> String,
    val clearConsole: String,
    val collapseConsole: String,
    val expandConsole: String,
    val noEvents: String
)
