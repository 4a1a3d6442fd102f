/*
 * Builds the desktop application's root screen from the view model's state plus local UI flags for
 * theme, language, dialogs, report sending and window opacity. It wraps everything in a Material
 * theme and composition locals, then lays out a title bar, one of two workspace layouts and a
 * status bar. Title bar actions either call view model extension functions or flip local flags,
 * and those flags decide which dialogs are composed after the main column. Theme, language and
 * opacity changes are written through to preferences so they persist. Side effects start or stop
 * cloud sync when the signed-in user changes, run one update check on entry, and register menu
 * callbacks that are cleared on dispose.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import com.dalberia.devcalls.desktop.components.dialogs.BugReportDialog
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.LocalWindowAppearance
import com.dalberia.devcalls.desktop.components.surfaces.AppBackground
import com.dalberia.devcalls.desktop.components.theme.WindowAppearance
import com.dalberia.devcalls.desktop.components.theme.AppTypography
import com.dalberia.devcalls.desktop.components.theme.DarkPalette
import com.dalberia.devcalls.desktop.components.theme.LightPalette
import com.dalberia.devcalls.desktop.components.window.AppTitleBar
import com.dalberia.devcalls.desktop.data.AppPreferences
import com.dalberia.devcalls.desktop.data.preferences.loadWindowOpacity
import com.dalberia.devcalls.desktop.data.preferences.saveWindowOpacity
import com.dalberia.devcalls.desktop.data.sync.startCloudSync
import com.dalberia.devcalls.desktop.data.sync.stopCloudSync
import com.dalberia.devcalls.desktop.features.transfer.OpenApiDocumentDialog
import com.dalberia.devcalls.desktop.features.openapi.ImportErrorDialog
import com.dalberia.devcalls.desktop.features.specfiles.pickSpecFile
import com.dalberia.devcalls.desktop.features.update.UpdateChecker
import com.dalberia.devcalls.desktop.features.update.UpdateState
import com.dalberia.devcalls.desktop.features.workspace.CompactWorkspace
import com.dalberia.devcalls.desktop.features.workspace.DesktopWorkspace
import com.dalberia.devcalls.desktop.features.workspace.WorkspaceStatusBar
import com.dalberia.devcalls.desktop.i18n.Language
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.desktop.i18n.stringsFor
import com.dalberia.devcalls.presentation.request.RequestEditorActions
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestSection
import com.dalberia.devcalls.presentation.request.clearGeneratedSwagger
import com.dalberia.devcalls.presentation.request.clearImportError
import com.dalberia.devcalls.presentation.request.createRequestInSelectedCollection
import com.dalberia.devcalls.presentation.request.importCollection
import com.dalberia.devcalls.presentation.request.previewEnvironment
import com.dalberia.devcalls.presentation.request.selectSection
import com.dalberia.devcalls.presentation.request.sendBugReport
import com.dalberia.devcalls.presentation.request.showImportError
import com.dalberia.devcalls.presentation.request.userId
import javax.swing.SwingUtilities
import kotlinx.coroutines.launch

/**
 * Being an extension on FrameWindowScope gives access to `window`, which is reset to full opacity
 * below and handed to BugReportDialog; windowWidth and isWindowExpanded pick the layout, and
 * showLoginPrompt seeds the sign-in prompt.
 */
