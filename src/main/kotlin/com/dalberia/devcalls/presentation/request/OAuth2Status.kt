package com.dalberia.devcalls.presentation.request

/** Stato del flusso OAuth2: token, caricamento in corso ed eventuale errore. */
data class OAuth2Status(
    val token: OAuth2Token?,
    val isFetching: Boolean,
    val error: String?,
)
