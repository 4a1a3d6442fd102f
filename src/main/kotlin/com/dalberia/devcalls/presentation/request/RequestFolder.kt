/*
 * Serializable folder record; parentFolderId defaults to null, meaning no parent folder.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestFolder(
    val id: String,
    val name: String,
    val collectionId: String,
    val parentFolderId: String? = null,
)
