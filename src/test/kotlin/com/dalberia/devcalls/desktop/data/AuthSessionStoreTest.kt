/*
 * Checks that the session store saves a session and reads it back under whichever namespace was
 * set last, that another namespace sees nothing, and that clearing a session leaves the launch
 * tracker's node for the same namespace untouched. Each namespace maps to a node from
 * NamespacedPrefs, keyed by store class and name, and the test deletes these nodes afterwards.
 */
package com.dalberia.devcalls.desktop.data

import com.dalberia.devcalls.presentation.request.AuthSession
import java.util.UUID
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class AuthSessionStoreTest {
    // Namespaces of their own, removed afterwards, so no real session is touched.
    private val first = "test-" + UUID.randomUUID()
    /**
     * Built from the first name, so it is just as unique and needs no UUID of its own.
     */
    private val second = "$first-other"

    /**
     * Runs after each test, even one that fails; both nodes are removed because the test writes to
     * each.
     */
    @AfterTest
    fun removeNamespaces() = listOf(first, second).forEach { NamespacedPrefs.get(AuthSessionStore::class.java, it).removeNode() }

    @Test
    fun roundTripsASessionAndKeepsNamespacesApart() {
        val session = AuthSession(displayName = "Ada", email = "ada@example.com", isSignedIn = true, loginProviders = setOf("google", "email"), token = "t-1")
        AuthSessionStore.setNamespace(first)
        AuthSessionStore.saveSession(session)
        assertEquals(session, AuthSessionStore.getSession())

        AuthSessionStore.setNamespace(second)
        assertNull(AuthSessionStore.getSession())

        // Signing out in one namespace leaves the other stores of that node, and the other namespace, alone.
        AuthSessionStore.setNamespace(first)
        LaunchTracker.setNamespace(first)
        LaunchTracker.recordLaunch(hasAuthSession = true)
        AuthSessionStore.clearSession()
        assertNull(AuthSessionStore.getSession())
        // The single recorded launch must still read as a count of 1 after clearSession, read
        // straight from the tracker's own node.
        assertEquals(1, NamespacedPrefs.get(LaunchTracker::class.java, first).getInt("launchCount", 0))
    }
}
