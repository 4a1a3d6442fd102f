/*
 * Renders the account form and its password-reset variant as fields and buttons whose layout is
 * chosen from flags on the mutable AuthFormState, while AuthSession supplies the in-flight flag,
 * an error key and a success message. Field edits write straight back into the form state, and
 * button clicks pass the current values to the view-model extensions signIn, signUp,
 * requestPasswordReset and confirmPasswordReset. Password reset has two phases:
 * isForgotPasswordStep switches to reset mode, and isForgotPasswordVisible reveals the token and
 * new-password fields once a request has been sent with a non-blank email. AuthenticationForm
 * handles the regular path and hands the reset buttons to PasswordResetActions, and every input
 * goes through AuthField.
 */
package com.dalberia.devcalls.desktop.auth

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
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.desktop.strings.localize
import com.dalberia.devcalls.presentation.request.AuthSession
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.confirmPasswordReset
import com.dalberia.devcalls.presentation.request.requestPasswordReset
import com.dalberia.devcalls.presentation.request.signIn
import com.dalberia.devcalls.presentation.request.signUp

/**
 * Login/sign-up form.
 *
 * Visibility is driven by the [AuthFormState] and [AuthSession]
 * states: fields and action buttons are swapped depending on the
 * current step (sign-in, sign-up or password reset).
 */
@Composable
fun AuthenticationForm(
    profile: AuthSession,
    form: AuthFormState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
) {
    val strings = LocalStrings.current

    // Username appears only in sign-up mode, for example isLogin=false with
    // isForgotPasswordStep=false; login and reset both hide it.
    if (!form.isLogin && !form.isForgotPasswordStep) {
        AuthField(
            value = form.username,
            onChange = { form.username = it },
            label = strings.username,
            palette = palette,
        )
    }

    // Email is shown in every mode because sign-in, sign-up and the reset request all read
    // form.email.
    AuthField(
        value = form.email,
        onChange = { form.email = it },
        label = strings.email,
        palette = palette,
    )

    // In the reset step the password field is replaced, and before a request has advanced the
    // phase only the email field is visible.
    if (!form.isForgotPasswordStep) {
        AuthField(
            value = form.password,
            onChange = { form.password = it },
            label = strings.password,
            palette = palette,
            secret = true,
        )
    } else if (form.isForgotPasswordVisible) {
        // forgotEmail holds the recovery token typed by the user; it is sent as the first argument
        // of confirmPasswordReset.
        AuthField(
            value = form.forgotEmail,
            onChange = { form.forgotEmail = it },
            label = strings.recoveryToken,
            palette = palette,
        )
        AuthField(
            value = form.forgotPassword,
            onChange = { form.forgotPassword = it },
            label = strings.newPassword,
            palette = palette,
            secret = true,
        )
    }

    // The error is a key translated through localize, whereas the success message below is shown
    // as given, without translation.
    profile.authenticationError?.let { errorKey ->
        Text(
            text = localize(strings, errorKey),
            color = MaterialTheme.colorScheme.error,
        )
    }

    profile.authenticationMessage?.let { successMessage ->
        Text(
            text = successMessage,
            color = MaterialTheme.colorScheme.primary,
        )
    }

    // The reset step replaces the social buttons, the submit button and both mode links with the
    // reset actions.
    if (form.isForgotPasswordStep) {
        PasswordResetActions(profile, form, viewModel)
    } else {
        SocialLoginButtons(profile, viewModel, palette)
        // One button submits for both modes; while isAuthenticating is true it is disabled and
        // shows the in-progress text, so no second request can be started from it.
        Button(
            onClick = {
                if (form.isLogin) {
                    viewModel.signIn(form.email, form.password)
                } else {
                    // Only sign-up sends the username; sign-in uses email and password alone.
                    viewModel.signUp(form.email, form.password, form.username)
                }
            },
            modifier = Modifier.handCursor(!profile.isAuthenticating),
            enabled = !profile.isAuthenticating,
        ) {
            // The in-progress label takes priority over the mode label.
            Text(
                if (profile.isAuthenticating) {
                    strings.accountStrings.sendingInProgress
                } else if (form.isLogin) {
                    strings.accessAccount
                } else {
                    strings.createAccount
                },
            )
        }
        // Flipping isLogin changes which fields and labels appear on the next recomposition, e.g.
        // false brings back the username field.
        TextButton(
            onClick = { form.isLogin = !form.isLogin },
            modifier = Modifier.handCursor(!profile.isAuthenticating),
            enabled = !profile.isAuthenticating,
        ) {
            Text(
                if (form.isLogin) {
                    strings.noAccountRegister
                } else {
                    strings.hasAccountSignIn
                },
            )
        }
        // The forgot-password link exists only in login mode and, unlike the other buttons, is not
        // disabled while authenticating.
        if (form.isLogin) {
            TextButton(
                onClick = {
                    form.isForgotPasswordStep = true
                    form.isForgotPasswordVisible = false
                },
                modifier = Modifier.handCursor(),
            ) {
                Text(strings.forgotPassword)
            }
        }
    }
}

/**
 * Shared outlined text field for the username, email, password and reset fields.
 *
 * - [secret] masks the value with password dots.
 * - [label] is shown as the field's label.
 * - [palette] supplies the field colors.
 */
@Composable
private fun AuthField(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    palette: Palette,
    secret: Boolean = false,
) {
    // Masking is visual only; onChange receives the unmasked text.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = appTextFieldColors(palette),
    )
}

/**
 * Draws the reset-step buttons: a single request button in the first phase, then a resend button
 * plus an update button once the token fields are visible.
 */
@Composable
private fun PasswordResetActions(
    profile: AuthSession,
    form: AuthFormState,
    viewModel: RequestEditorViewModel,
) {
    val strings = LocalStrings.current
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (!form.isForgotPasswordVisible) {
            Button(
                onClick = {
                    if (form.email.isNotBlank()) {
                        form.isForgotPasswordVisible = true
                    }
                    viewModel.requestPasswordReset(form.email)
                },
                modifier = Modifier.handCursor(!profile.isAuthenticating),
                enabled = !profile.isAuthenticating,
            ) {
                Text(strings.sendPasswordResetRequest)
            }
        } else {
            OutlinedButton(
                onClick = { viewModel.requestPasswordReset(form.email) },
                modifier = Modifier.handCursor(!profile.isAuthenticating),
                enabled = !profile.isAuthenticating,
            ) {
                Text(strings.sendPasswordResetRequest)
            }
            // Confirmation sends the token and the new password; form.email is not passed.
            Button(
                onClick = { viewModel.confirmPasswordReset(form.forgotEmail, form.forgotPassword) },
                modifier = Modifier.handCursor(!profile.isAuthenticating),
                enabled = !profile.isAuthenticating,
            ) {
                Text(strings.updatePassword)
            }
        }
    }
    // Leaving the reset step clears both reset flags and sets login mode, so a later visit starts
    // again at the request phase.
    TextButton(
        onClick = {
            form.isForgotPasswordStep = false
            form.isForgotPasswordVisible = false
            form.isLogin = true
        },
        modifier = Modifier.handCursor(),
    ) {
        Text(strings.backToSignIn)
    }
}
