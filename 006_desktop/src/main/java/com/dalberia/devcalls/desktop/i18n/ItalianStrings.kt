/*
 * Builds the Italian AppStrings set used by the desktop UI. Most fields are fixed labels. The two
 * script help texts are raw multi-line strings passed through trimIndent. Fields that depend on a
 * count, name, provider, version or timestamp are lambdas, so the caller supplies the value when
 * the text is shown. Server error texts go through errorMessageMap, which lets
 * AppStrings.translate resolve both error codes and English server messages to Italian.
 */
package com.dalberia.devcalls.desktop.i18n

/**
 * Each call returns a new AppStrings. trimIndent removes the common leading indentation from the
 * help texts and keeps their blank separator lines. requestCount uses the singular only when count
 * is 1, so 1 gives "1 richiesta" while 0 and 5 give "0 richieste" and "5 richieste".
 * responseMatchCount(2, 7) gives "2 di 7". updateUpToDate("1.4") gives "L'app è aggiornata
 * (v1.4)". Because the error map has both code and phrase keys, "team_not_found" and "Team not
 * found" both become "Team non trovato".
 */
internal fun italianStrings(): AppStrings =
    AppStrings(
        brandSubtitle = "Sviluppo",
        lightTheme = "Tema chiaro",
        darkTheme = "Tema scuro",
        accountMenu = "Apri menu account e impostazioni",
        profile = "Pagina utente",
        settings = "Impostazioni",
        language = "Lingua",
        search = "Cerca richieste...",
        collections = "Collezioni",
        history = "Cronologia",
        environment = "Ambiente",
        favorites = "Preferiti",
        team = "Team",
        createCollection = "Nuova collezione",
        createCall = "Nuova richiesta",
        createEnv = "Nuovo ambiente",
        createEnvShort = "Nuovo env",
        variablesCount = "variabili",
        emptyCollectionsTitle = "Nessuna chiamata",
        emptyFavoritesTitle = "Nessuna richiesta preferita",
        sendAction = "Invia",
        nameLabel = "Nome",
        tabHeaders = "Headers",
        tabQueryParameters = "Query",
        tabPathParameters = "Path",
        tabAuthorization = "Auth",
        tabBody = "Body",
        tabScripts = "Script",
        tabTests = "Test",
        queryParametersTitle = "Parametri query",
        pathParametersTitle = "Parametri path",
        preRequestScriptTitle = "Script pre-richiesta",
        testScriptTitle = "Script test",
        preRequestScriptHelp = """
            QUANDO VIENE ELABORATO
            Lo script pre-richiesta viene elaborato prima dell'invio HTTP, dopo la sostituzione delle variabili dell'ambiente.

            VARIABILI
            Usa {{nomeVariabile}} nello script. Il valore viene preso dall'ambiente selezionato, come per URL, header e body.

            CONSOLE SUPPORTATA
            console.log("messaggio");
            console.info("messaggio");
            console.warn("messaggio");
            console.error("messaggio");

            L'output viene mostrato nel pannello Console. Lo script pre-richiesta non modifica URL, header o body e non esegue JavaScript generico: sono supportate la sostituzione delle variabili e le chiamate console elencate sopra.
        """.trimIndent(),
        testScriptHelp = """
            QUANDO VIENE ESEGUITO
            Lo script di test viene eseguito dopo aver ricevuto la risposta HTTP. Ogni test produce un risultato nella Console.

            STRUTTURA
            devcalls.test("Nome test", () => {
                devcalls.response.to.have.status(200);
            });

            DATI DELLA RISPOSTA
            devcalls.response.code
            devcalls.response.status
            devcalls.response.responseTime
            devcalls.response.body
            devcalls.response.text()
            devcalls.response.json().campo.sottoCampo
            devcalls.response.headers.get("Content-Type")

            ASSERZIONI
            devcalls.response.to.have.status(200);
            devcalls.expect(valore).to.equal(atteso);
            devcalls.expect(valore).to.eql(atteso);
            devcalls.expect(valore).to.include(atteso);

            CONSOLE
            Sono supportati console.log/info/warn/error(...). I valori attesi possono essere stringhe, numeri, booleani o null.

            VARIABILI D'AMBIENTE DALLA RISPOSTA
            Puoi usare la sintassi Postman per leggere il JSON e salvare valori nell'ambiente selezionato:
            var res = pm.response.json();
            if (res.success == true) {
                pm.environment.set("token", res.data.token);
            }

            Non viene eseguito JavaScript generico: usa esclusivamente le API elencate.
        """.trimIndent(),
        authorizationTitle = "Autorizzazione",
        authNone = "Nessuna auth",
        authBearerToken = "Token bearer",
        authBasicAuth = "Username",
        authPasswordLabel = "Password",
        authApiKey = "Chiave",
        authValueLabel = "Valore",
        authHeaderTitle = "Header",
        authNoneDescription = "Nessuna autorizzazione verra' inviata con questa richiesta.",
        addAction = "Aggiungi",
        addRowAction = "Aggiungi riga",
        deleteRowAction = "Elimina riga",
        noParameters = "Nessun parametro configurato",
        consoleTitle = "Console",
        responseTitle = "Risposta",
        sendingLabel = "Invio",
        idleLabel = "In attesa",
        copiedResponse = "Risposta copiata",
        copyResponseAction = "Copia risposta",
        copyCurlAction = "Copia cURL",
        noResponseHeaders = "Nessun header",
        formattedResponse = "Formattato",
        rawResponse = "Raw",
        previewResponse = "Anteprima",
        treeResponse = "Albero",
        searchResponse = "Cerca nella risposta...",
        responseMatchCount = { current, total -> "$current di $total" },
        previousResponseMatch = "Risultato precedente",
        nextResponseMatch = "Risultato successivo",
        teamMembersSubtitle = "Gestisci membri, inviti e abbonamento.",
        teamPlanTitle = "Piano",
        noCurrentSubscription = "Nessun abbonamento collegato",
        teamMembersTitle = "Membri",
        ownerMemberOnly = "1 membro, owner incluso",
        pendingInvites = "Inviti pendenti",
        noPendingInvites = "Nessun invito",
        inviteMemberAction = "Invita membro",
        manageSubscriptionAction = "Gestisci abbonamento",
        accessWithProvider = { provider -> "Accesso con $provider" },
        createAccountHint = "Crea un account con email e password.",
        loginHint = "Accedi con email e password.",
        createAccountAction = "Crea account",
        loginAction = "Accedi",
        alreadyHaveAccount = "Hai gia un account? Accedi",
        dontHaveAccount = "Non hai un account? Registrati",
        forgotPasswordAction = "Password dimenticata?",
        resetPasswordTitle = "Token di recupero",
        newPasswordLabel = "Nuova password",
        sendResetLink = "Invia richiesta di recupero",
        updatePasswordAction = "Aggiorna password",
        backToLogin = "Torna all'accesso",
        emailCardTitle = "Email",
        notConnected = "Non collegata",
        sessionCardTitle = "Sessione",
        authenticated = "Autenticata",
        notAuthenticated = "Non autenticata",
        settingsSubtitle = "Preferenze dell'app e workspace.",
        themeCardTitle = "Tema",
        workspaceCardTitle = "Workspace",
        localWorkspace = "Locale",
        latestWorkspaceEvents = "Ultimi 200 eventi",
        collapseWorkspaceEvents = { "Comprimi $it" },
        expandWorkspaceEvents = { "Espandi $it" },
        importOpenApi = "Importa OpenAPI JSON/YAML",
        checkUpdates = "Controlla aggiornamenti",
        editCollections = "Aggiornamenti app",
        appVersion = "Versione",
        btnModifica = "Verifica ora",
        modificApriAction = "Aggiorna",
        modificaFatta = "Chiudi",
        settingsExportOpenApiJson = "Esporta JSON",
        docSwggerVersioni = "Documentazione Swagger · Tutte le versioni",
        sidebarFilterCollection = "Filtra collection",
        sidebarFilterByMethod = "Filtra per metodo",
        sidebarAllMethods = "Tutti i metodi",
        collectionMenu = "Azioni collection",
        collectionMenuGenerateOpenApi = "Genera OpenAPI",
        requestMenu = "Azioni richiesta",
        requestMenuOpen = "Apri",
        tabContextCloseTab = "Chiudi pannello",
        tabContextCloseAllTabs = "Chiudi tutte le schede",
        tabContextCloseToTheRight = "Chiudi a destra",
        tabContextCloseToTheLeft = "Chiudi a sinistra",
        confirmDeleteCollectionAction = "Elimina collection",
        confirmDeleteCollection = { name -> "Vuoi eliminare definitivamente la collection \"$name\" e tutte le sue chiamate?" },
        confirmDeleteItemAction = "Elimina chiamata",
        confirmDeleteItem = { name -> "Vuoi eliminare definitivamente \"$name\"?" },
        errorMessages = errorMessageMap(
            authenticationRequired = "È necessario effettuare l'accesso",
            teamNotFound = "Team non trovato",
            teamMembersOnly = "Operazione riservata ai membri del team",
            teamOwnerRequired = "Solo il proprietario del team può eseguire questa operazione",
            collectionNotFound = "Collection non trovata",
            collectionOwnerRequired = "Solo il proprietario della collection può eseguire questa operazione",
            subscriptionRequired = "È necessario un abbonamento attivo",
            inviteNotFound = "Invito non trovato",
            invalidInvite = "L'invito non è valido per questo utente",
            invalidCredentials = "Email o password non valide",
            oauthFailed = "Accesso social non riuscito",
            invalidRequest = "La richiesta non è valida",
            internalServerError = "Errore interno del server",
            billingNotConfigured = "Configurazione Stripe incompleta sul server",
            stripeCheckoutFailed = "Stripe non ha accettato la creazione del pagamento",
        ),
        signOut = "Esci",
        onlineLabel = "Online",
        requestCount = { count -> "$count ${if (count == 1) "richiesta" else "richieste"}" },
        checkingForUpdates = "Verifica aggiornamenti in corso...",
        updateAvailable = { version -> "Versione $version disponibile" },
        updateCheckFailed = "Non è stato possibile verificare gli aggiornamenti",
        updateUpToDate = { version -> "L'app è aggiornata (v$version)" },
        updateUpdatedAt = { timestamp -> "Ultimo aggiornamento: $timestamp" },
    )
