package com.dalberia.devcalls.desktop.features.response

// A node of a parsed structured body: a label, an optional value and its child nodes.
internal data class StructuredNode(val label: String, val value: String? = null, val children: List<StructuredNode> = emptyList())
