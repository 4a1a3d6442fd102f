/*
 * Turns a server error, given either as a snake_case code or as an English message, into localized
 * text. errorMessageMap builds one map whose keys are the codes and the lowercase English phrases,
 * with several phrases able to share one value. Each language passes its own fifteen texts and
 * stores the map in AppStrings.errorMessages. translate then normalizes the incoming key and looks
 * it up there.
 */
package com.dalberia.devcalls.desktop.i18n

// Looks up a localized message for a server error code or message; falls back to the key itself.
internal fun AppStrings.translate(key: String): String {
    // Trimming and lowercasing let "  Team Not Found " match the key "team not found" and
    // "INVALID_INVITE" match "invalid_invite". Kotlin's lowercase() ignores the default locale, so
    // the same key is found on every machine. Phrase keys in the map must therefore be written in
    // lowercase.
    val code = key.trim().lowercase()
    // On a miss, the original key is returned, not the normalized one, so an unknown message is
    // shown with its own case and spacing. A blank key comes back unchanged.
    return errorMessages[code] ?: key
}

// Maps both the server's error codes and its English error messages to localized text.
internal fun errorMessageMap(
    authenticationRequired: String,
    teamNotFound: String,
    teamMembersOnly: String,
    teamOwnerRequired: String,
    collectionNotFound: String,
    collectionOwnerRequired: String,
    subscriptionRequired: String,
    inviteNotFound: String,
    invalidInvite: String,
    invalidCredentials: String,
    oauthFailed: String,
    invalidRequest: String,
    internalServerError: String,
    billingNotConfigured: String,
    stripeCheckoutFailed: String,
): Map<String, String> = mapOf(
    "authentication_required" to authenticationRequired,
    "invalid_credentials" to invalidCredentials,
    "team_not_found" to teamNotFound,
    "team_members_only" to teamMembersOnly,
    "team_owner_required" to teamOwnerRequired,
    "collection_not_found" to collectionNotFound,
    "collection_owner_required" to collectionOwnerRequired,
    "subscription_required" to subscriptionRequired,
    "invite_not_found" to inviteNotFound,
    "invalid_invite" to invalidInvite,
    "oauth_failed" to oauthFailed,
    "invalid_request" to invalidRequest,
    "internal_server_error" to internalServerError,
    "billing_not_configured" to billingNotConfigured,
    "stripe_checkout_failed" to stripeCheckoutFailed,
    "authentication required" to authenticationRequired,
    "not authenticated" to authenticationRequired,
    "team not found" to teamNotFound,
    "team members only" to teamMembersOnly,
    "only the team owner can perform this action" to teamOwnerRequired,
    "collection not found" to collectionNotFound,
    "only the collection owner can perform this action" to collectionOwnerRequired,
    "only the collection owner can share it" to collectionOwnerRequired,
    "an active subscription is required" to subscriptionRequired,
    "invite not found" to inviteNotFound,
    "invite is not valid for this user" to invalidInvite,
    "invalid email or password" to invalidCredentials,
)
