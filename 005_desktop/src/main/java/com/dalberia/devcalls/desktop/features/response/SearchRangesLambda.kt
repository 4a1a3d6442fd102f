/*
 * Finds the ranges in the given text that match the query, passing the query state through
 * readText on each run.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private class SearchRangesLambda(private val text: String, private val query: MutableState<String>) {
    suspend fun runSuspend(scope: CoroutineScope): List<IntRange> {
        return findRanges(text = text, query = readText(query))
    }
}
