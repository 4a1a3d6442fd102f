package com.dalberia.devcalls.desktop.strings

/**
 * Every text of the user interface in one language. The five tables (Italian create(), English
 * StringsFactory, German germanStrings(), French UiStrings, Spanish SpanishStrings) each fill every
 * field by its name. No field has a default, so a table that leaves one out does not compile.
 */
data class AppStrings(
    val development: String,
    val lightTheme: String,
    val darkTheme: String,
    val accountMenu: String,
    val userPage: String,
    val settings: String,
    val language: String,
    val search: String,
    val collections: String,
    val history: String,
    val environments: String,
    val favorites: String,
    val teams: String,
    val newCollection: String,
    val newRequest: String,
    val newEnvironment: String,
    val shortNewEnvironment: String,
    val shortVariables: String,
    val noHistory: String,
    val searchHistory: String,
    val clearHistory: String,
    val clearHistoryConfirm: String,
    val clearHistorySearchEmpty: String,
    val removeFromHistory: String,
    val openAsNewRequest: String,
    val error: String,
    val noFavorites: String,
    val send: String,
    val name: String,
    val headers: String,
    val queryParams: String,
    val pathParams: String,
    val auth: String,
    val body: String,
    val scripts: String,
    val tests: String,
    val params: String,
    val pathVariables: String,
    val preRequestScript: String,
    val testScript: String,
    val preRequestHelp: String,
    val testHelp: String,
    val authorization: String,
    val noAuth: String,
    val bearerToken: String,
    val username: String,
    val password: String,
    val key: String,
    val value: String,
    val headerValue: String,
    val noAuthorization: String,
    val oauthClientCredentials: String,
    val oauthPlacement: String,
    val oauthPlacementBody: String,
    val pkce: String,
    val localRedirectUriPlaceholder: String,
    val getNewAccessToken: String,
    val clearOauthToken: String,
    val oauthWaiting: String,
    val noToken: String,
    val tokenExpired: String,
    val tokenExpiresAt: (String) -> String,
    val tokenNoExpiry: String,
    val oauthSecurityNote: String,
    val nonSecretVariable: String,
    val secretVariable: String,
    val secretVariablesHelp: String,
    val noParams: String,
    val add: String,
    val addRow: String,
    val deleteRow: String,
    val console: String,
    val response: String,
    val running: String,
    val waiting: String,
    val copyResponse: String,
    val copyCurl: String,
    val noResponseHeaders: String,
    val copied: String,
    val pretty: String,
    val raw: String,
    val preview: String,
    val tree: String,
    val searchResponse: String,
    val matches: (Int, Int) -> String,
    val previousMatch: String,
    val nextMatch: String,
    val manageTeamMembersInvitesAndSubscription: String,
    val planLabel: String,
    val noBillingSubscription: String,
    val membersLabel: String,
    val ownerIncluded: String,
    val pendingInvitesLabel: String,
    val noInvites: String,
    val inviteMember: String,
    val manageSubscription: String,
    val signInWith: (String) -> String,
    val createAccountWithEmailDescription: String,
    val signInWithEmailDescription: String,
    val createAccount: String,
    val accessAccount: String,
    val hasAccountSignIn: String,
    val noAccountRegister: String,
    val forgotPassword: String,
    val recoveryToken: String,
    val newPassword: String,
    val sendPasswordResetRequest: String,
    val updatePassword: String,
    val backToSignIn: String,
    val email: String,
    val notConfigured: String,
    val session: String,
    val authenticated: String,
    val notSignedIn: String,
    val appAndWorkspacePreferences: String,
    val theme: String,
    val workspace: String,
    val localWorkspace: String,
    val recentEvents: String,
    val expandAll: (String) -> String,
    val collapseAll: (String) -> String,
    val importOpenApi: String,
    val checkSoftwareUpdate: String,
    val softwareUpdate: String,
    val currentVersion: String,
    val checkNow: String,
    val downloadUpdate: String,
    val close: String,
    val exportJson: String,
    val swaggerDocumentation: String,
    val filterCollections: String,
    val filterByMethod: String,
    val allMethods: String,
    val collectionActions: String,
    val generateOpenApi: String,
    val requestActions: String,
    val openRequest: String,
    val closePanel: String,
    val closeAllTabs: String,
    val closeTabsToRight: String,
    val closeTabsToLeft: String,
    val deleteCollection: String,
    val deleteCollectionConfirm: (String) -> String,
    val deleteRequest: String,
    val deleteConfirm: (String) -> String,
    val errorMessages: Map<String, String>,
    val logout: String,
    val online: String,
    val requestCount: (Int) -> String,
    val updateChecking: String,
    val updateAvailable: (String) -> String,
    val updateFailed: String,
    val appUpToDate: (String) -> String,
    val lastCheck: (String) -> String,
    val unsavedChanges: String,
    val unsavedStatus: (Int) -> String,
    val saveAndClose: String,
    val closeWithoutSaving: String,
    val cancel: String,
    val saveErrors: String,
    val saveFailed: (String) -> String,
    val truncatedResponse: (Int) -> String,
    val rawResponseFallback: String,
    val notNow: String,
    val create: String,
    val rename: String,
    val delete: String,
    val shareWithTeam: String,
    val accept: String,
    val or: String,
    val renameTitle: (String) -> String,
    val deleteTitle: (String) -> String,
    val deleteIrreversible: String,
    val noEnvironment: String,
    val calls: String,
    val requestLabel: String,
    val save: String,
    val activeBadge: String,
    val selectEnvironmentHint: String,
    val closeOthers: String,
    val duplicate: String,
    val unknown: String,
    val nameNotSet: String,
    val collection: CollectionStrings,
    val fileStrings: FileStrings,
    val environmentStrings: EnvironmentStrings,
    val responseViewStrings: ResponseViewStrings,
    val requestBodyStrings: RequestBodyStrings,
    val webSocketStrings: WebSocketStrings,
    val accountStrings: AccountStrings,
    val teamStrings: TeamStrings,
) {
    // The names below are the ones the screens read; each one gives a field above.

    // Collections list
    val importCollection: String get() = importOpenApi
    val generateSwagger: String get() = generateOpenApi

    // Environment screens
    val environment: EnvironmentStrings get() = environmentStrings
    val fileImport: FileStrings get() = fileStrings
    val noEnvironmentSelected: String get() = noEnvironment
    val variablesTitle: String get() = shortVariables.replaceFirstChar { it.titlecase() }
    val variablesHint: String get() = secretVariablesHelp

    // Auth panel
    val authType: String get() = authorization
    val token: String get() = bearerToken
    val keyName: String get() = key
    val keyValue: String get() = value
    val addToHeader: String get() = headerValue
    val addToQuery: String get() = queryParams
    val noAuthDescription: String get() = noAuthorization
    val callbackUrlPlaceholder: String get() = localRedirectUriPlaceholder
    val clientAuthentication: String get() = oauthClientCredentials
    val clientAuthBasic: String get() = oauthPlacement
    val clientAuthBody: String get() = oauthPlacementBody
    val sendCredentials: String get() = pkce
    val tokenRequesting: String get() = oauthWaiting
    val tokenValidUntil: (String) -> String get() = tokenExpiresAt
    val getToken: String get() = getNewAccessToken
    val clearToken: String get() = clearOauthToken
    val oauth2Hint: String get() = oauthSecurityNote

    // Body and key/value panels
    val requestBody: RequestBodyStrings get() = requestBodyStrings
    val bodyLabel: String get() = body
    val addDescription: String get() = addRow
    val noEntries: String get() = noParams
    val keyLabel: String get() = key
    val valueLabel: String get() = value
    val removeEntry: String get() = deleteRow
    val markSecret: String get() = nonSecretVariable
    val unmarkSecret: String get() = secretVariable

    // Request editor, controls and tabs
    val requestName: String get() = name
    val query: String get() = queryParams
    val path: String get() = pathParams
    val queryParameters: String get() = params
    val pathParameters: String get() = pathVariables
    val preRequestScriptHint: String get() = preRequestHelp
    val testScriptHint: String get() = testHelp
    val closeAll: String get() = closeAllTabs
    val more: String get() = requestActions

    // WebSocket editor
    val webSocket: WebSocketStrings get() = webSocketStrings

    // Sidebar
    val requests: String get() = calls
    val workspaces: String get() = workspace
    val searchByUrl: String get() = search
    val clearFilter: String get() = allMethods
    val folderDialog: CollectionStrings get() = collection
    val collectionMenu: CollectionStrings get() = collection
    val importErrors: FileStrings get() = fileStrings
    val nameLabel: String get() = name
    val requestCountLabel: (Int) -> String get() = requestCount
    val moreOptions: String get() = collectionActions
    val deleteCollectionMessage: (String) -> String get() = deleteCollectionConfirm
    val share: String get() = shareWithTeam
    val newFolder: String get() = collection.newFolder

    // Status bar
    val defaultWorkspace: String get() = localWorkspace
    val workspaceRequestCount: (Int) -> String get() = requestCount

    // Authentication form and social login
    val usernameLabel: String get() = username
    val emailLabel: String get() = email
    val passwordLabel: String get() = password
    val forgotEmailLabel: String get() = recoveryToken
    val forgotPasswordLabel: String get() = newPassword
    val loadingLabel: String get() = accountStrings.sendingInProgress
    val signInLabel: String get() = accessAccount
    val signUpLabel: String get() = createAccount
    val switchToSignUpLabel: String get() = noAccountRegister
    val switchToSignInLabel: String get() = hasAccountSignIn
    val forgotPasswordPrompt: String get() = forgotPassword
    val sendResetLabel: String get() = sendPasswordResetRequest
    val confirmResetLabel: String get() = updatePassword
    val backToSignInLabel: String get() = backToSignIn
    val socialLogin: AccountStrings get() = accountStrings
    val dividerLabel: String get() = or

    // Team settings, team dialogs and subscription dialog
    val teamSettingsTitle: String get() = teams
    val teamSettingsSubtitle: String get() = manageTeamMembersInvitesAndSubscription
    val team: TeamStrings get() = teamStrings
    val subscription: TeamStrings get() = teamStrings
    val noPlan: String get() = noBillingSubscription
    val memberCountLabel: String get() = membersLabel
    val pendingInvites: String get() = pendingInvitesLabel
    val noPendingInvites: String get() = noInvites

    // Bug report dialog
    val bugReport: AccountStrings get() = accountStrings
    val submit: String get() = send

    // Title bar and update panel
    val switchToLightTheme: String get() = lightTheme
    val switchToDarkTheme: String get() = darkTheme
    val checkForUpdates: String get() = checkSoftwareUpdate
    val updateTitle: String get() = softwareUpdate
    val updateCheckFailed: String get() = updateFailed
    val updateUpToDate: (String) -> String get() = appUpToDate
    val updateLastChecked: (String) -> String get() = lastCheck

    // Response viewer
    val responseTitle: String get() = response
    val copy: String get() = copyResponse
    val sending: String get() = running
    val noResponse: String get() = waiting
    val searchPlaceholder: String get() = searchResponse
    val clearSearch: String get() = close
    val matchCounter: (Int, Int) -> String get() = matches

    // Profile page
    val accountTitle: String get() = userPage
    val signedInWith: (String) -> String get() = signInWith
    val signedOutEnabledStatus: String get() = notConfigured
    val signedOutStatus: String get() = notSignedIn
    val accountLabel: String get() = session
    val displayNameLabel: String get() = name
    val displayNameFallback: String get() = nameNotSet
    val signedInLabel: String get() = authenticated
    val signedOutLabel: String get() = notSignedIn
    val logoutLabel: String get() = logout
    val appInfoTitle: String get() = softwareUpdate
    val versionLabel: String get() = currentVersion
    val accessLoadingTitle: String get() = forgotPassword
    val accessEnabledTitle: String get() = accessAccount
    val accessTitle: String get() = createAccount

    // Read as calls by the sidebar footer, the console and the response formatter.
    fun workspace(): String = workspace
    fun environments(): String = environments
    fun collections(): String = collections
    fun consoleTitle(): String = console
    fun noHeaders(): String = noResponseHeaders
}
