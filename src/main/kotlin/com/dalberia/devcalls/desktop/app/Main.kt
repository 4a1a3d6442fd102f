/*
 * Boots the desktop application: it sets macOS AWT properties, resolves the backend URL and
 * environment from system properties with fallbacks from a bundled properties resource, prepares
 * local stores and the dependency container, then opens a single undecorated window. Order
 * matters: stores are namespaced before any session or cached request is read, the crash handler
 * is installed before pending reports are sent and the session is applied, and Koin is stopped
 * only after the application loop returns. Keyboard shortcuts use a global AWT dispatcher tied to
 * the window's lifetime. The About and bug-report actions run whatever callbacks other code has
 * placed in the callback holders.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState

import com.dalberia.devcalls.desktop.components.resources.classpathPainterResource
import com.dalberia.devcalls.desktop.components.window.enableFullScreen
import com.dalberia.devcalls.desktop.data.AuthSessionStore
import com.dalberia.devcalls.desktop.data.CachedRequestStore
import com.dalberia.devcalls.desktop.data.FirstOpenAnalytics
import com.dalberia.devcalls.desktop.data.LaunchTracker
import com.dalberia.devcalls.desktop.data.setNamespace
import com.dalberia.devcalls.desktop.features.response.PendingActionHolder
import com.dalberia.devcalls.desktop.features.update.UpdateChecker
import com.dalberia.devcalls.presentation.request.HistoryBatch
import com.dalberia.devcalls.presentation.request.RequestConfig
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.applyAuthSession
import com.dalberia.devcalls.presentation.request.applyRequestState
import com.dalberia.devcalls.presentation.request.attachDiagnostics
import com.dalberia.devcalls.presentation.request.saveCurrentRequest
import com.dalberia.devcalls.presentation.request.selectEnvironmentByName

import java.awt.Desktop
import java.awt.KeyEventDispatcher
import java.awt.KeyboardFocusManager
import java.awt.Taskbar
import java.awt.Toolkit
import java.awt.desktop.AboutEvent
import java.awt.event.KeyEvent
import java.util.Locale
import java.util.Properties

import javax.imageio.ImageIO
import javax.swing.SwingUtilities

import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

fun main() {
    // These are set first, before any toolkit or window use, so the process name, screen menu bar
    // and dark appearance are in place when AWT starts.
    System.setProperty("apple.awt.application.name", "Dev Calls")
    System.setProperty("apple.laf.useScreenMenuBar", "true")
    System.setProperty("apple.awt.application.appearance", "NSAppearanceNameDarkAqua")

    // Hot-reload runs use the development backend and update feed.
    val devCallsHotReloadActive = System.getProperty("compose.reload.isActive") == "true"
    // An explicitly passed update URL always wins; hot reload only fills it in when none was
    // given.
    if (devCallsHotReloadActive && System.getProperty("devcalls.updateUrl") == null) {
        System.setProperty("devcalls.updateUrl", "https://api.staging.example/app-update")
    }

    setTaskbarIcon()

    registerAboutHandler()
    DesktopWindowManager.registerOpenUriHandler()

    // If the resource is missing, the safe call skips loading, props stays empty and every
    // getProperty below falls back to its default.
    val appVersionProperties =
        Properties().also { props ->
            Thread.currentThread()
                .contextClassLoader
                .getResourceAsStream("app-version.properties")
                ?.use(props::load)
        }
    // Precedence is the devcalls.serverBaseUrl property, then the development backend under hot
    // reload, otherwise the bundled serverBaseUrl, and finally the localhost default.
    val serverBaseUrl =
        System.getProperty(
            "devcalls.serverBaseUrl",
            if (devCallsHotReloadActive) {
                "https://api.staging.example"
            } else {
                appVersionProperties.getProperty("serverBaseUrl", "http://localhost:8080")
            },
        )
    val appEnvironment =
        System.getProperty(
            "devcalls.environment",
            appVersionProperties.getProperty("environment", "local"),
        )
    // The value is trimmed and lowercased with Locale.ROOT, so " PROD " counts as production;
    // anything else, including the "local" default, is non-production.
    val isNonProduction = appEnvironment.trim().lowercase(Locale.ROOT) !in setOf("production", "prod")

    // Namespace the local stores by backend environment.
    AuthSessionStore.setNamespace(appEnvironment)
    CachedRequestStore.setNamespace(appEnvironment)
    LaunchTracker.setNamespace(appEnvironment)

    // startKoin returns the Koin application, and .koin exposes the container so the view model
    // can be resolved directly here.
    val koin = startKoin { modules(RequestConfig.createModule(serverBaseUrl, isNonProduction)) }.koin
    val requestEditorViewModel = koin.get<RequestEditorViewModel>()
    requestEditorViewModel.selectEnvironmentByName(appEnvironment)

    // Uncaught exceptions are stored and sent as crash reports; the previous handler still sees them.
    val diagnosticsReporter =
        DiagnosticsReporter(serverBaseUrl, appVersionProperties.getProperty("displayVersion", "unknown"), appEnvironment)
    requestEditorViewModel.attachDiagnostics(diagnosticsReporter)
    val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    // runCatching keeps a failure inside reporting from breaking the chain, so the previous
    // handler still runs; if there was none, nothing else runs.
    Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
        runCatching { diagnosticsReporter.reportUncaught(thread, throwable) }
        previousHandler?.uncaughtException(thread, throwable)
    }
    diagnosticsReporter.sendPendingReports()

    val storedSession = AuthSessionStore.getSession()
    // Being signed in means only that a session is stored locally; it is not checked against the
    // server here.
    val returnSignedIn = storedSession != null

    val launchRecorded = LaunchTracker.recordLaunch(returnSignedIn)

    // Uses the same normalization as isNonProduction, so first-open analytics runs exactly when
    // isNonProduction is false.
    if (appEnvironment.trim().lowercase(Locale.ROOT) in setOf("production", "prod")) {
        FirstOpenAnalytics.reportFirstOpen(serverBaseUrl, appVersionProperties.getProperty("displayVersion", "unknown"))
    }

    // Seed the editor from the locally cached request, then sync with the server when signed in.
    applyRequestState(requestEditorViewModel, HistoryBatch(CachedRequestStore), !returnSignedIn)
    if (storedSession != null) {
        applyAuthSession(requestEditorViewModel, storedSession)
    }
    application {
        val windowState = rememberWindowState(size = DpSize(1200.dp, 800.dp))

        Window(
            onCloseRequest = ::exitApplication,
            state = windowState,
            title = "Dev Calls",
            icon = classpathPainterResource("app-icon.png"),
            undecorated = true,
            transparent = true,
            resizable = true,
            focusable = true,
            alwaysOnTop = false,
        ) {
            MenuBar {
                Menu("Aiuto") {
                    // invokeLater defers the call to the AWT event thread; when no callback is
                    // registered, clicking does nothing.
                    Item("Report a bug", onClick = { SwingUtilities.invokeLater { SecondaryCallbackHolder.callback?.invoke() } })
                }
            }
            // Keyed on window, so a new window instance disposes the old dispatcher and
            // main-window registration before setting them up again.
            DisposableEffect(window) {
                enableFullScreen(window)
                DesktopWindowManager.setMainWindow(window)
                // Cmd+S / Ctrl+S saves the request and Cmd+F / Ctrl+F focuses the response search
                // while this window is active.
                val shortcutModifier =
                    Toolkit
                        .getDefaultToolkit()
                        .menuShortcutKeyMaskEx
                // The modifier test requires the shortcut key but tolerates extra modifiers, so
                // Cmd+Shift+S or Ctrl+Shift+S also match.
                val saveShortcutDispatcher =
                    KeyEventDispatcher { e ->
                        if (e.id == KeyEvent.KEY_PRESSED &&
                            e.keyCode == KeyEvent.VK_S &&
                            (e.modifiersEx and shortcutModifier) == shortcutModifier &&
                            window.isActive
                        ) {
                            saveCurrentRequest(requestEditorViewModel)
                            // Returning true consumes the key event so the focused component never
                            // sees it, while false lets normal dispatch continue.
                            true
                        } else if (e.id == KeyEvent.KEY_PRESSED &&
                            e.keyCode == KeyEvent.VK_F &&
                            (e.modifiersEx and shortcutModifier) == shortcutModifier &&
                            window.isActive
                        ) {
                            PendingActionHolder.runCallback()
                            true
                        } else {
                            false
                        }
                    }
                // The dispatcher is process-wide, hence the window.isActive checks and the removal
                // in onDispose; without removal a disposed window would keep handling shortcuts.
                KeyboardFocusManager
                    .getCurrentKeyboardFocusManager()
                    .addKeyEventDispatcher(saveShortcutDispatcher)
                onDispose {
                    KeyboardFocusManager
                        .getCurrentKeyboardFocusManager()
                        .removeKeyEventDispatcher(saveShortcutDispatcher)
                    DesktopWindowManager.clearMainWindow(window)
                }
            }
            // Passes the current width and whether placement is not Floating, meaning maximized or
            // fullscreen; reading windowState here recomposes when either changes.
            DevCallsApp(
                requestEditorViewModel,
                windowState.size.width,
                windowState.placement != WindowPlacement.Floating,
                launchRecorded,
                ::exitApplication,
            )
        }
    }

    // application blocks until the app exits, so Koin is torn down only after every window has
    // closed.
    stopKoin()
}

/**
 * Returns quietly when the desktop API or the APP_ABOUT action is unsupported; any Throwable, such
 * as one from a headless environment, is swallowed.
 */
