package com.dalberia.devcalls.presentation.request

/**
 * Estado del espacio de trabajo de equipos: equipos, panel, planes y mensajes.
 */
data class TeamWorkspaceState(
    val teams: List<RemoteTeam> = emptyList(),
    val selectedTeamId: String? = null,
    val dashboard: RemoteTeamDashboard? = null,
    val subscriptionPlans: List<RemoteSubscriptionPlan> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)
