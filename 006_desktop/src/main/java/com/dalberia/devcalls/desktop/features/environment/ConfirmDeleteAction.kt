/*
 * Wraps an environment and a pending-environment holder as a no-argument callback that
 * EnvironmentListItem attaches to its delete button; invoking it passes both to
 * EnvironmentNavigation.setPendingEnvironment.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.d.aq
import com.dalberia.devcalls.presentation.request.RequestEnvironment

internal class ConfirmDeleteAction(
    private val environment: RequestEnvironment,
    private val pendingEnvironment: aq<RequestEnvironment>,
) : () -> Unit {
    fun confirmDelete() {
        EnvironmentNavigation.setPendingEnvironment(pendingEnvironment, environment)
    }

    override fun invoke() {
        confirmDelete()
    }
}
