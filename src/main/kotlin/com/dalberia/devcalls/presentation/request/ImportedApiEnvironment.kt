/*
 * A named environment whose variables are stored as ordered name/value pairs.
 */
package com.dalberia.devcalls.presentation.request

data class ImportedApiEnvironment(
    val name: String,
    val variables: List<Pair<String, String>>,
)
