package com.dalberia.devcalls.desktop.app

import androidx.compose.runtime.MutableState
import com.dalberia.devcalls.presentation.request.RequestEditorActions
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the import check, clears the update flag and then either continues
 * the import or raises the prompt flag.
 */
internal class ImportCheckCoroutine(
    private val viewModel: RequestEditorViewModel,
    private val onImportValid: () -> Unit,
    private val updateFlag: MutableState<Boolean>,
    private val loginPromptFlag: MutableState<Boolean>,
) {
    internal suspend fun runImportCheck(scope: CoroutineScope) {
        // The update flag is cleared after the check and before either branch, so it is reset
        // whether the import goes ahead or is refused.
        val valid = RequestEditorActions.checkImportAllowed(viewModel)
        setUpdateFlag(updateFlag, false)
        if (valid) {
            onImportValid()
        } else {
            // A refused import leaves the import callback uncalled and only raises the prompt
            // flag.
            setLoginPromptFlag(loginPromptFlag, true)
        }
    }
}
