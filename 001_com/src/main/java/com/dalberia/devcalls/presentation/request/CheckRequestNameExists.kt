/*
 * Reports whether any request in the UI state already uses the given name.
 */
package com.dalberia.devcalls.presentation.request

internal class CheckRequestNameExists(
    private val requestName: String,
) {
    suspend operator fun invoke(state: RequestUiState): Boolean = state.requests.any { it.name == requestName }
}
