/*
 * Builds the profile and settings page from a RequestEditorState snapshot and the shared view
 * model. The page has an account card, session details, update information and the window opacity
 * slider. The user profile decides most of what is shown: signed in, the session rows list login
 * methods and offer sign-out; signed out, an authentication form section is added at the end.
 * Three sources besides the parameters are used: a page-local AuthFormState for the form,
 * LocalWindowAppearance for opacity, and UpdateChecker for version numbers. Update status and the
 * check action are passed through to AppUpdatePanel, whose own header is hidden.
 */
package com.dalberia.devcalls.desktop.pages.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.auth.AuthFormState
import com.dalberia.devcalls.desktop.auth.AuthenticationForm
import com.dalberia.devcalls.desktop.components.settings.SettingsCard
import com.dalberia.devcalls.desktop.components.settings.SettingsRow
import com.dalberia.devcalls.desktop.components.settings.SettingsSection
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.LocalWindowAppearance
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.features.update.AppUpdatePanel
import com.dalberia.devcalls.desktop.features.update.AppUpdateState
import com.dalberia.devcalls.desktop.features.update.UpdateChecker
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.signOut

/**
 * Apart from the remembered form state, everything is derived again from the parameters on each
 * recomposition. onCheckForUpdates is forwarded without change.
 */
@Composable
fun ProfilePage(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
    updateState: AppUpdateState,
    onCheckForUpdates: () -> Unit,
) {
    // Every signed-in decision on this page reads user.isSignedIn from this one snapshot, so the
    // sections agree within a recomposition.
    val user = state.userProfile
    val strings = LocalStrings.current
    // The form state is remembered without keys and is not saveable. It survives recomposition but
    // is rebuilt empty when this page leaves the composition.
    val formState = remember { AuthFormState() }
    // The slider below shows windowAppearance.opacity and reports changes through onOpacityChange.
    // The thumb moves only when whoever provides this local updates the value.
    val windowAppearance = LocalWindowAppearance.current
    // Padding comes after verticalScroll, so the bottom gap is inside the scrolled content. It
    // appears only at the end of the list, not as a fixed margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The card status has a fixed priority: a signed-in session wins, then an enabled form,
        // then the plain signed-out text.
        SettingsCard(
            icon = Icons.Filled.AccountCircle,
            title = strings.userPage,
            value = if (user.isSignedIn) {
                // With no providers, joinToString yields an empty string, which ifBlank turns into
                // a dash so the label is never left empty.
                strings.signInWith(user.loginProviders.joinToString(", ") { provider -> provider.providerLabel() }.ifBlank { "—" })
            } else if (formState.isLogin) {
                // A signed-out user whose form is in login mode sees notConfigured. In any other
                // form mode the card falls through to notSignedIn.
                strings.notConfigured
            } else {
                strings.notSignedIn
            },
            palette = palette,
        )
        // This section is always shown. The email appears as it is, even when empty, and only the
        // name has a fallback for blank values.
        SettingsSection(
            title = strings.session,
            icon = Icons.Filled.Person,
            palette = palette,
            content = {
                SettingsRow(
                    title = strings.email,
                    value = user.email,
                    palette = palette,
                )
                SettingsRow(
                    title = strings.name,
                    value = user.displayName.ifBlank { strings.nameNotSet },
                    palette = palette,
                )
                SettingsRow(
                    title = strings.session,
                    value = if (user.isSignedIn) {
                        // The session row applies the same isSignedIn test as the account card.
                        strings.authenticated
                    } else {
                        strings.notSignedIn
                    },
                    palette = palette,
                )
                if (user.isSignedIn) {
                    // This builds the same provider list as the account card, including the dash
                    // fallback. Keep the two in step if the formatting changes.
                    SettingsRow(
                        title = strings.accountStrings.loginMethods,
                        value = user.loginProviders.joinToString(", ") { provider -> provider.providerLabel() }.ifBlank { "—" },
                        palette = palette,
                    )
                    // signOut forwards to logout with the view model. The method reference needs
                    // no lambda.
                    OutlinedButton(
                        onClick = viewModel::signOut,
                        modifier = Modifier.handCursor(),
                    ) {
                        Text(strings.logout)
                    }
                }
            },
        )
        // Version and build number come straight from UpdateChecker. The panel receives false in
        // the showHeader position, because this section already supplies the title and icon.
        SettingsSection(
            title = strings.softwareUpdate,
            icon = Icons.Filled.Info,
            palette = palette,
            content = {
                SettingsRow(
                    title = strings.currentVersion,
                    value = UpdateChecker.currentVersion,
                    palette = palette,
                )
                SettingsRow(
                    title = "Build",
                    value = UpdateChecker.buildNumber.toString(),
                    palette = palette,
                )
                AppUpdatePanel(
                    state = updateState,
                    palette = palette,
                    onCheck = onCheckForUpdates,
                    false,
                )
            },
        )
        // The slider label, the slider and the percent text share one row. The first and last take
        // their natural width, and the weighted slider fills the rest.
        SettingsSection(
            title = strings.accountStrings.appearance,
            icon = Icons.Filled.Tune,
            palette = palette,
            content = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label uses the secondary text color, while the percent text and the hint
                    // below use the muted and dimmed colors.
                    Text(
                        strings.accountStrings.appOpacity,
                        color = palette.textSecondary,
                    )
                    // With a 0.5 to 1.0 range, steps = 9 adds nine stops between the ends, so the
                    // thumb snaps to 11 positions 0.05 apart: 0.50, 0.55, … 1.00. Changing the
                    // range without changing steps changes the increment.
                    Slider(
                        value = windowAppearance.opacity,
                        onValueChange = windowAppearance.onOpacityChange,
                        valueRange = 0.5f..1.0f,
                        modifier = Modifier
                            .weight(1f)
                            .handCursor(),
                        steps = 9,
                    )
                    // toInt() truncates toward zero rather than rounding, so 0.75 shows "75%". A
                    // float a hair below a step would show one percent less.
                    Text(
                        "${(windowAppearance.opacity * 100).toInt()}%",
                        color = palette.textMuted,
                    )
                }
                Text(
                    strings.accountStrings.minimumOpacity,
                    color = palette.textDimmed,
                    style = MaterialTheme.typography.bodySmall,
                )
            },
        )
        // The access form appears only while signed out, and the logout button only while signed
        // in. At any moment the page shows exactly one of the two.
        if (!user.isSignedIn) {
            // The section stays until user.isSignedIn becomes true. After that the session section
            // shows the logout button instead.
            SettingsSection(
                title = when {
                    // Loading is checked before enabled, so a form that is both shows the loading
                    // title. The icon below follows the same loading flag.
                    formState.isForgotPasswordStep -> strings.forgotPassword
                    // The forgot-password step outranks login mode in the title. Otherwise a
                    // non-login form is titled createAccount, and the hourglass icon appears only
                    // on the forgot-password step.
                    formState.isLogin -> strings.accessAccount
                    else -> strings.createAccount
                },
                icon = if (formState.isForgotPasswordStep) Icons.Filled.HourglassTop else Icons.AutoMirrored.Filled.Login,
                palette = palette,
                content = {
                    AuthenticationForm(
                        profile = user,
                        form = formState,
                        viewModel = viewModel,
                        palette = palette,
                    )
                },
            )
        }
    }
}

// Display label for a sign-in provider id; unknown ids are shown as they are.
private fun String.providerLabel(): String = when (this) {
    "Apple" -> "Apple"
    "EmailPassword" -> "Email e password"
    "Google" -> "Google"
    "Microsoft" -> "Microsoft"
    else -> this
}
