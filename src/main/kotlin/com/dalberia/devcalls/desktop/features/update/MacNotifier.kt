/*
 * Posts a macOS user notification by calling the Objective-C runtime directly through JNA.
 * showNotification builds, fills and delivers one notification object, and every Objective-C
 * message goes through sendMessage or sendMessageVoid, which resolve a selector by name and pass
 * target, selector and arguments to objc_msgSend. The native function handles are looked up once,
 * when the object is first used.
 */
package com.dalberia.devcalls.desktop.features.update

import com.sun.jna.Function
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer

internal object MacNotifier {
    /**
     * Loading fails on systems without the Objective-C runtime; UpdateNotifier checks os.name
     * before it calls into this object.
     */
    private val objcLibrary: NativeLibrary = NativeLibrary.getInstance("objc")
    private val getClassFunction: Function = objcLibrary.getFunction("objc_getClass")
    private val registerNameFunction: Function = objcLibrary.getFunction("sel_registerName")
    private val msgSendFunction: Function = objcLibrary.getFunction("objc_msgSend")

    fun showNotification(
        title: String,
        subtitle: String,
        informativeText: String,
    ) {
        // alloc followed by init gives an object this code owns, which is why the finally block
        // below sends release.
        val notification =
            sendMessage(requireNotNull(findClass("NSUserNotification")), "alloc").let {
                sendMessage(it, "init")
            }
        try {
            sendMessageVoid(notification, "setTitle:", nsString(title))
            sendMessageVoid(notification, "setSubtitle:", nsString(subtitle))
            sendMessageVoid(notification, "setInformativeText:", nsString(informativeText))

            val notificationCenter = requireNotNull(findClass("NSUserNotificationCenter"))
            val defaultCenter = sendMessage(notificationCenter, "defaultUserNotificationCenter")
            sendMessageVoid(defaultCenter, "deliverNotification:", notification)
        } finally {
            // Balances the alloc even when a setter or the delivery throws.
            sendMessageVoid(notification, "release")
        }
    }

    private fun nsString(value: String): Pointer {
        val nsStringClass = requireNotNull(findClass("NSString"))
        // stringWithUTF8String: returns an autoreleased NSString, so no release is sent for these
        // strings.
        return sendMessage(nsStringClass, "stringWithUTF8String:", value)
    }

    private fun findClass(name: String): Pointer? {
        return getClassFunction.invokePointer(arrayOf(name))
    }

    private fun sendMessage(
        target: Pointer,
        selectorName: String,
        vararg args: Any?,
    ): Pointer {
        val selector = registerNameFunction.invokePointer(arrayOf(selectorName))
        // requireNotNull turns a nil result into IllegalArgumentException, so this is only for
        // selectors that return an object; setters go through sendMessageVoid.
        return requireNotNull(msgSendFunction.invokePointer(arrayOf(target, selector, *args)))
    }

    private fun sendMessageVoid(
        target: Pointer,
        selectorName: String,
        vararg args: Any?,
    ) {
        val selector = registerNameFunction.invokePointer(arrayOf(selectorName))
        msgSendFunction.invokeVoid(arrayOf(target, selector, *args))
    }
}
