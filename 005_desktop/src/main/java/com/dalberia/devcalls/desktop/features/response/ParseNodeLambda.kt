/*
 * Parses the held text into a StructuredNode tree when runSuspend is called.
 */
package com.dalberia.devcalls.desktop.features.response

import kotlinx.coroutines.CoroutineScope

private class ParseNodeLambda(private val text: String) {
    suspend fun runSuspend(scope: CoroutineScope): StructuredNode {
        return parse(text = text)
    }
}
