/*
 * Starts the desktop application by setting platform properties and native menu handlers, reading
 * packaged configuration, and choosing the server base URL and environment name. The
 * per-environment stores and Koin are set up, and the RequestController is prepared before any
 * window exists. Diagnostics are attached, and an uncaught-exception handler reports each failure
 * before passing it on to the previous handler. The Compose window registers itself, installs a
 * global save shortcut, and sends close requests through CloseRequests when a handler is set.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState

import com.dalberia.devcalls.desktop.components.ResourcePainters
import com.dalberia.devcalls.desktop.components.window.applyWindowChrome
import com.dalberia.devcalls.desktop.data.DesktopSettingsStore
import com.dalberia.devcalls.desktop.data.DiagnosticsReporter
import com.dalberia.devcalls.desktop.data.IdentityMarkerStore
import com.dalberia.devcalls.desktop.data.LaunchReporter
import com.dalberia.devcalls.desktop.data.SessionStore
import com.dalberia.devcalls.desktop.features.update.UpdateManager
import com.dalberia.devcalls.presentation.request.RequestController
import com.dalberia.devcalls.presentation.request.applyEnvironment
import com.dalberia.devcalls.presentation.request.bindSettings
import com.dalberia.devcalls.presentation.request.requestModule
import com.dalberia.devcalls.presentation.request.restoreSession
import com.dalberia.devcalls.presentation.request.saveCurrentRequest

import java.awt.KeyEventDispatcher
import java.awt.KeyboardFocusManager
import java.awt.Toolkit
import java.awt.event.KeyEvent
import java.util.Properties

import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

public fun main() {
    System.setProperty("apple.awt.application.name", "Dev Calls")
    System.setProperty("apple.laf.useScreenMenuBar", "true")
    System.setProperty("apple.awt.application.appearance", "NSAppearanceNameDarkAqua")
    // Under hot reload, the staging update URL is set only if no update URL was passed on the
    // command line.
    val isHotReload = System.getProperty("compose.reload.isActive") == "true"
    if (isHotReload && System.getProperty("devcalls.updateUrl") == null) {
        System.setProperty("devcalls.updateUrl", "https://staging-api.product.example/app-update")
    }
    installTaskbarIcon()
    installAboutHandler()
    installQuitHandler()
    WindowRegistry.initialize()

    // If the resource is missing, the Properties stay empty and every getProperty call below falls
    // back to its default.
    val packagedConfiguration = Properties()
    Thread.currentThread().contextClassLoader
        .getResourceAsStream("app-version.properties")
        ?.use(packagedConfiguration::load)
    // The system property wins if set; otherwise hot reload uses staging, and a normal launch uses
    // the packaged value or localhost.
    val serverBaseUrl = System.getProperty(
        "devcalls.serverBaseUrl",
        if (isHotReload) {
            "https://staging-api.product.example"
        } else {
            packagedConfiguration.getProperty("serverBaseUrl", "http://localhost:8080")
        },
    )
    val environmentName = System.getProperty(
        "devcalls.environment",
        packagedConfiguration.getProperty("environment", "local"),
    )
    // The name is trimmed and lowercased before the check, so " Prod " counts as production while
    // "staging" or "local" counts as development.
    val developmentEnvironment = environmentName.trim().lowercase() !in setOf("production", "prod")
    // These stores are configured here because SessionStore.load and IdentityMarkerStore.resolve
    // are called further down.
    SessionStore.configure(environmentName)
    DesktopSettingsStore.configure(environmentName)
    IdentityMarkerStore.configure(environmentName)
    val koinApplication = startKoin {
        modules(requestModule(serverBaseUrl, developmentEnvironment))
    }
    val signaler = koinApplication.koin.get<RequestController>()
    signaler.applyEnvironment(environmentName)

    val desktopVersion = packagedConfiguration.getProperty("displayVersion", "unknown")
    val contextualDiagnosticsReporter = DiagnosticsReporter(
        serverBaseUrl,
        desktopVersion,
        environmentName,
    )
    signaler.attachDiagnostics(contextualDiagnosticsReporter)
    // The previous handler is captured before it is replaced so the new one can chain to it.
    // runCatching keeps a failing report from stopping the previous handler from running.
    val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
        runCatching { contextualDiagnosticsReporter.reportUncaught(thread, throwable) }
        previousHandler?.uncaughtException(thread, throwable)
    }
    contextualDiagnosticsReporter.sendPendingReports()

    val initialSession = SessionStore.load()
    val currentIdentityMarker = IdentityMarkerStore.resolve(initialSession != null)
    // Launch reporting runs only in the environments that developmentEnvironment treats as
    // production.
    if (environmentName.trim().lowercase() in setOf("production", "prod")) {
        LaunchReporter.report(serverBaseUrl, packagedConfiguration.getProperty("displayVersion", "unknown"))
    }
    // The second argument is true only when no saved session was loaded, and restoreSession runs
    // only in the opposite case.
    signaler.bindSettings(DesktopSettingsStore, initialSession == null)
    if (initialSession != null) {
        signaler.restoreSession(initialSession)
    }

    // application blocks until it exits, so stopKoin at the end of main runs only after the UI is
    // gone.
    application {
        val windowState = rememberWindowState(size = DpSize(1200.dp, 800.dp))
        val appIcon = ResourcePainters.load("app-icon.png")

        Window(
            onCloseRequest = {
                CloseRequests.handler?.invoke() ?: exitApplication()
            },
            state = windowState,
            title = "Dev Calls",
            icon = appIcon,
            undecorated = true,
            transparent = true,
            resizable = true,
        ) {
            MenuBar {}

            // Keyed on window, so the dispatcher and the registry entry are created once per
            // window and removed in dispose.
            DisposableEffect(window) {
                applyWindowChrome(window)
                WindowRegistry.register(window)
                // This is the platform's menu shortcut modifier, Command on macOS and Control
                // elsewhere.
                val dispatcherState = Toolkit.getDefaultToolkit()
                    .menuShortcutKeyMaskEx

                // Menu shortcut + S saves the current request while this window is focused.
                val dispatcher = KeyEventDispatcher { event ->
                    if (event.id != KeyEvent.KEY_PRESSED) {
                        // Only key presses are handled; released and typed events pass through
                        // untouched.
                        return@KeyEventDispatcher false
                    }

                    // The mask test needs every bit of the shortcut modifier but ignores extra
                    // ones, so Cmd+Shift+S also triggers a save.
                    val publishRequested =
                        event.keyCode == KeyEvent.VK_S &&
                            (event.modifiersEx and dispatcherState) ==
                            dispatcherState

                    // The dispatcher is global to the focus manager, so this check stops an
                    // inactive window from consuming the key.
                    if (!publishRequested || !window.isActive) {
                        return@KeyEventDispatcher false
                    }

                    signaler.saveCurrentRequest()
                    // Returning true consumes the event so no other component receives it.
                    true
                }
                KeyboardFocusManager
                    .getCurrentKeyboardFocusManager()
                    .addKeyEventDispatcher(dispatcher)
                // dispose removes the same dispatcher instance and unregisters the window, undoing
                // the setup above in full.
                object : DisposableEffectResult {
                    override fun dispose() {
                        KeyboardFocusManager
                            .getCurrentKeyboardFocusManager()
                            .removeKeyEventDispatcher(dispatcher)
                        WindowRegistry.unregister(window)
                    }
                }
            }

            // The third argument is true whenever the window is maximized or fullscreen rather
            // than floating.
            MainWindowContent(
                signaler,
                windowState.size.width,
                windowState.placement != WindowPlacement.Floating,
                currentIdentityMarker,
                this@application::exitApplication,
            )
        }
    }
    stopKoin()
}

/**
 * The returns inside the inline runCatching exit the function on unsupported platforms. A missing
 * icon throws inside runCatching and is swallowed.
 */
