/*
 * Keeps a signed-in session as separate keys in a namespaced preferences node. saveSession writes
 * the token, profile fields and comma-joined providers with an expiry one year out. getSession
 * rebuilds the session, or wipes the keys once that expiry has passed. setNamespace switches the
 * node and pulls a session over from the package-wide node if the new node has no token.
 */
package com.dalberia.devcalls.desktop.data

import com.dalberia.devcalls.presentation.request.AuthSession
import java.util.prefs.Preferences

object AuthSessionStore {
    private val legacyPrefs: Preferences =
        Preferences.userNodeForPackage(AuthSessionStore::class.java)

    private var prefs: Preferences =
        NamespacedPrefs.get(AuthSessionStore::class.java, "local")

    fun setNamespace(namespace: String) {
        prefs = NamespacedPrefs.get(AuthSessionStore::class.java, namespace)
        migrateLegacyPreferences()
    }

    fun getSession(): AuthSession? {
        // A missing expiresAt reads as 0, so a node without it counts as expired and is cleared.
        val expiresAt = prefs.getLong("expiresAt", 0L)
        if (expiresAt <= System.currentTimeMillis()) {
            clearSession()
            return null
        }

        // Reaching here means the expiry is still ahead, yet a missing token still yields no
        // session.
        val token = prefs.get("token", null) ?: return null
        val displayName = prefs.get("displayName", "")
        val email = prefs.get("email", "")
        // "github,google" becomes {github, google}. An empty string splits to [""], which the
        // blank filter drops, giving an empty set.
        val providers =
            prefs.get("loginProviders", "")
                .split(",")
                .filter { it.isNotBlank() }
                .toSet()

        return AuthSession(
            displayName = displayName,
            email = email,
            isSignedIn = true,
            loginProviders = providers,
            token = token,
        )
    }

    fun saveSession(session: AuthSession) {
        val token = session.token
        // A null token stands for signed out, so the stored keys are cleared instead of written.
        if (token == null) {
            clearSession()
            return
        }
        prefs.put("token", token)
        prefs.put("displayName", session.displayName)
        prefs.put("email", session.email)
        prefs.put("loginProviders", session.loginProviders.joinToString(","))
        // The Long literal keeps the product, 31,536,000,000 ms, from overflowing Int.
        prefs.putLong("expiresAt", System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
    }

    fun clearSession() {
        // The node is shared with the other stores of this package, so only the session keys go.
        sessionKeys.forEach(prefs::remove)
    }

    // Copies a session stored before namespaces existed, then removes the old keys.
    private fun migrateLegacyPreferences() {
        // A session already in the new namespace wins, and the legacy keys are then left in place.
        if (prefs.get("token", null) != null) return
        val legacyToken = legacyPrefs.get("token", null) ?: return

        prefs.put("token", legacyToken)
        prefs.put("displayName", legacyPrefs.get("displayName", ""))
        prefs.put("email", legacyPrefs.get("email", ""))
        prefs.put("loginProviders", legacyPrefs.get("loginProviders", ""))
        // The expiry is copied as is, so an expired legacy session is cleared on the next
        // getSession.
        prefs.putLong("expiresAt", legacyPrefs.getLong("expiresAt", 0L))

        listOf("token", "displayName", "email", "loginProviders", "expiresAt")
            .forEach(legacyPrefs::remove)
    }

    private val sessionKeys = listOf("token", "displayName", "email", "loginProviders", "expiresAt")
}
