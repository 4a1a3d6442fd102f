/*
 * Builds the complete Italian text set as one AppStrings value in create(), from fixed literals
 * and from references to the private formatter functions below. Texts that need runtime data, such
 * as counts, names, versions or file sizes, are passed as function references (::formatX) rather
 * than finished strings, so the calling screen supplies the value when it renders. Grouped texts
 * go into nested holders such as CollectionStrings, FileStrings and ResponseViewStrings, and error
 * texts go to ErrorMessages.buildErrorMessages. Nothing is cached: every call to create()
 * evaluates all of this again. The formatters insert arguments through plain string templates,
 * with no escaping, trimming or locale formatting.
 */
package com.dalberia.devcalls.desktop.strings

/** Italian texts for the whole user interface. */
fun create() = AppStrings(
    development = "Sviluppo", lightTheme = "Tema chiaro", darkTheme = "Tema scuro",
    accountMenu = "Apri menu account e impostazioni", userPage = "Pagina utente",
    settings = "Impostazioni", language = "Lingua",
    search = "Cerca richieste...", collections = "Collezioni", history = "Cronologia", environments = "Ambiente", favorites = "Preferiti", teams = "Team",
    newCollection = "Nuova collezione", newRequest = "Nuova richiesta", newEnvironment = "Nuovo ambiente", shortNewEnvironment = "Nuovo env", shortVariables = "variabili",
    noHistory = "Nessuna chiamata", searchHistory = "Cerca nella cronologia...", clearHistory = "Svuota cronologia", clearHistoryConfirm = "Tutte le chiamate registrate su questo dispositivo verranno eliminate.", clearHistorySearchEmpty = "Nessuna chiamata corrisponde alla ricerca", removeFromHistory = "Rimuovi dalla cronologia", openAsNewRequest = "Apri come nuova richiesta",
    error = "Errore", noFavorites = "Nessuna richiesta preferita", send = "Invia", name = "Nome", headers = "Headers", queryParams = "Query", pathParams = "Path", auth = "Auth", body = "Body", scripts = "Script", tests = "Test", params = "Parametri query", pathVariables = "Parametri path", preRequestScript = "Script pre-richiesta", testScript = "Script test",
    preRequestHelp = "QUANDO VIENE ELABORATO\nLo script pre-richiesta viene elaborato prima dell'invio HTTP, dopo la sostituzione delle variabili dell'ambiente.\n\nVARIABILI\nUsa {{nomeVariabile}} nello script. Il valore viene preso dall'ambiente selezionato, come per URL, header e body.\n\nCONSOLE SUPPORTATA\nconsole.log(\"messaggio\");\nconsole.info(\"messaggio\");\nconsole.warn(\"messaggio\");\nconsole.error(\"messaggio\");\n\nL'output viene mostrato nel pannello Console. Lo script pre-richiesta non modifica URL, header o body e non esegue JavaScript generico: sono supportate la sostituzione delle variabili e le chiamate console elencate sopra.",
    testHelp = "QUANDO VIENE ESEGUITO\nLo script di test viene eseguito dopo aver ricevuto la risposta HTTP. Ogni test produce un risultato nella Console.\n\nSTRUTTURA\ndevcalls.test(\"Nome test\", () => {\n    devcalls.response.to.have.status(200);\n});\n\nDATI DELLA RISPOSTA\ndevcalls.response.code\ndevcalls.response.status\ndevcalls.response.responseTime\ndevcalls.response.body\ndevcalls.response.text()\ndevcalls.response.json().campo.sottoCampo\ndevcalls.response.headers.get(\"Content-Type\")\n\nASSERZIONI\ndevcalls.response.to.have.status(200);\ndevcalls.expect(valore).to.equal(atteso);\ndevcalls.expect(valore).to.eql(atteso);\ndevcalls.expect(valore).to.include(atteso);\n\nCONSOLE\nSono supportati console.log/info/warn/error(...). I valori attesi possono essere stringhe, numeri, booleani o null.\n\nVARIABILI D'AMBIENTE DALLA RISPOSTA\nPuoi usare la sintassi Postman per leggere il JSON e salvare valori nell'ambiente selezionato:\nvar res = pm.response.json();\nif (res.success == true) {\n    pm.environment.set(\"token\", res.data.token);\n}\n\nNon viene eseguito JavaScript generico: usa esclusivamente le API elencate.",
    authorization = "Autorizzazione", noAuth = "Nessuna auth", bearerToken = "Token bearer", username = "Username", password = "Password", key = "Chiave", value = "Valore", headerValue = "Header",
    noAuthorization = "Nessuna autorizzazione verra' inviata con questa richiesta.", oauthClientCredentials = "Credenziali client",
    oauthPlacement = "Nell'header (Basic)", oauthPlacementBody = "Nel body",
    pkce = "Usa PKCE", localRedirectUriPlaceholder = "Vuoto: indirizzo locale automatico",
    getNewAccessToken = "Ottieni nuovo token", clearOauthToken = "Cancella token", oauthWaiting = "In attesa del token\u2026",
    noToken = "Nessun token ottenuto.", tokenExpired = "Token scaduto: all'invio viene rinnovato se possibile.",
    tokenExpiresAt = ::formatTokenValidUntil, tokenNoExpiry = "Token ottenuto, senza scadenza dichiarata.",
    oauthSecurityNote = "I token restano su questo dispositivo: non vengono sincronizzati n\u00e9 salvati nella cronologia. In tutti i campi puoi usare le variabili {{...}}.",
    nonSecretVariable = "Rendi segreta: il valore resta su questo dispositivo", secretVariable = "Variabile segreta: tocca per renderla normale",
    secretVariablesHelp = "Le variabili segrete (lucchetto) hanno il valore nascosto e salvato solo su questo dispositivo: la sincronizzazione invia nome e stato, non il valore. Nella console il valore appare come \u2022\u2022\u2022\u2022\u2022\u2022.",
    noParams = "Nessun parametro configurato", add = "Aggiungi", addRow = "Aggiungi riga", deleteRow = "Elimina riga",
    console = "Console", response = "Risposta", running = "Invio", waiting = "In attesa", copyResponse = "Copia risposta", copyCurl = "Copia cURL", noResponseHeaders = "Nessun header", copied = "Risposta copiata",
    pretty = "Formattato", raw = "Raw", preview = "Anteprima", tree = "Albero",
    searchResponse = "Cerca nella risposta...", matches = ::formatCountOfTotal,
    previousMatch = "Risultato precedente", nextMatch = "Risultato successivo",
    manageTeamMembersInvitesAndSubscription = "Gestisci membri, inviti e abbonamento.",
    planLabel = "Piano",
    noBillingSubscription = "Nessun abbonamento collegato",
    membersLabel = "Membri",
    ownerIncluded = "1 membro, owner incluso",
    pendingInvitesLabel = "Inviti pendenti",
    noInvites = "Nessun invito",
    inviteMember = "Invita membro",
    manageSubscription = "Gestisci abbonamento",
    signInWith = ::formatSignInWith,
    createAccountWithEmailDescription = "Crea un account con email e password.",
    signInWithEmailDescription = "Accedi con email e password.",
    createAccount = "Crea account",
    accessAccount = "Accedi",
    hasAccountSignIn = "Hai gia un account? Accedi",
    noAccountRegister = "Non hai un account? Registrati",
    forgotPassword = "Password dimenticata?",
    recoveryToken = "Token di recupero",
    newPassword = "Nuova password",
    sendPasswordResetRequest = "Invia richiesta di recupero",
    updatePassword = "Aggiorna password",
    backToSignIn = "Torna all'accesso",
    email = "Email",
    notConfigured = "Non collegata",
    session = "Sessione",
    authenticated = "Autenticata",
    notSignedIn = "Non autenticata",
    appAndWorkspacePreferences = "Preferenze dell'app e workspace.",
    theme = "Tema",
    workspace = "Workspace",
    localWorkspace = "Locale",
    recentEvents = "Ultimi 200 eventi",
    expandAll = ::formatExpand,
    collapseAll = ::formatCollapse,
    importOpenApi = "Importa OpenAPI JSON/YAML",
    checkSoftwareUpdate = "Controlla aggiornamenti",
    softwareUpdate = "Aggiornamenti app",
    currentVersion = "Versione",
    checkNow = "Verifica ora",
    downloadUpdate = "Aggiorna",
    close = "Chiudi",
    exportJson = "Esporta JSON",
    swaggerDocumentation = "Documentazione Swagger \u00b7 Tutte le versioni",
    filterCollections = "Filtra collection",
    filterByMethod = "Filtra per metodo",
    allMethods = "Tutti i metodi",
    collectionActions = "Azioni collection",
    generateOpenApi = "Genera OpenAPI",
    requestActions = "Azioni richiesta",
    openRequest = "Apri",
    closePanel = "Chiudi pannello",
    closeAllTabs = "Chiudi tutte le schede",
    closeTabsToRight = "Chiudi a destra",
    closeTabsToLeft = "Chiudi a sinistra",
    deleteCollection = "Elimina collection",
    deleteCollectionConfirm = ::formatDeleteCollectionConfirm,
    deleteRequest = "Elimina chiamata",
    deleteConfirm = ::formatDeleteConfirm,
    errorMessages = ErrorMessages.buildErrorMessages(notAuthenticated = "\u00c8 necessario effettuare l'accesso",
    teamNotFound = "Team non trovato",
    teamMembersOnly = "Operazione riservata ai membri del team",
    teamOwnerRequired = "Solo il proprietario del team pu\u00f2 eseguire questa operazione",
    collectionNotFound = "Collection non trovata",
    collectionOwnerRequired = "Solo il proprietario della collection pu\u00f2 eseguire questa operazione",
    subscriptionRequired = "\u00c8 necessario un abbonamento attivo",
    inviteNotFound = "Invito non trovato",
    invalidInvite = "L'invito non \u00e8 valido per questo utente",
    invalidCredentials = "Email o password non valide",
    oauthFailed = "Accesso social non riuscito",
    invalidRequest = "La richiesta non \u00e8 valida",
    internalServerError = "Errore interno del server",
    billingNotConfigured = "Configurazione Stripe incompleta sul server",
    stripeCheckoutFailed = "Stripe non ha accettato la creazione del pagamento",
    tooManyRequests = "Troppi tentativi. Attendi qualche minuto e riprova.",
    noSeatsAvailable = "Tutti i posti a pagamento sono occupati. Acquista altri posti prima di invitare qualcun altro."),
    logout = "Esci",
    online = "Online",
    requestCount = ::formatRequestCount,
    updateChecking = "Verifica aggiornamenti in corso...",
    updateAvailable = ::formatVersionAvailable,
    updateFailed = "Non \u00e8 stato possibile verificare gli aggiornamenti",
    appUpToDate = ::formatAppUpToDate,
    lastCheck = ::formatLastUpdated,
    unsavedChanges = "Modifiche non salvate",
    unsavedStatus = ::formatUnsavedRequests,
    saveAndClose = "Salva ed esci",
    closeWithoutSaving = "Esci senza salvare",
    cancel = "Annulla",
    saveErrors = "Alcune modifiche non sono state salvate. Controlla la console e riprova.",
    saveFailed = ::formatSaveFailed,
    truncatedResponse = ::formatTruncatedResponse,
    rawResponseFallback = "La response \u00e8 troppo grande per la vista ad albero. Usa Pretty o Raw.",
    notNow = "Non ora",
    create = "Crea",
    rename = "Rinomina",
    delete = "Elimina",
    shareWithTeam = "Condividi",
    accept = "Accetta",
    or = "oppure",
    renameTitle = ::formatRename,
    deleteTitle = ::formatDelete,
    deleteIrreversible = "Questa azione non pu\u00f2 essere annullata",
    noEnvironment = "Nessun ambiente",
    calls = "Chiamate",
    requestLabel = "Richiesta",
    save = "Salva",
    activeBadge = "Attivo",
    selectEnvironmentHint = "Seleziona un ambiente per vederne le variabili",
    closeOthers = "Chiudi le altre",
    duplicate = "Duplica",
    unknown = "Sconosciuto",
    nameNotSet = "Nome non impostato",
    collection = CollectionStrings(newFolder = "Nuova cartella",
    newSubfolder = "Nuova sottocartella",
    organizeRequests = "Organizza le richieste della collection",
    collectionNameHint = "Es. Autenticazione",
    makeOffline = "Salva copia locale",
    shareTeams = "Condividi con team",
    noTeamsYet = "Non appartieni ancora a nessun team.",
    chooseTeamsAccess = ::formatTeamAccess),
    fileStrings = FileStrings(fileNotReadable = ::formatFileUnreadable,
    fileReadFailed = "Impossibile leggere il file",
    selectedFileReadFailed = "Impossibile leggere il file selezionato",
    selectedFileMissing = ::formatFileMissing,
    fileEmpty = ::formatFileEmpty,
    unsupportedFileFormat = ::formatUnsupportedFormat,
    yamlDocumentEmpty = "Il documento YAML \u00e8 vuoto",
    yamlRootMustBeObject = "Il documento OpenAPI YAML deve avere un oggetto alla radice",
    yamlKeysCannotBeNull = "Le chiavi YAML non possono essere nulle",
    importApiDialogTitle = "Importa Postman JSON o OpenAPI JSON/YAML",
    exportSwaggerDialogTitle = "Esporta documentazione Swagger",
    importFailed = "Import non riuscito",
    fileNotImported = "Il file non \u00e8 stato importato",
    copyJson = "Copia JSON",
    jsonCopied = "JSON copiato",
    documentStats = ::formatLineByteCount,
    importPostmanEnvironmentDialogTitle = "Importa environment Postman JSON",
    environmentImportFailed = "Impossibile importare l'environment"),
    environmentStrings = EnvironmentStrings(importFromPostman = "Importa da Postman",
    renameEnvironment = "Rinomina ambiente",
    environmentNameExists = "Esiste gi\u00e0 un ambiente con questo nome",
    deleteEnvironment = "Elimina ambiente",
    deleteEnvironmentConfirmation = ::formatDeleteWithVariables),
    responseViewStrings = ResponseViewStrings(invalidStructuredBody = "La response non contiene JSON o XML valido.",
    expandAll = "Espandi tutto",
    collapseAll = "Comprimi tutto",
    expandNode = "Espandi",
    collapseNode = "Comprimi",
    itemCount = ::formatElementCount,
    clearConsole = "Pulisci console",
    collapseConsole = "Riduci console",
    expandConsole = "Espandi console",
    noEvents = "Nessun evento"),
    requestBodyStrings = RequestBodyStrings(bodyType = ::formatBodyType,
    openBodyTypes = "Apri tipi di body",
    multipartFields = "Campi multipart",
    bodyKindNone = "Nessun body",
    bodyKindText = "Testo",
    bodyKindBinary = "Binario",
    bodyKindFileUpload = "Caricamento file"),
    webSocketStrings = WebSocketStrings(connect = "Connetti",
    disconnect = "Disconnetti",
    connected = "Connesso",
    connecting = "Connessione\u2026",
    disconnected = "Disconnesso",
    messagesPlaceholder = "I messaggi WebSocket appariranno qui.",
    messageToSend = "Messaggio",
    textOrJson = "Testo o JSON"),
    accountStrings = AccountStrings(bugReportSendFailed = "Invio non riuscito. Riprova.",
    reportBug = "Segnala un bug",
    loginPromptTitle = "Accedi a Dev Calls",
    loginPromptMessage = "Accedi per sincronizzare collection e ambienti tra i tuoi dispositivi e collaborare con il team. Puoi continuare anche senza account.",
    bugReportTitle = "Titolo",
    bugReportDescription = "Descrizione",
    attachImage = "Allega immagine",
    changeImage = "Cambia immagine",
    selectImage = "Seleziona immagine",
    sendingInProgress = "Invio\u2026",
    loginMethods = "Metodi di accesso",
    emailAndPassword = "Email e password",
    appearance = "Aspetto",
    appOpacity = "Opacit\u00e0 app",
    minimumOpacity = "L'opacit\u00e0 minima \u00e8 50%.",
    cancelSocialLogin = ::formatRevokeAccess),
    teamStrings = TeamStrings(createTeam = "Crea team",
    teamName = "Nome team",
    teamNamePlaceholder = "Es. Backend Team",
    sendInvite = "Invia invito",
    acceptInvite = "Accetta invito",
    inviteCode = "Codice invito",
    emailPlaceholder = "nome@azienda.it",
    enterInviteCode = "Inserisci il codice ricevuto via email",
    inviteToWorkspace = "Invita una persona nel workspace",
    createSharedWorkspace = "Crea un nuovo workspace condiviso",
    signInToCreateTeam = "Accedi per creare un team e invitare membri.",
    selectedTeam = "Team visualizzato",
    selectTeam = "Seleziona team",
    noTeamYet = "Non hai ancora un team.",
    pricing = "Prezzi",
    teamOwnerFreePerMember = "Il proprietario del team \u00e8 gratuito. Il prezzo si applica a ogni membro aggiuntivo.",
    teamOwnerFreePerSeat = "Il proprietario del team \u00e8 gratuito. Il prezzo si applica ai posti aggiuntivi.",
    allMembers = "Tutti i membri",
    owner = "Proprietario",
    member = "Membro",
    perAdditionalMember = "Per membro aggiuntivo",
    seatsPurchased = "Acquistati",
    seatsUsed = "Utilizzati",
    seatsAvailable = "Disponibili",
    invitePending = "In attesa",
    refreshSubscription = "Aggiorna abbonamento",
    teamSubscription = "Abbonamento team",
    chooseBillingFrequency = "Scegli la frequenza di fatturazione",
    plansUnavailable = "Piani non disponibili. Aggiorna e riprova.",
    continueToStripe = "Continua su Stripe",
    subscriptionRequiredToInvite = "Per invitare nuovi membri \u00e8 necessario attivare un abbonamento.",
    monthly = "Mensile",
    annual = "Annuale",
    monthlyBilling = "Fatturazione mensile",
    annualBilling = "Fatturazione annuale",
    perMonthSuffix = "/mese",
    perYearSuffix = "/anno"))

