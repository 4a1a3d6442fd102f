/*
 * Turns raw server error text into localized messages. buildErrorMessages maps each localized
 * string to a snake_case error code and, for some errors, to lowercase English phrases as well.
 * localize then looks up the normalized raw message in that map. Every key built here is already
 * trimmed and lowercase, so normalized lookups can match them.
 */
package com.dalberia.devcalls.desktop.strings

object ErrorMessages {
    fun localize(strings: AppStrings, rawMessage: String): String {
        // Normalizing lets " Team Not Found " match "team not found" and "TEAM_NOT_FOUND" match
        // "team_not_found".
        val normalized = rawMessage.trim().lowercase()
        // Unknown messages come back as the untouched rawMessage, not the normalized form, so the
        // original casing and spacing are kept.
        return strings.errorMessages[normalized] ?: rawMessage
    }

    /**
     * Several keys share one value: notAuthenticated and collectionOwnerRequired each serve three
     * keys. Errors such as oauth_failed or no_seats_available are matched only by their code.
     */
    fun buildErrorMessages(
        notAuthenticated: String,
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
        tooManyRequests: String,
        noSeatsAvailable: String,
    ): Map<String, String> = mapOf(
        "authentication_required" to notAuthenticated,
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
        "too_many_requests" to tooManyRequests,
        "no_seats_available" to noSeatsAvailable,
        "authentication required" to notAuthenticated,
        "not authenticated" to notAuthenticated,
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
}
