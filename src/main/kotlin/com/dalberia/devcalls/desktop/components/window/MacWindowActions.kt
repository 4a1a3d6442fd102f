/*
 * Toggles native macOS full screen for an AWT window by calling the Objective-C runtime through
 * JNA. The public entry point checks the OS, then hands the work to a singleton that queues Kotlin
 * lambdas. The singleton asks AppKit to run them on the main thread, through a runtime-registered
 * NSObject subclass whose single method drains the queue. The queued toggle finds the NSWindow by
 * title, sets its collection behavior, sends toggleFullScreen: and logs any failure.
 */
package com.dalberia.devcalls.desktop.components.window

import com.sun.jna.Callback
import com.sun.jna.CallbackReference
import com.sun.jna.NativeLibrary
import com.sun.jna.NativeLong
import com.sun.jna.Pointer
import java.awt.Frame
import java.awt.Window
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Returns true only when running on macOS and the action was queued; it does not report whether
 * the toggle itself worked, since that runs later on the main thread. The first touch of
 * MacWindowActions also runs its initializer, so a failure to register the native class is caught
 * here and yields false.
 */
fun tryToggleMacFullScreen(window: Window): Boolean =
    System.getProperty("os.name").startsWith("Mac", ignoreCase = true) &&
        runCatching {
            MacWindowActions.runOnMainThread {
                toggleFullScreenLogged(window)
            }
        }.isSuccess

/**
 * Runs on the AppKit main thread, where no caller can catch an exception, so errors are logged
 * instead of thrown. A non-Frame window passes a null title.
 */
private fun toggleFullScreenLogged(window: Window) {
    runCatching {
        MacWindowActions.toggleFullScreenByTitle((window as? Frame)?.title)
    }.onFailure { error ->
        org.slf4j.LoggerFactory.getLogger("MacWindow").error("Unable to toggle macOS full screen", error)
    }
}

private object MacWindowActions {
    /**
     * Enqueue before messaging so the drain callback finds the action; waitUntilDone false makes
     * this return at once, and one callback run may drain several queued calls.
     */
    fun runOnMainThread(action: () -> Unit) {
        pendingActions.add(action)
        sendVoidMessage(
            targetPointer,
            "performSelectorOnMainThread:withObject:waitUntilDone:",
            runPendingSelector,
            Pointer.NULL,
            false,
        )
    }

    /**
     * Picks the first window whose title equals the given one, so duplicate titles resolve to the
     * earliest in the application's window list. The full-screen-primary bit is OR'd into the
     * current collection behavior so the other bits are kept.
     */
    fun toggleFullScreenByTitle(title: String?) {
        val window =
            getWindows().firstOrNull { window ->
                getWindowTitle(window) == title
            } ?: error("The macOS application window is not ready")
        val collectionBehavior = sendLongMessage(window, "collectionBehavior")
        sendVoidMessage(
            window,
            "setCollectionBehavior:",
            NativeLong(collectionBehavior or NSWINDOW_COLLECTION_BEHAVIOR_FULL_SCREEN_PRIMARY),
        )
        sendVoidMessage(window, "toggleFullScreen:", Pointer.NULL)
    }

    /**
     * Walks the NSArray with count and objectAtIndex:, skipping any null entries.
     */
    private fun getWindows(): List<Pointer> {
        val application = sendMessage(requireNotNull(lookupClass("NSApplication")), "sharedApplication")
        val windows = sendMessage(application, "windows")
        val count = sendLongMessage(windows, "count")

        return (0L until count).mapNotNull { index ->
            sendMessageOrNull(windows, "objectAtIndex:", NativeLong(index))
        }
    }

    /**
     * Null when the window has no title or no UTF-8 form; otherwise reads the NUL-terminated C
     * string.
     */
    private fun getWindowTitle(window: Pointer): String? {
        val title = sendMessageOrNull(window, "title") ?: return null
        val utf8Title = sendMessageOrNull(title, "UTF8String") ?: return null

        return utf8Title.getString(0)
    }

