/*
 * Renders the social sign-in controls of an auth form: one equal-width button per provider, a
 * cancel button while a provider login is pending, and an "or" divider below them. Clicking a
 * provider asks the view model to start that login and hands it a callback that opens the
 * resulting URL in the system browser. The session's isAuthenticating flag disables the provider
 * buttons, and a non-null socialLoginProvider shows the cancel button.
 */
package com.dalberia.devcalls.desktop.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.presentation.request.AuthSession
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.cancelSocialLogin
import com.dalberia.devcalls.presentation.request.startSocialLogin
import java.awt.Desktop
import java.net.URI

@Composable
fun SocialLoginButtons(
    profile: AuthSession,
    viewModel: RequestEditorViewModel,
    palette: Palette,
) {
    val strings = LocalStrings.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        listOf("Google", "Apple").forEach { provider ->
            val onClick = remember(viewModel, provider) { { requestSocialLogin(viewModel, provider) } }
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier.weight(1f).handCursor(!profile.isAuthenticating),
                enabled = !profile.isAuthenticating,
                shape = RoundedCornerShape(12.dp),
            ) {
                Text(provider, maxLines = 1)
            }
        }
    }

    if (profile.socialLoginProvider != null) {
        val onCancel = remember(viewModel) { viewModel::cancelSocialLogin }
        OutlinedButton(
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth().handCursor(),
        ) {
            // The pending provider's name is inserted into the localized cancel label.
            Text(strings.accountStrings.cancelSocialLogin(profile.socialLoginProvider ?: ""))
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalDivider(modifier = Modifier.weight(1f), color = palette.divider)
        Text(
            text = strings.or,
            color = palette.mutedText,
            fontSize = 12.sp,
        )
        HorizontalDivider(modifier = Modifier.weight(1f), color = palette.divider)
    }
}

// The login page of the provider is opened in the system browser.
private fun requestSocialLogin(
    viewModel: RequestEditorViewModel,
    provider: String,
) {
    viewModel.startSocialLogin(provider) { openUrl(it) }
}

private fun openUrl(url: String) {
    // The browser is opened only when the platform supports both the desktop API and its browse
    // action; otherwise the URL is dropped and no login page appears.
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI(url))
    }
}
