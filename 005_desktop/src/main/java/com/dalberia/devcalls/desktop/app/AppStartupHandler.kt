/*
 * Implements N so that a() clears every shared hook: the update, app and bug-report callbacks
 * become null and the update check always answers false.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.d.N
import com.dalberia.devcalls.desktop.features.update.UpdateChecker

class AppStartupHandler : N {
    override fun a() {
        UpdateCallbacks.onUpdateCallback = null
        UpdateCallbacks.updateCheck = AlwaysFalseSupplier
        UpdateChecker.setUpdateAllowed(null)
        AppCallbacks.callback = null
        // After this, the report lambda in MainComposables finds null and does nothing.
        BugReportCallbacks.onReportBug = null
    }
}
