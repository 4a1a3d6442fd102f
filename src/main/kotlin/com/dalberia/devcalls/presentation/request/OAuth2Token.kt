/*
 * Serializable OAuth2 token whose usability check treats a missing expiry as never expiring.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
data class OAuth2Token(
    val accessToken: String,
    val tokenType: String? = null,
    val refreshToken: String? = null,
    val expiresAtMillis: Long? = null,
    val scope: String? = null,
) {
    /**
     * A blank token is never usable; with the default skew, an expiry of 100000 fails once now
     * reaches 70000.
     */
    fun isUsableAt(nowMillis: Long, skewMillis: Long = 30_000L): Boolean =
        accessToken.isNotBlank() &&
            (expiresAtMillis == null || expiresAtMillis - skewMillis > nowMillis)
}
