/*
 * Holds an imported collection: its name, source, requests, and optional environments and folders,
 * which default to empty.
 */
package com.dalberia.devcalls.presentation.request

data class ImportedApiCollection(
    val name: String,
    val requests: List<ImportedApiRequest>,
    val source: String,
    val environments: List<ImportedApiEnvironment> = emptyList(),
    val folders: List<ImportedApiFolder> = emptyList(),
)
