/*
 * Renders the profile screen as one vertically scrolling column of cards built from the request UI
 * state: a header with the sign-in status, account details, version and update checking, a UI
 * scale slider, and a sign-in form that appears only while signed out. Data flows down from
 * state.auth, the strings and the slider composition locals into the cards. Actions go back up
 * through viewModel, onCheckForUpdates and the slider state's onValueChange. One remembered
 * AuthFormState is read by the header text and the form card title, and is also handed to
 * AuthenticationForm.
 */
package com.dalberia.devcalls.desktop.auth

import androidx.compose.c.a.a
import androidx.compose.c.a.b.T
import androidx.compose.c.a.b.ab
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.i
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.cards.InfoRow
import com.dalberia.devcalls.desktop.components.cards.ProfileHeader
import com.dalberia.devcalls.desktop.components.cards.SectionCard
import com.dalberia.devcalls.desktop.components.theme.LocalSliderState
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.handCursor
import com.dalberia.devcalls.desktop.features.update.UpdateCheckSection
import com.dalberia.devcalls.desktop.features.update.UpdateChecker
import com.dalberia.devcalls.desktop.features.update.UpdateState
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestUiState

@Composable
fun ProfilePage(
    state: RequestUiState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    updateState: UpdateState,
    onCheckForUpdates: () -> Unit
) {
    val authSession = state.auth
    val strings = LocalStrings.current
    // remember keeps this instance across recompositions, so the form mode persists while the page
    // stays composed; it starts fresh when the page leaves composition.
    val formState = remember { AuthFormState() }
    val sliderState = LocalSliderState.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Signed-in status wins over the form flags. Otherwise only isRegistering is consulted
        // here, so the password-reset mode still shows the sign-in prompt in the header.
        val authStatus =
            when {
                authSession.isSignedIn -> {
                    // For example, providers ["EmailPassword", "Google"] give the localized
                    // email/password label followed by ", Google". An empty list joins to "" and
                    // becomes "—".
                    strings.signedInWith(
                        authSession.providers.joinToString(", ") { provider -> toProviderLabel(provider, strings) }
                            .ifBlank { "—" }
                    )
                }
                formState.isRegistering -> strings.signUpPrompt
                else -> strings.signInPrompt
            }
        ProfileHeader(
            androidx.compose.c.a.b.a.a(a.c.a),
            strings.profileTitle,
            authStatus,
            palette
        )
        SectionCard(
            strings.accountTitle,
            androidx.compose.c.a.b.e.a(a.c.a),
            palette
        ) {
            InfoRow(strings.emailLabel, authSession.email, palette)
            InfoRow(
                strings.nameLabel,
                authSession.displayName.ifBlank { strings.nameNotSet },
                palette
            )
            InfoRow(
                strings.accountTitle,
                if (authSession.isSignedIn) strings.signedIn else strings.signedOut,
                palette
            )
            // The provider row is built the same way as the header status and appears only for
            // signed-in sessions.
            if (authSession.isSignedIn) {
                val providersText = authSession.providers
                    .joinToString(", ") { provider -> toProviderLabel(provider, strings) }
                    .ifBlank { "—" }
                InfoRow(
                    strings.profileStrings.providersLabel,
                    providersText,
                    palette
                )
                i.b(viewModel::signOut, Modifier.handCursor()) {
                    Text(strings.signOut)
                }
            }
        }
        SectionCard(
            strings.aboutTitle,
            ab.a(a.c.a),
            palette
        ) {
            // Version and build number come from UpdateChecker rather than from the request state.
            InfoRow(strings.versionLabel, UpdateChecker.currentVersion, palette)
            InfoRow("Build", UpdateChecker.buildNumber.toString(), palette)
            UpdateCheckSection(updateState, palette, onCheckForUpdates, false)
        }

        SectionCard(
            strings.profileStrings.displaySectionTitle,
            T.a(a.c.a),
            palette
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = strings.profileStrings.uiScaleLabel,
                    color = palette.textPrimary
                )

                // The slider value and its change handler both come from LocalSliderState, so the
                // scale lives outside this page and survives leaving it.
                Slider(
                    value = sliderState.value,
                    onValueChange = sliderState.onValueChange,
                    modifier = Modifier.weight(1f).handCursor(),
                    valueRange = 0.5f..1.0f,
                    steps = 9
                )

                Text(
                    text = "${(sliderState.value * 100).toInt()}%",
                    color = palette.accent
                )
            }

            Text(
                text = strings.profileStrings.uiScaleHint,
                color = palette.textSecondary,
                style = MaterialTheme.typography.l()
            )
        }

        // The form card disappears as soon as the session reports signed in, and the sign-out
        // action above becomes available.
        if (!authSession.isSignedIn) {
            SectionCard(
                if (formState.isResettingPassword) strings.resetPasswordTitle
                else if (formState.isRegistering) strings.signUpTitle
                else strings.signInTitle,
                if (formState.isResettingPassword) androidx.compose.c.a.b.R.a(a.c.a)
                else androidx.compose.c.a.a.a.b.a(a.a.b.a),
                palette
            ) {
                AuthenticationForm(authSession, formState, viewModel, palette)
            }
        }
    }
}

// Maps a sign-in provider id to the label shown to the user.
private fun toProviderLabel(value: String, strings: AppStrings): String {
    // Only the email/password id gets a localized label. The three named platforms map to
    // identical text, and any other id is shown exactly as stored.
    return when (value) {
        "EmailPassword" -> strings.profileStrings.emailPasswordProvider
        "Google" -> "Google"
        "Apple" -> "Apple"
        "Microsoft" -> "Microsoft"
        else -> value
    }
}
