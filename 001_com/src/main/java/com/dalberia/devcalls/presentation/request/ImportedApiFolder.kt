/*
 * An imported folder that requests reference by id through folderId; parentId may be null.
 */
package com.dalberia.devcalls.presentation.request

data class ImportedApiFolder(
    val id: String,
    val name: String,
    val parentId: String?,
)