/**
 * Wired to tokenExpiresAt. The caller must pass an already formatted time, because the value is
 * inserted as given: "10:00" yields "Token valido fino alle 10:00", and an empty value leaves the
 * sentence ending in a space.
 */
private fun formatTokenValidUntil(value: String): String = "Token valido fino alle $value"
/**
 * Used for the response search counter. It does no bounds checking, so the caller decides what is
 * valid. For example, (3, 12) gives "3 di 12" and (0, 0) gives "0 di 0".
 */
private fun formatCountOfTotal(count: Int, total: Int): String = "$count di $total"
/**
 * Used as signInWith. The value is appended after the fixed prefix with no quotes, so "X" becomes
 * "Accesso con X".
 */
private fun formatSignInWith(value: String): String = "Accesso con $value"
/**
 * This is the top-level expandAll slot and takes a String argument. It is not the same as
 * responseViewStrings.expandAll, which is a fixed text, so two slots with the same name have
 * different types.
 */
private fun formatExpand(value: String): String = "Espandi $value"
/**
 * This is the counterpart of formatExpand for the top-level collapseAll slot. It prefixes the
 * value with the verb: "X" becomes "Comprimi X".
 */
private fun formatCollapse(value: String): String = "Comprimi $value"
/**
 * The collection name is wrapped in literal double quotes. Quotes inside the name are not escaped,
 * so a name that already contains a quote is shown with nested quotes.
 */
