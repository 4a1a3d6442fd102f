/*
 * Flags exactly the second launch while first open remains unsent.
 */
package com.dalberia.devcalls.desktop.data

object LaunchPolicy {
    fun isSecondLaunch(launchCount: Int, firstOpenSent: Boolean): Boolean =
        launchCount == 2 && !firstOpenSent
}
