/*
 * Searches the response body for the current query as a suspend call, giving one TreeSearchMatch
 * per hit.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.runtime.MutableState
import com.dalberia.devcalls.domain.model.ApiResponse
import kotlinx.coroutines.CoroutineScope

private class ResponseNodesLambda(private val response: ApiResponse?, private val query: MutableState<String>) {
    suspend fun runSuspend(scope: CoroutineScope): List<TreeSearchMatch> {
        // A null response or null body is searched as empty text instead of failing.
        val body = response?.body ?: ""
        return search(text = body, query = readText(query))
    }
}
