/*
 * Records one named check's outcome: whether it passed, plus optional detail text.
 */
package com.dalberia.devcalls.presentation.request

data class PostResponseTestResult(
    val name: String,
    val passed: Boolean,
    val detail: String? = null,
)