private fun installTaskbarIcon() {
    runCatching {
        if (!java.awt.Taskbar.isTaskbarSupported()) return
        val taskbar = java.awt.Taskbar.getTaskbar()
        if (!taskbar.isSupported(java.awt.Taskbar.Feature.ICON_IMAGE)) return
        // The leading slash makes the path absolute on the classpath of the class used to load it.
        val iconStream = UpdateManager::class.java.getResourceAsStream("/app-icon.png")
            ?: error("Missing application icon")
        val iconImage = iconStream.use(javax.imageio.ImageIO::read)
        taskbar.iconImage = iconImage
    }
}

/**
 * Routes a native macOS Quit request through the Compose window close flow.
 */
private fun installQuitHandler() {
    runCatching {
        if (!java.awt.Desktop.isDesktopSupported()) return
        val desktop = java.awt.Desktop.getDesktop()
        if (!desktop.isSupported(java.awt.Desktop.Action.APP_QUIT_HANDLER)) return
        desktop.setQuitHandler { _, response ->
            val action = CloseRequests.handler
            // The native quit is cancelled and replaced by the close handler on the event thread
            // only when a handler exists and shouldIntercept agrees. Otherwise the quit proceeds.
            if (action != null && CloseRequests.shouldIntercept()) {
                response.cancelQuit()
                javax.swing.SwingUtilities.invokeLater(action)
            } else {
                response.performQuit()
            }
        }
    }
}

/**
 * Opens the in-application About dialog from the macOS application menu.
 */
private fun installAboutHandler() {
    runCatching {
        if (!java.awt.Desktop.isDesktopSupported()) return
        val desktop = java.awt.Desktop.getDesktop()
        if (!desktop.isSupported(java.awt.Desktop.Action.APP_ABOUT)) return
        // The handler is read when the menu item fires, so one set after startup is still used. If
        // none is set, nothing happens.
        desktop.setAboutHandler {
            javax.swing.SwingUtilities.invokeLater {
                AboutRequests.handler?.invoke()
            }
        }
    }
}
