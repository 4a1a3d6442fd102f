/*
 * Exposes createOAuth2RedirectReceiver as a stateless singleton function value of type (String) ->
 * OAuthRedirectReceiver.
 */
package com.dalberia.devcalls.presentation.request

/** Reference to [createOAuth2RedirectReceiver]. */
internal object CreateOAuth2RedirectReceiverRef : (String) -> OAuthRedirectReceiver {
    /**
     * Passes the redirect URL straight through.
     */
    override fun invoke(redirectUrl: String): OAuthRedirectReceiver = createOAuth2RedirectReceiver(redirectUrl)
}
