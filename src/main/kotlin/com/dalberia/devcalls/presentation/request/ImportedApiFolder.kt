/*
 * A folder in an imported collection, where a null parentId marks a top-level folder.
 */
package com.dalberia.devcalls.presentation.request

data class ImportedApiFolder(
    val id: String,
    val name: String,
    val parentId: String?,
)
