/*
 * Renders the profile page's authentication form and steps it through three layouts chosen by
 * flags on a shared ProfileFormState. With loading false, enabled picks the sign-in layout or the
 * register layout, which adds the email field. With loading true the reset layout is shown, and
 * its second step (submitted) adds code and phone fields. Field callbacks write straight into the
 * form state, and buttons either flip these flags or pass the collected values with the view model
 * to SocialLoginActions. Error and support text come from the AuthSession.
 */
package com.dalberia.devcalls.desktop.pages.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.dalberia.devcalls.desktop.components.theme.AuthFieldColors
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.applyBlur
import com.dalberia.devcalls.desktop.i18n.ApiErrorMessages
import com.dalberia.devcalls.desktop.i18n.AppStrings
import com.dalberia.devcalls.desktop.i18n.LocalAppStrings
import com.dalberia.devcalls.presentation.request.AuthSession
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.SocialLoginActions

@Composable
fun AuthenticationForm(
    profile: AuthSession,
    form: ProfileFormState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette
) {
    val strings = LocalAppStrings.current
    // The email field appears only in the register layout, so neither sign-in nor reset renders
    // it.
    if (!form.enabled && !form.loading) {
        AuthField(form.username, { onEmailChanged(form, it) }, strings.emailLabel, palette)
    }
    AuthField(form.password, { onPasswordChanged(form, it) }, strings.passwordLabel, palette)
    // Outside reset mode the confirm field is bound to form.displayName. In reset mode the code
    // and phone fields replace it, but only after step one has set submitted.
    if (!form.loading) {
        AuthField(
            form.displayName,
            { onConfirmPasswordChanged(form, it) },
            strings.confirmLabel,
            palette,
            secret = true
        )
    } else {
        if (form.submitted) {
            AuthField(form.message, { onCodeChanged(form, it) }, strings.codeLabel, palette)
            AuthField(form.hint, { onPhoneChanged(form, it) }, strings.phoneLabel, palette, secret = true)
        }
    }
    // Error text passes through ApiErrorMessages with the current strings. Support text below is
    // shown unchanged.
    profile.errorText()?.let {
        Text(
            text = ApiErrorMessages.translate(strings, it),
            color = MaterialTheme.colorScheme.error
        )
    }
    profile.supportText()?.let {
        Text(
            text = it,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
    // Reset mode swaps the social buttons and the main submit/toggle buttons for the reset
    // actions.
    if (form.loading) {
        PasswordResetActions(profile, form, viewModel)
    } else {
        SocialLoginButtons(profile, viewModel, palette)
        // Disabled while the session reports isRegistering(), which prevents a second request
        // during one in flight; the label comes from AuthTitleText.
        Button(
            onClick = { submitRequest(form, viewModel) },
            modifier = Modifier.applyBlur(!profile.isRegistering()),
            enabled = !profile.isRegistering()
        ) {
            AuthTitleText(profile, strings, form)
        }
        TextButton(
            onClick = { toggleSecureMode(form) },
            modifier = Modifier.applyBlur(!profile.isRegistering()),
            enabled = !profile.isRegistering()
        ) {
            ActionButtonText(form, strings)
        }
        // The reset entry is offered only in the sign-in layout (enabled true).
        if (form.enabled) {
            TextButton(
                onClick = { enableResetMode(form) },
                modifier = Modifier.applyBlur()
            ) {
                ResetActionText(strings)
            }
        }
    }
}

/**
 * Shared single-line, full-width field; secret = true masks the text with
 * PasswordVisualTransformation.
 */
@Composable
private fun AuthField(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    palette: AppPalette,
    secret: Boolean = false
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { AuthFieldLabelText(label) },
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = AuthFieldColors.colors(palette)
    )
}

@Composable
private fun AuthFieldLabelText(text: String) {
    Text(text)
}

@Composable
private fun PasswordResetActions(
    profile: AuthSession,
    form: ProfileFormState,
    viewModel: RequestEditorViewModel
) {
    val strings = LocalAppStrings.current

    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Step one shows a single submit button. Once submitted is set, it is replaced by a
        // resubmit button and a button that sends the code and phone values.
        if (!form.submitted) {
            Button(
                onClick = { submitIfNotBlank(form, viewModel) },
                modifier = Modifier.applyBlur(!profile.isRegistering()),
                enabled = !profile.isRegistering()
            ) { SubmitButtonText(strings) }
        } else {
            OutlinedButton(
                onClick = { submitUsername(viewModel, form) },
                modifier = Modifier.applyBlur(!profile.isRegistering()),
                enabled = !profile.isRegistering()
            ) {
                ResetConfirmText(strings)
            }
            Button(
                onClick = { submitResetLink(viewModel, form) },
                modifier = Modifier.applyBlur(!profile.isRegistering()),
                enabled = !profile.isRegistering()
            ) {
                ResetLinkText(strings)
            }
        }
    }
    // Back is always shown and, through resetFormState, returns to the sign-in layout rather than
    // to register.
    TextButton(
        onClick = { resetFormState(form) },
        modifier = Modifier.applyBlur()
    ) {
        BackButtonText(strings)
    }
}