@Composable
fun FrameWindowScope.DevCallsApp(
    viewModel: RequestEditorViewModel,
    windowWidth: Dp,
    isWindowExpanded: Boolean,
    showLoginPrompt: Boolean,
    onClose: () -> Unit
) {
    // Every emission of the view model's state recomposes this whole tree, so the layout, the
    // dialogs and the title bar always read the same snapshot.
    val state by viewModel.state.collectAsState()
    var isDarkTheme by remember { mutableStateOf(AppPreferences.darkTheme) }
    // The stored language code is matched against the enum entries; when no entry has that code,
    // for example a missing or unknown preference, Italian is used.
    var language by remember { mutableStateOf(Language.entries.firstOrNull { it.code == AppPreferences.language } ?: Language.Italian) }
    var updateState by remember { mutableStateOf(UpdateState()) }
    var showAbout by remember { mutableStateOf(false) }
    var showBugReport by remember { mutableStateOf(false) }
    var isSendingReport by remember { mutableStateOf(false) }
    var reportError by remember { mutableStateOf<String?>(null) }
    // Keyed on showLoginPrompt, so when the caller changes that argument the remembered flag is
    // recreated with the new value and a local dismissal is discarded.
    var showLoginDialog by remember(showLoginPrompt) { mutableStateOf(showLoginPrompt) }
    // Read from storage only on first composition; later changes arrive through the setter
    // supplied in LocalWindowAppearance.
    var windowOpacity by remember { mutableFloatStateOf(loadWindowOpacity()) }
    val importScope = rememberCoroutineScope()
    // Recomputed on every recomposition, so toggling the theme or moving the opacity setting
    // immediately yields a new palette for every child.
    val palette = applyWindowOpacity(
        if (isDarkTheme) DarkPalette else LightPalette,
        windowOpacity
    )

    // Marks the check as running and stores whatever state the checker reports back.
    fun checkForUpdates() {
        // copy keeps the previous fields while flagging the check; the callback then replaces the
        // whole object, so whether isChecking clears depends on the state the checker reports.
        updateState = updateState.copy(isChecking = true)
        UpdateChecker.checkForContinuousUpdates { updateState = it }
    }

    // Keyed on the user id, so a change of user reruns it; a change in isSignedIn that leaves the
    // id unchanged does not restart or stop sync.
    LaunchedEffect(state.userProfile.userId) {
        if (state.userProfile.isSignedIn) {
            startCloudSync(state.userProfile)
        } else {
            stopCloudSync()
        }
    }

    // The Unit key runs this only once, when the screen enters composition; later checks come from
    // the title bar or the workspace.
    LaunchedEffect(Unit) {
        checkForUpdates()
    }

    DisposableEffect(Unit) {
        // Menu actions are registered once per composition of this screen; onDispose clears them.
        PrimaryCallbackHolder.callback = { showAbout = true }
        // Matches the title bar's bug report action: the previous error is cleared before the
        // dialog opens so a stale failure message is not shown.
        SecondaryCallbackHolder.callback = {
            reportError = null
            showBugReport = true
        }
        // The installer refuses to replace the app while a request has unsaved edits.
        UpdateChecker.isUpdateAllowed = { viewModel.state.value.dirtyRequestIds.isEmpty() }
        // Nulling the holders when the screen leaves composition stops menu actions and the
        // installer from reaching this composition's state.
        onDispose {
            PrimaryCallbackHolder.callback = null
            SecondaryCallbackHolder.callback = null
            UpdateChecker.isUpdateAllowed = null
        }
    }

    // The window itself is kept fully opaque whenever its instance changes; the translucency
    // setting is applied through palette alpha instead.
    LaunchedEffect(window) {
        window.opacity = 1f
    }

    MaterialTheme(
        colorScheme = palette.toColorScheme(),
        typography = AppTypography
    ) {
        // The opacity setter clamps before storing and persisting, so 0.3 becomes 0.5 and 1.2
        // becomes 1, keeping the saved value in the same range applyWindowOpacity accepts.
        CompositionLocalProvider(
            LocalStrings provides stringsFor(language),
            LocalWindowAppearance provides WindowAppearance(windowOpacity) { value ->
                val coerced = value.coerceIn(0.5f, 1f)
                windowOpacity = coerced
                saveWindowOpacity(coerced)
            }
        ) {
            AppWindowSurface(palette = palette) {
                // Evaluated on each recomposition, so resizing or expanding the window switches
                // between the compact and desktop workspaces live.
                val compact = isCompactWidth(windowWidth, isWindowExpanded)

                // Returning false from the key handler consumes nothing, so key events keep
                // propagating to other handlers.
                Column(
                    modifier = Modifier.fillMaxSize().onKeyEvent { false },
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Arguments are positional, so their order must match AppTitleBar's parameter
                    // list; the environment label falls back to an em dash when no environment has
                    // the selected id.
                    AppTitleBar(
                        palette,
                        compact,
                        isDarkTheme,
                        language,
                        state.environments.map { it.id to it.name },
                        state.selectedEnvironmentId,
                        state.environments.firstOrNull { it.id == state.selectedEnvironmentId }?.name ?: "\u2014",
                        { isDarkTheme = !isDarkTheme; AppPreferences.darkTheme = isDarkTheme },
                        { language = it; AppPreferences.language = it.code },
                        { previewEnvironment(viewModel, it) },
                        viewModel::createRequestInSelectedCollection,
                        {
                            // The import gate: a refused import raises the sign-in prompt instead.
                            // The modal chooser opens from its own event, outside the coroutine.
                            importScope.launch {
                                // A refused import sets the sign-in flag and returns before the
                                // chooser is scheduled; the prompt only appears while the user is
                                // not signed in.
                                if (!RequestEditorActions.checkImportAllowed(viewModel)) { showLoginDialog = true; return@launch }
                                SwingUtilities.invokeLater {
                                    // The strings for the current language are captured for the
                                    // chooser, problems are routed to showImportError, and a null
                                    // result means there is nothing to import.
                                    val specText = pickSpecFile(stringsFor(language), viewModel::showImportError)
                                    if (specText != null) {
                                        viewModel.importCollection(specText)
                                    }
                                }
                            }
                        },
                        { viewModel.selectSection(RequestSection.Profile) },
                        { viewModel.selectSection(RequestSection.Team) },
                        ::checkForUpdates,
                        {
                            reportError = null
                            showBugReport = true
                        },
                        onClose
                    )

                    // Both layouts receive the same arguments; weight(1f) gives the workspace all
                    // height left between the title bar and the status bar.
                    if (compact) {
                        CompactWorkspace(
                            state,
                            viewModel,
                            palette,
                            updateState,
                            ::checkForUpdates,
                            Modifier.weight(1f)
                        )
                    } else {
                        DesktopWorkspace(
                            state,
                            viewModel,
                            palette,
                            updateState,
                            ::checkForUpdates,
                            Modifier.weight(1f)
                        )
                    }

                    WorkspaceStatusBar(state, palette)
                }
            }

            // The dialog exists only while generatedSwagger is non-null, and dismissing it clears
            // that field; the title falls back to "collection" when no collection matches the
            // selected id.
            state.generatedSwagger?.let { document ->
                OpenApiDocumentDialog(
                    state.collections.firstOrNull { it.id == state.selectedCollectionId }?.name
                        ?: "collection",
                    document,
                    palette,
                    viewModel::clearGeneratedSwagger
                )
            }

            // Same pattern as above: the dialog shows while importError is set and its dismiss
            // action clears it through the view model.
            state.importError?.let { error ->
                ImportErrorDialog(error, palette, viewModel::clearImportError)
            }

            if (showAbout) {
                AboutDialog(
                    palette = palette,
                    onDismiss = { showAbout = false }
                )
            }

            if (showBugReport) {
                // The dismiss handler ignores requests while a report is being sent, so the dialog
                // cannot close before the result arrives.
                BugReportDialog(
                    palette,
                    window,
                    isSendingReport,
                    reportError,
                    { if (!isSendingReport) showBugReport = false },
                    { title, description, attachment ->
                        isSendingReport = true
                        reportError = null
                        // OS name and version come from JVM system properties, each defaulting to
                        // "unknown" when absent.
                        viewModel.sendBugReport(
                            title,
                            description,
                            attachment?.fileName,
                            attachment?.content,
                            System.getProperty("os.name", "unknown"),
                            System.getProperty("os.version", "unknown"),
                            UpdateChecker.versionSummary
                        ) { sent ->
                            // Apply the result on the Swing event thread
                            SwingUtilities.invokeLater {
                                // The sending flag is always cleared; success closes the dialog,
                                // while failure keeps it open with a message resolved in the
                                // language current at that moment.
                                isSendingReport = false
                                if (sent) {
                                    showBugReport = false
                                } else {
                                    reportError = stringsFor(language).accountStrings.bugReportSendFailed
                                }
                            }
                        }
                    }
                )
            }

            // Both conditions are checked, so signing in hides the prompt even if the flag is
            // still true; the flag itself is cleared only by the dialog's buttons or dismissal.
            if (showLoginDialog && !state.userProfile.isSignedIn) {
                AlertDialog(
                    onDismissRequest = { showLoginDialog = false },
                    confirmButton = {
                        Button(
                            onClick = {
                                showLoginDialog = false
                                viewModel.selectSection(RequestSection.Profile)
                            }
                        ) {
                            Text(LocalStrings.current.accessAccount)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showLoginDialog = false }) {
                            Text(LocalStrings.current.notNow)
                        }
                    },
                    title = { Text(LocalStrings.current.accountStrings.loginPromptTitle) },
                    text = {
                        Text(
                            LocalStrings.current.accountStrings.loginPromptMessage,
                            color = palette.textSecondary
                        )
                    },
                    containerColor = palette.dialogBackground
                )
            }
        }
    }
}

