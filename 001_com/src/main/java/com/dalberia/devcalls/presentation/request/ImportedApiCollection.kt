/*
 * Holds one imported collection: its requests, the source it came from, and optional environments
 * and folders, both empty by default.
 */
package com.dalberia.devcalls.presentation.request

data class ImportedApiCollection(
    val name: String,
    val requests: List<ImportedApiRequest>,
    val source: String,
    val environments: List<ImportedApiEnvironment> = emptyList(),
    val folders: List<ImportedApiFolder> = emptyList(),
)
