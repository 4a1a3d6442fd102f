/*
 * First-open is reported only on the second launch and only when no session exists.
 */
package com.dalberia.devcalls.desktop.data

fun shouldSendFirstOpen(
    launchCount: Int,
    hasAuthSession: Boolean,
): Boolean = launchCount == 2 && !hasAuthSession
