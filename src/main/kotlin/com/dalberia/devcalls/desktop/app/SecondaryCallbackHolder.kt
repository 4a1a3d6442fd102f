/*
 * Volatile callback slot that the Report a bug handler reads on the Swing thread.
 */
package com.dalberia.devcalls.desktop.app

object SecondaryCallbackHolder {
    @Volatile
    var callback: (() -> Unit)? = null
}