    /**
     * Builds and registers an NSObject subclass at runtime with one method bound to the JNA
     * callback, then returns a fresh instance as the performSelector target. The type string v@:
     * declares a void method taking self and _cmd, matching AppKitCallback. The runtime refuses a
     * second class pair with the same name, so this can run only once per process.
     */
    private fun createActionTarget(): Pointer {
        val allocateClassPair = objcLibrary.getFunction("objc_allocateClassPair")
        val registerClassPair = objcLibrary.getFunction("objc_registerClassPair")
        val addMethod = objcLibrary.getFunction("class_addMethod")
        val superClass = requireNotNull(lookupClass("NSObject"))
        val targetClass =
            requireNotNull(
                allocateClassPair.invokePointer(
                    arrayOf(superClass, "DevCallsWindowActions", NativeLong(0)),
                ),
            )
        val methodAdded =
            addMethod.invokeInt(
                arrayOf(
                    targetClass,
                    runPendingSelector,
                    CallbackReference.getFunctionPointer(appKitCallback),
                    "v@:",
                ),
            )
        check(methodAdded != 0)

        registerClassPair.invokeVoid(arrayOf(targetClass))

        return sendMessage(sendMessage(targetClass, "alloc"), "init")
    }

    private fun lookupClass(name: String): Pointer? = objcGetClass.invokePointer(arrayOf(name))

    /**
     * The three send helpers differ only in the native return type requested from objc_msgSend;
     * this one throws when the result is nil.
     */
    private fun sendMessage(
        target: Pointer,
        selector: String,
        vararg args: Any?,
    ): Pointer = requireNotNull(sendMessageOrNull(target, selector, *args))

    private fun sendMessageOrNull(
        target: Pointer,
        selector: String,
        vararg args: Any?,
    ): Pointer? =
        objcMsgSend.invokePointer(
            arrayOf(
                target,
                selRegisterName.invokePointer(arrayOf(selector)),
                *args,
            ),
        )

    private fun sendVoidMessage(
        target: Pointer,
        selector: String,
        vararg args: Any?,
    ) {
        objcMsgSend.invokeVoid(
            arrayOf(
                target,
                selRegisterName.invokePointer(arrayOf(selector)),
                *args,
            ),
        )
    }

    /**
     * Used for integer results such as count and collectionBehavior.
     */
    private fun sendLongMessage(
        target: Pointer,
        selector: String,
        vararg args: Any?,
    ): Long =
        objcMsgSend.invokeLong(
            arrayOf(
                target,
                selRegisterName.invokePointer(arrayOf(selector)),
                *args,
            ),
        )

    private interface AppKitCallback : Callback {
        fun invoke(
            self: Pointer,
            selector: Pointer,
        )
    }

    private const val NSWINDOW_COLLECTION_BEHAVIOR_FULL_SCREEN_PRIMARY = 1L shl 7
    private val objcLibrary = NativeLibrary.getInstance("objc")
    private val objcGetClass = objcLibrary.getFunction("objc_getClass")
    private val selRegisterName = objcLibrary.getFunction("sel_registerName")
    private val objcMsgSend = objcLibrary.getFunction("objc_msgSend")
    private val pendingActions = ConcurrentLinkedQueue<() -> Unit>()
    /**
     * Held in a field so the native callback stays reachable for the life of the process; draining
     * until poll returns null also runs actions enqueued during the loop.
     */
    private val appKitCallback =
        object : AppKitCallback {
            override fun invoke(
                self: Pointer,
                selector: Pointer,
            ) {
                while (true) {
                    val action = pendingActions.poll() ?: break
                    action()
                }
            }
        }
    private val runPendingSelector =
        selRegisterName.invokePointer(
            arrayOf("runPendingWindowActions"),
        )
    /**
     * Declared last because object properties initialize in order and createActionTarget reads
     * objcLibrary, runPendingSelector and appKitCallback; moving this line up would hand it nulls.
     */
    private val targetPointer = createActionTarget()
}
