package com.dalberia.devcalls.desktop.features.response

/** One structured-tree search hit: its path and the matched range. */
data class TreeSearchMatch(val path: String, val range: IntRange)