private fun registerAboutHandler() {
    try {
        if (!Desktop.isDesktopSupported() ||
            !Desktop.getDesktop().isSupported(Desktop.Action.APP_ABOUT)
        ) {
            return
        }
        Desktop.getDesktop().setAboutHandler(::onAboutEvent)
    } catch (_: Throwable) {
        // Failures are ignored.
    }
}

/**
 * Skips when the taskbar or its icon feature is unsupported. A missing icon resource throws
 * through error(), which the catch absorbs, leaving the platform's default icon.
 */
private fun setTaskbarIcon() {
    try {
        if (!Taskbar.isTaskbarSupported()) {
            return
        }
        val taskbar = Taskbar.getTaskbar()
        if (!taskbar.isSupported(Taskbar.Feature.ICON_IMAGE)) {
            return
        }

        val iconStream =
            UpdateChecker::class.java.getResourceAsStream("/app-icon.png")
                ?: error("Missing application icon")
        val icon = iconStream.use(ImageIO::read)
        taskbar.setIconImage(icon)
    } catch (_: Throwable) {
        // Failures are ignored; the taskbar icon is optional.
    }
}

private fun onAboutEvent(event: AboutEvent) {
    // The event is handed to the event dispatch thread before the About callback runs.
    SwingUtilities.invokeLater { showAboutDialog() }
}

private fun showAboutDialog() {
    // With no callback registered this is a no-op, so the About menu item does nothing.
    PrimaryCallbackHolder.callback?.invoke()
}
