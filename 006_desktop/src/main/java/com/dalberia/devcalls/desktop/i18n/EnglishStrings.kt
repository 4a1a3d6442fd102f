/*
 * Builds the English AppStrings value, which holds every label the desktop UI shows. Fixed labels
 * are passed as literals. Labels that depend on runtime data, such as counts, names and versions,
 * are passed as references to the private formatter functions at the bottom of the object, so the
 * UI supplies the values when it renders. Error texts are passed by name to errorMessageMap, and
 * its result fills errorMessages. UiStringsProvider reaches this set through
 * stringsFor(Language.English).
 */
package com.dalberia.devcalls.desktop.i18n

/**
 * Being internal, this object can be used only inside this module, so other code gets English text
 * through UiStringsProvider rather than calling it directly.
 */
internal object EnglishStrings {
    /**
     * Each call constructs a new AppStrings from the same literals and function references, and
     * nothing is cached here. Every named argument has to match a parameter of AppStrings, so
     * adding a label there means adding it here and in the other language objects that
     * UiStringsProvider calls.
     */
    fun create(): AppStrings = AppStrings(
        development = "Development",
        lightTheme = "Light theme",
        darkTheme = "Dark theme",
        openAccountMenu = "Open account and settings menu",
        profile = "Profile",
        settings = "Settings",
        language = "Language",
        searchRequests = "Search requests...",
        collections = "Collections",
        history = "History",
        environment = "Environment",
        favorites = "Favorites",
        team = "Team",
        newCollection = "New collection",
        newRequest = "New request",
        addEnvironment = "New environment",
        addEnvironmentCompact = "New env",
        variablesCount = "variables",
        noCallsYet = "No calls yet",
        noFavoriteRequests = "No favorite requests yet",
        send = "Send",
        name = "Name",
        headers = "Headers",
        query = "Query",
        path = "Path",
        auth = "Auth",
        body = "Body",
        scripts = "Scripts",
        tests = "Tests",
        queryParameters = "Query parameters",
        pathParameters = "Path parameters",
        preRequestScript = "Pre-request script",
        testScript = "Test script",
        preRequestScriptDescription = "Processed before the HTTP request, after environment variables are resolved. Use {{variableName}} and console.log/info/warn/error(...). Output appears in the Console. This script does not modify the URL, headers, or body and does not run arbitrary JavaScript.",
        testScriptDescription = "Runs after the HTTP response. Define tests with devcalls.test(\"Name\", () => { ... }). Supported response values: code, status, responseTime, body, text(), json().field.path, and headers.get(\"Name\"). Assertions: response.to.have.status(...), expect(...).to.equal/eql(...), and expect(...).to.include(...). Postman-style response variables are supported with `var res = pm.response.json()` and `pm.environment.set(\"token\", res.data.token)`. console.log/info/warn/error(...) is also supported. Arbitrary JavaScript is not executed.",
        authorization = "Authorization",
        noAuth = "No Auth",
        bearerToken = "Bearer token",
        username = "Username",
        password = "Password",
        key = "Key",
        value = "Value",
        headerKind = "Header",
        authorizationEmpty = "No authorization will be sent with this request.",
        add = "Add",
        addRow = "Add row",
        deleteRow = "Delete row",
        noParametersConfigured = "No parameters configured",
        console = "Console",
        response = "Response",
        sending = "Sending",
        idle = "Idle",
        copiedLabel = "Copied response",
        copyResponse = "Copy response",
        copyCurl = "Copy cURL",
        noHeaders = "No headers",
        pretty = "Pretty",
        raw = "Raw",
        preview = "Preview",
        tree = "Tree",
        searchInResponse = "Search in response...",
        matchProgress = ::formatMatch,
        previousMatch = "Previous match",
        nextMatch = "Next match",
        manageTeamDescription = "Manage members, invites, and subscription.",
        plan = "Plan",
        noSubscriptionConnected = "No subscription connected",
        members = "Members",
        currentMembers = "1 member, owner included",
        pendingInvites = "Pending invites",
        noInvites = "No invites",
        inviteTeamMember = "Invite member",
        manageSubscription = "Manage subscription",
        signedInWith = ::formatSignedIn,
        authSubtitle = "Create an account with email and password.",
        signInSubtitle = "Sign in with email and password.",
        createAccount = "Create account",
        signIn = "Sign in",
        alreadyHaveAccount = "Already have an account? Sign in",
        createAccountAction = "Need an account? Register",
        forgotPassword = "Forgot password?",
        forgotPasswordTitle = "Recovery token",
        newPassword = "New password",
        sendRecoveryRequest = "Send recovery request",
        updatePassword = "Update password",
        backToSignIn = "Back to sign in",
        email = "Email",
        notConnected = "Not connected",
        session = "Session",
        authenticated = "Authenticated",
        unauthenticated = "Unauthenticated",
        settingsSubtitle = "App and workspace preferences.",
        theme = "Theme",
        workspace = "Workspace",
        local = "Local",
        requestHistoryDescription = "Last 200 events",
        expand = ::formatExpand,
        collapse = ::formatCollapse,
        importOpenApiJsonYaml = "Import OpenAPI JSON/YAML",
        checkForUpdates = "Check for updates",
        appUpdates = "App updates",
        version = "Version",
        checkNow = "Check now",
        update = "Update",
        close = "Close",
        exportJson = "Export JSON",
        swaggerDocs = "Swagger documentation · All versions",
        sidebarFilterPlaceholder = "Filter collections",
        methodFilterPlaceholder = "Filter by method",
        allMethods = "All methods",
        collectionActions = "Collection actions",
        generateOpenApi = "Generate OpenAPI",
        requestActions = "Request actions",
        open = "Open",
        closePanel = "Close panel",
        closeAllTabs = "Close all tabs",
        closeTabsToRight = "Close tabs to the right",
        closeTabsToLeft = "Close tabs to the left",
        deleteCollection = "Delete collection",
        deleteCollectionMessage = ::formatDeleteCollection,
        deleteRequest = "Delete request",
        deleteRequestMessage = ::formatDeleteRequest,
        errorMessages = errorMessageMap(
            authenticationRequired = "Authentication is required",
            teamNotFound = "Team not found",
            teamMembersOnly = "This action is restricted to team members",
            teamOwnerRequired = "Only the team owner can perform this action",
            collectionNotFound = "Collection not found",
            collectionOwnerRequired = "Only the collection owner can perform this action",
            subscriptionRequired = "An active subscription is required",
            inviteNotFound = "Invite not found",
            invalidInvite = "This invite is not valid for this user",
            invalidCredentials = "Invalid email or password",
            oauthFailed = "Social login failed",
            invalidRequest = "The request is invalid",
            internalServerError = "Internal server error",
            billingNotConfigured = "Stripe is not configured on the server",
            stripeCheckoutFailed = "Stripe rejected checkout creation"
        ),
        signOut = "Sign out",
        online = "Online",
        requestCount = ::formatRequestCount,
        checkingForUpdates = "Checking for updates...",
        versionAvailable = ::formatVersionAvailable,
        updateCheckFailed = "Unable to check for updates",
        upToDate = ::formatUpToDate,
        lastUpdatePrefix = ::formatLastUpdate
    )