private fun onEmailChanged(form: ProfileFormState, value: String) {
    form.username = value
}

private fun onPasswordChanged(form: ProfileFormState, value: String) {
    form.password = value
}

private fun onConfirmPasswordChanged(form: ProfileFormState, value: String) {
    form.displayName = value
}

private fun onCodeChanged(form: ProfileFormState, value: String) {
    form.message = value
}

private fun onPhoneChanged(form: ProfileFormState, value: String) {
    form.hint = value
}

/**
 * Sign-in sends password and displayName; register sends the same two values plus username as a
 * third argument.
 */
private fun submitRequest(form: ProfileFormState, viewModel: RequestEditorViewModel) {
    if (form.enabled) {
        SocialLoginActions.signIn(viewModel, form.password, form.displayName)
    } else {
        SocialLoginActions.register(viewModel, form.password, form.displayName, form.username)
    }
}

private fun submitUsername(viewModel: RequestEditorViewModel, form: ProfileFormState) {
    SocialLoginActions.submitPassword(viewModel, form.password)
}

/**
 * The password is forwarded even when blank, but only a non-blank value advances the reset flow to
 * step two. For example, "  " stays on step one.
 */
private fun submitIfNotBlank(form: ProfileFormState, viewModel: RequestEditorViewModel) {
    if (form.password.isNotBlank()) {
        form.submitted = true
    }
    SocialLoginActions.submitPassword(viewModel, form.password)
}

private fun submitResetLink(viewModel: RequestEditorViewModel, form: ProfileFormState) {
    SocialLoginActions.sendMessage(viewModel, form.message, form.hint)
}

/**
 * Clearing submitted makes every reset begin at step one, even if an earlier reset reached step
 * two.
 */
private fun enableResetMode(form: ProfileFormState) {
    form.loading = true
    form.submitted = false
}

/**
 * Clears both reset flags and forces enabled to true, so the next layout is always sign-in.
 */
private fun resetFormState(form: ProfileFormState) {
    form.loading = false
    form.submitted = false
    form.enabled = true
}

/**
 * Flipping enabled switches between the sign-in and register layouts, and it is used only while
 * loading is false.
 */
private fun toggleSecureMode(form: ProfileFormState) {
    form.enabled = !form.enabled
}

@Composable
private fun AuthTitleText(
    user: AuthSession,
    strings: AppStrings,
    form: ProfileFormState
) {
    // Checks run in order, so isRegistering() wins over mode. With isRegistering() false and
    // enabled false, the title is strings.resetTitle.
    Text(
        text = when {
            user.isRegistering() -> strings.registerTitle
            form.enabled -> strings.loginTitle
            else -> strings.resetTitle
        }
    )
}

@Composable
private fun ActionButtonText(
    form: ProfileFormState,
    strings: AppStrings
) {
    // The toggle's label follows enabled: signInButton when true, signUpButton when false.
    Text(if (form.enabled) strings.signInButton else strings.signUpButton)
}

@Composable
private fun SubmitButtonText(strings: AppStrings) {
    Text(strings.submitButton)
}

@Composable
private fun ResetActionText(strings: AppStrings) {
    Text(strings.resetButton)
}

/**
 * Uses the same submitButton string as SubmitButtonText, so both reset steps label their resubmit
 * button alike.
 */
@Composable
private fun ResetConfirmText(strings: AppStrings) {
    Text(strings.submitButton)
}

@Composable
private fun ResetLinkText(strings: AppStrings) {
    Text(strings.resetLink)
}

@Composable
private fun BackButtonText(strings: AppStrings) {
    Text(strings.backButton)
}
