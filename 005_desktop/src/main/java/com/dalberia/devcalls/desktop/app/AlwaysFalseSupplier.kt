/*
 * A () -> Boolean that always answers false; AppStartupHandler installs it as
 * UpdateCallbacks.updateCheck.
 */
package com.dalberia.devcalls.desktop.app

internal object AlwaysFalseSupplier : () -> Boolean {
    internal fun alwaysFalse(): Boolean = false
    override fun invoke(): Boolean = alwaysFalse()
}
