/*
 * Callback behind the rename button in EnvironmentListItem. Invoking it first puts the environment
 * into selectedEnvironment, then puts its name into searchQuery, both through
 * EnvironmentNavigation.
 */
package com.dalberia.devcalls.desktop.features.environment

import androidx.compose.d.aq
import com.dalberia.devcalls.presentation.request.RequestEnvironment

internal class EnvironmentSelectedHandler(
    private val environment: RequestEnvironment,
    private val selectedEnvironment: aq<RequestEnvironment>,
    private val searchQuery: aq<String>,
) : () -> Unit {
    fun updateEnvironmentState() {
        EnvironmentNavigation.setSelectedEnvironment(selectedEnvironment, environment)
        EnvironmentNavigation.setSearchQuery(searchQuery, environment.name)
    }

    override fun invoke() {
        updateEnvironmentState()
    }
}
