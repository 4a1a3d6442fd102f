package com.dalberia.devcalls.desktop.features.response

/** Holds a callback that can be triggered later from elsewhere. */
object PendingActionHolder {
    @Suppress("ObjectPropertyNaming")
    var callback: (() -> Unit)? = null

    /** Invokes the stored callback, if any. */
    fun runCallback(): Unit? {
        // Returns null when no callback is set; the callback stays stored after running.
        return callback?.invoke()
    }
}
