/*
 * A named imported environment whose variables are an ordered list of string pairs.
 */
package com.dalberia.devcalls.presentation.request

data class ImportedApiEnvironment(
    val name: String,
    val variables: List<Pair<String, String>>,
)