private fun formatDeleteCollectionConfirm(value: String): String = "Vuoi eliminare definitivamente la collection \"$value\" e tutte le sue chiamate?"
/**
 * This generic deleteConfirm uses the same quoting as the collection variant, but without the
 * clause about contained calls.
 */
private fun formatDeleteConfirm(value: String): String = "Vuoi eliminare definitivamente \"$value\"?"
/**
 * The singular noun is chosen only when count is exactly 1. So 1 gives "1 richiesta", while 0, 2
 * and any negative count all take the plural, for example "0 richieste".
 */
private fun formatRequestCount(count: Int): String = "$count ${if (count == 1) "richiesta" else "richieste"}"
/**
 * The version text is inserted as given with no prefix added. This differs from formatAppUpToDate,
 * which prepends "v".
 */
private fun formatVersionAvailable(value: String): String = "Versione $value disponibile"
/**
 * A "v" is prepended, so the caller must pass the bare version number. A value that already starts
 * with "v" would be shown as "vv…".
 */
private fun formatAppUpToDate(value: String): String = "L'app \u00e8 aggiornata (v$value)"
/**
 * Used as lastCheck. The caller formats the moment, and this function only adds the label and a
 * colon.
 */
private fun formatLastUpdated(value: String): String = "Ultimo aggiornamento: $value"
/**
 * The function switches between two whole sentences instead of swapping a single word, because
 * both the verb and the article change. For example, 1 gives "C'è 1 request…" and 3 gives "Ci sono
 * 3 request…", while the noun stays the same in both forms.
 */
