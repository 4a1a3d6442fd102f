package com.dalberia.devcalls.desktop.features.response

import androidx.compose.runtime.DisposableEffectResult

class ListenerDisposable(private val callback: () -> Unit) : DisposableEffectResult {
    /**
     * Identity check keeps a newer listener registered by another effect from being cleared by
     * this older disposal.
     */
    override fun dispose() {
        // Only clear the registered listener if it is still this one.
        if (ListenerRegistry.activeListener === callback) ListenerRegistry.activeListener = null
    }
}
