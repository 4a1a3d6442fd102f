/*
 * Checks the launch tracker's answer to whether sign-in should be asked for. It counts launches
 * per namespace, asks only on the second launch when no session exists, and does not ask on the
 * second launch when one does.
 */
package com.dalberia.devcalls.desktop.data

import java.util.UUID
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

class LaunchTrackerTest {
    // A namespace of its own, removed afterwards, so no real launch count is touched.
    private val namespace = "test-" + UUID.randomUUID()

    @AfterTest
    fun removeNamespace() = NamespacedPrefs.get(LaunchTracker::class.java, namespace).removeNode()

    @Test
    fun asksForSignInOnlyOnTheSecondLaunchWithoutASession() {
        LaunchTracker.setNamespace(namespace)
        // Three launches give false, true, false, so only the second asks.
        val withoutSession = (1..3).map { LaunchTracker.recordLaunch(hasAuthSession = false) }
        assertEquals(listOf(false, true, false), withoutSession)

        LaunchTracker.setNamespace("$namespace-signed-in")
        // The after-test cleanup does not cover this second namespace, so finally removes it here.
        try {
            LaunchTracker.recordLaunch(hasAuthSession = true)
            assertEquals(false, LaunchTracker.recordLaunch(hasAuthSession = true))
        } finally {
            NamespacedPrefs.get(LaunchTracker::class.java, "$namespace-signed-in").removeNode()
        }
    }
}
