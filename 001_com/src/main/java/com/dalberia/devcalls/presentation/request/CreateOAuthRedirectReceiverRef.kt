/*
 * Exposes createOAuthRedirectReceiver as a stateless singleton function value of type (String) ->
 * OAuthRedirectReceiver.
 */
package com.dalberia.devcalls.presentation.request

/** Reference to [createOAuthRedirectReceiver]. */
internal object CreateOAuthRedirectReceiverRef : (String) -> OAuthRedirectReceiver {
    /**
     * Passes the redirect URL straight through.
     */
    override fun invoke(redirectUrl: String): OAuthRedirectReceiver = createOAuthRedirectReceiver(redirectUrl)
}
