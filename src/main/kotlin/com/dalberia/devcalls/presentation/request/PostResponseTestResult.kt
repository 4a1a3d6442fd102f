/*
 * Holds one post-response test's name, its pass or fail outcome and an optional detail.
 */
package com.dalberia.devcalls.presentation.request

data class PostResponseTestResult(val name: String, val passed: Boolean, val detail: String? = null)
