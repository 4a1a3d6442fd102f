package com.dalberia.devcalls.presentation.request

// The operations the request editor calls, joined to the view model's own.

/** Get token: fetches the OAuth 2.0 token, opening the authorization page through [onAuthUrl]. */
fun RequestEditorViewModel.authorize(onAuthUrl: (String) -> Unit) = startTokenRequest(onAuthUrl)
