/*
 * Tests whether the editor state holds a request whose id equals label.
 */
package com.dalberia.devcalls.presentation.request

private class RequestIdMatcher(
    private val label: String
) {
    suspend fun matches(state: RequestEditorState): Boolean {
        return state.requests.any { it.id == label }
    }
}
