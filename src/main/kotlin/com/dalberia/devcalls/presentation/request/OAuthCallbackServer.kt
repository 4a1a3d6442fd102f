package com.dalberia.devcalls.presentation.request

/**
 * Intercetta ed estrae il codice di autorizzazione OAuth2 restituito al redirect URI.
 */
interface OAuthCallbackServer {
    /** Avvia l'ascolto e restituisce il redirect URI effettivo; copiarlo nella richiesta di autorizzazione. */
    fun getRedirectUri(): String

    /**
     * Registra l'`state` OAuth atteso. Il codice di autorizzazione viene accettato solo
     * se la risposta arriva al callback con questo state: le altre richieste vengono
     * rifiutate senza chiudere l'attesa.
     */
    fun setState(state: String)

    /**
     * Sospende finche' arriva la risposta di autorizzazione e restituisce il codice di
     * autorizzazione (il valore del parametro `code`).
     */
    suspend fun awaitCode(): String

    /** Ferma il server, libera la risorsa in ascolto e annulla l'attesa del codice. */
    fun stop()
}
