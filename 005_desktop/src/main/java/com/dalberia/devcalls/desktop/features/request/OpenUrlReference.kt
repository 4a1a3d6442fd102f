/*
 * Wraps openInBrowser in a singleton (String) -> Unit so it can be passed as a URL callback.
 */
package com.dalberia.devcalls.desktop.features.request

internal object OpenUrlReference : (String) -> Unit {
    override fun invoke(url: String) {
        openInBrowser(url)
    }
}
