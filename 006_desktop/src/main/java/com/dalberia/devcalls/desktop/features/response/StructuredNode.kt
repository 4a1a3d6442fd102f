package com.dalberia.devcalls.desktop.features.response

/** A node in the structured (tree) view of a response. */
private data class StructuredNode(
    val label: String,
    val value: String? = null,
    val children: List<StructuredNode> = emptyList(),
)