    /**
     * Backs matchProgress and prints both numbers exactly as given: (3, 12) yields "3 of 12".
     * Whether the index starts at zero or one is therefore up to the caller.
     */
    private fun formatMatch(index: Int, total: Int): String = "$index of $total"
    /**
     * Backs signedInWith. The value is inserted verbatim after "Signed in with ", and an empty
     * value simply leaves the sentence ending in a space.
     */
    private fun formatSignedIn(value: String): String = "Signed in with $value"
    /**
     * Backs expand and appends the target's name, so a single label template serves every
     * expandable item, for example "Expand Headers".
     */
    private fun formatExpand(value: String): String = "Expand $value"
    /**
     * Backs collapse and mirrors formatExpand, producing for example "Collapse Headers".
     */
    private fun formatCollapse(value: String): String = "Collapse $value"
    /**
     * Backs deleteCollectionMessage and wraps the collection name in double quotes. Quotes inside
     * the name are not escaped, so a name that contains quotes prints them as they are.
     */
    private fun formatDeleteCollection(value: String): String = "Permanently delete collection \"$value\" and all its requests?"
    /**
     * Backs deleteRequestMessage and uses the same quoting as formatDeleteCollection, but without
     * the note about contained requests.
     */
    private fun formatDeleteRequest(value: String): String = "Permanently delete \"$value\"?"
    /**
     * Only a count of exactly 1 takes the singular: 1 gives "1 request", while 0 gives "0
     * requests" and 2 gives "2 requests". Any other value, including a negative one, falls into
     * the plural branch.
     */
    private fun formatRequestCount(count: Int): String =
        "$count ${if (count == 1) "request" else "requests"}"

    /**
     * Backs versionAvailable. The version text is inserted unchanged, so "2.1.0" becomes "Version
     * 2.1.0 is available".
     */
    private fun formatVersionAvailable(value: String): String = "Version $value is available"
    /**
     * Backs upToDate and adds the "v" itself, so passing "2.1.0" yields "The app is up to date
     * (v2.1.0)".
     */
    private fun formatUpToDate(value: String): String = "The app is up to date (v$value)"
    /**
     * Although it is wired to lastUpdatePrefix, this function returns the full sentence with the
     * value already appended, for example "Last update: " followed by the value as given.
     */
    private fun formatLastUpdate(value: String): String = "Last update: $value"
}
