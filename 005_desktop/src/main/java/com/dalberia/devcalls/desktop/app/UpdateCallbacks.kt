/*
 * Shared update hooks, both reset by AppStartupHandler.
 */
package com.dalberia.devcalls.desktop.app

object UpdateCallbacks {
    @Volatile var onUpdateCallback: (() -> Unit)? = null

    @Volatile var updateCheck: () -> Boolean = { false }
}