private fun formatUnsavedRequests(count: Int): String =
    if (count == 1) "C'\u00e8 1 request con modifiche non salvate." else "Ci sono $count request con modifiche non salvate."
/**
 * The detail passed as value follows the colon unchanged. An empty value leaves a trailing colon
 * and space.
 */
private fun formatSaveFailed(value: String): String = "Impossibile salvare il file: $value"
/**
 * The limit is printed through Int.toString, with no digit grouping. For example, 100000 gives
 * "Response troncata a 100000 caratteri: …".
 */
private fun formatTruncatedResponse(limit: Int): String = "Response troncata a $limit caratteri: usa Copia per il contenuto completo"
/**
 * Used as renameTitle. It prepends the verb to whatever label the caller passes.
 */
private fun formatRename(value: String): String = "Rinomina $value"
/**
 * Used as deleteTitle. It has the same shape as formatRename, with the delete verb as the prefix.
 */
private fun formatDelete(value: String): String = "Elimina $value"
/**
 * This is the chooseTeamsAccess formatter in CollectionStrings. The value is appended before the
 * final period, without quotes.
 */
private fun formatTeamAccess(value: String): String = "Scegli il team che potr\u00e0 accedere a $value."
/**
 * Used in FileStrings as fileNotReadable. The value is appended after the colon as given.
 */
