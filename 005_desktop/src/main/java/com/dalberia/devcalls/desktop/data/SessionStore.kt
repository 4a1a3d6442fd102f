/*
 * Persists a signed-in session as preference keys in an environment-specific node. setEnvironment
 * swaps the node and then copies any session left in the package node into it, unless the new node
 * already holds a token. loadSession rebuilds an AuthSession only while the saved expiry is in the
 * future. An expired or missing expiry clears every session key and returns null. saveSession
 * treats a null token as a sign-out.
 */
package com.dalberia.devcalls.desktop.data

import com.dalberia.devcalls.presentation.request.AuthSession
import java.util.prefs.Preferences

object SessionStore {

    private var prefs = EnvironmentPreferences.environmentNode(SessionStore::class.java, "local")
    private val legacyPrefs = Preferences.userNodeForPackage(SessionStore::class.java)

    fun setEnvironment(environment: String) {
        prefs = EnvironmentPreferences.environmentNode(SessionStore::class.java, environment)
        migrateLegacy()
    }

    fun loadSession(): AuthSession? {
        val expiresAt = prefs.getLong("expiresAt", 0L)
        if (expiresAt <= System.currentTimeMillis()) {
            clearSession()
            return null
        }
        val token = prefs.get("token", null) ?: return null
        return AuthSession(
            displayName = prefs.get("displayName", ""),
            email = prefs.get("email", ""),
            isSignedIn = true,
            token = token,
            loginProviders = prefs.get("loginProviders", "").split(",").filter { it.isNotBlank() }.toSet(),
        )
    }

    fun saveSession(session: AuthSession) {
        val token = session.token ?: run { clearSession(); return }
        prefs.put("token", token)
        prefs.put("displayName", session.displayName)
        prefs.put("email", session.email)
        prefs.put("loginProviders", session.loginProviders.joinToString(","))
        // Sessions expire one year after they are saved.
        prefs.putLong("expiresAt", System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
    }

    fun clearSession() {
        sessionKeys.forEach(prefs::remove)
    }

    // Moves a session stored in the package node into the current environment node.
    private fun migrateLegacy() {
        if (prefs.get("token", null) != null) return
        val token = legacyPrefs.get("token", null) ?: return

        prefs.put("token", token)
        prefs.put("displayName", legacyPrefs.get("displayName", ""))
        prefs.put("email", legacyPrefs.get("email", ""))
        prefs.put("loginProviders", legacyPrefs.get("loginProviders", ""))
        // The legacy expiry is copied as is. A legacy session without one gets 0 and is cleared on
        // the next load.
        prefs.putLong("expiresAt", legacyPrefs.getLong("expiresAt", 0L))
        sessionKeys.forEach(legacyPrefs::remove)
    }

    private val sessionKeys = listOf("token", "displayName", "email", "loginProviders", "expiresAt")
}
