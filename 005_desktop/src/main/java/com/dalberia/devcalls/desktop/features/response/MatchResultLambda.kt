/*
 * Builds a search match over the response tab's content as a suspend call. The request text,
 * response, format and wrap flag go into searchResponseTabContent, and buildMatchResult combines
 * its result with the view state and palette.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.runtime.MutableState
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.presentation.request.RequestUiState
import kotlinx.coroutines.CoroutineScope

private class MatchResultLambda(
    private val request: RequestUiState,
    private val response: ApiResponse?,
    private val format: ResponseFormat,
    private val strings: AppStrings,
    private val viewState: ViewState,
    private val palette: Palette,
    private val wrapped: MutableState<Boolean>,
) {
    /**
     * Nothing is computed when the object is built, so every call to runSuspend repeats the search
     * with whatever the inputs hold then.
     */
    suspend fun runSuspend(scope: CoroutineScope): SearchMatch {
        return buildMatchResult(
            searchResponseTabContent(request.text(), response, format, strings, isWrapped(wrapped)),
            viewState,
            palette,
        )
    }
}