private fun formatFileUnreadable(value: String): String = "Il file non \u00e8 leggibile: $value"
/**
 * Used as selectedFileMissing. Like formatFileUnreadable, it appends the value verbatim after a
 * colon.
 */
private fun formatFileMissing(value: String): String = "Il file selezionato non esiste: $value"
/**
 * The size is a Long printed as passed, so the text calls the file empty whatever number arrives.
 * For example, ("a.json", 0) gives "Il file a.json è vuoto (0 byte)".
 */
private fun formatFileEmpty(name: String, size: Long): String = "Il file $name \u00e8 vuoto ($size byte)"
/**
 * A dot is prepended, so the extension must come without one. For example, "yaml" gives ".yaml",
 * ".yaml" gives "..yaml", and an empty extension leaves a lone ".".
 */
private fun formatUnsupportedFormat(extension: String): String = "Formato file non supportato: .$extension"
/**
 * Used as documentStats. There is no singular handling, so (12, 340) gives "12 righe · 340 byte"
 * and (1, 1) gives "1 righe · 1 byte".
 */
private fun formatLineByteCount(lines: Int, bytes: Int): String = "$lines righe \u00b7 $bytes byte"
/**
 * Unlike formatDeleteConfirm, the environment name is inserted without surrounding quotes.
 */
private fun formatDeleteWithVariables(value: String): String = "Vuoi eliminare $value e tutte le sue variabili?"
/**
 * Used as itemCount in ResponseViewStrings. The plural is always used, so 1 gives "1 elementi" and
 * 0 gives "0 elementi".
 */
private fun formatElementCount(count: Int): String = "$count elementi"
/**
 * Used as bodyType in RequestBodyStrings. It adds a label and colon in front of the value passed.
 */
private fun formatBodyType(value: String): String = "Tipo body: $value"
/**
 * Used as cancelSocialLogin in AccountStrings. The value is appended after the fixed prefix with a
 * single space and nothing after it.
 */
private fun formatRevokeAccess(value: String): String = "Annulla accesso $value"