/**
 * Compact only when the window is not expanded and narrower than 920dp: 800dp unexpanded gives
 * true, 800dp expanded gives false, and exactly 920dp gives false.
 */
fun isCompactWidth(windowWidth: Dp, isWindowExpanded: Boolean): Boolean {
    return !isWindowExpanded && windowWidth < 920.dp
}

@Composable
private fun AboutDialog(
    palette: AppPalette,
    onDismiss: () -> Unit
) {
    // The confirm button and an outside dismissal both call onDismiss; version and build number
    // are read from UpdateChecker each time the dialog composes.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = onDismiss) {
                Text(LocalStrings.current.close)
            }
        },
        icon = { Icon(Icons.Outlined.Info, contentDescription = null) },
        title = {
            Text("Dev Calls", color = palette.textPrimary, fontWeight = FontWeight.SemiBold)
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("${LocalStrings.current.currentVersion} ${UpdateChecker.currentVersion}", color = palette.textSecondary)
                Text("Build ${UpdateChecker.buildNumber}", color = palette.textMuted)
                Text(
                    "Acme Software",
                    modifier = Modifier.padding(top = 10.dp),
                    color = palette.textPrimary
                )
            }
        },
        containerColor = palette.dialogBackground
    )
}

@Composable
private fun AppWindowSurface(
    palette: AppPalette,
    content: @Composable BoxScope.() -> Unit
) {
    // The same shape is used for the clip, the surface outline and the border so the rounded edges
    // line up; the transparent surface leaves painting to AppBackground.
    val windowShape = RoundedCornerShape(24.dp)
    Surface(
        modifier = Modifier.fillMaxSize().clip(windowShape),
        shape = windowShape,
        color = Color.Transparent
    ) {
        Box(modifier = Modifier.fillMaxSize().border(1.dp, palette.border, windowShape)) {
            // The background is drawn first and the content Box is stacked above it, so the screen
            // always renders on top of the background.
            AppBackground(palette, Modifier.fillMaxSize()) {}
            Box(modifier = Modifier.fillMaxSize(), content = content)
        }
    }
}

// Only the background colors follow the opacity setting, which never drops below half.
private fun applyWindowOpacity(palette: AppPalette, opacity: Float): AppPalette {
    // Clamping here as well keeps the palette within range even when the stored opacity was saved
    // outside it; for example a colour with alpha 0.8 at opacity 0.6 ends up with alpha 0.48.
    val alpha = opacity.coerceIn(0.5f, 1f)
    return palette.copy(
        background = scaleColor(palette.background, alpha),
        sidebar = scaleColor(palette.sidebar, alpha),
        surface = scaleColor(palette.surface, alpha),
        responseSurface = scaleColor(palette.responseSurface, alpha),
        tabBar = scaleColor(palette.tabBar, alpha),
        control = scaleColor(palette.control, alpha),
        glassStrong = scaleColor(palette.glassStrong, alpha),
        glass = scaleColor(palette.glass, alpha)
    )
}

/**
 * The existing alpha is multiplied rather than replaced, so palette entries that are already
 * translucent keep their relative transparency and the RGB channels are unchanged.
 */
private fun scaleColor(color: Color, scale: Float): Color {
    return color.copy(alpha = color.alpha * scale)
}
