/*
 * Renders the authentication section of a request editor: a selector for the auth type and, below
 * it, the input fields for whichever type is active. The composable keeps no copy of the auth
 * data; it reads everything from authConfig and reports every change as a new AuthConfig through
 * onUpdate. What it shows changes only when the caller passes the updated value back in. Its only
 * local state is whether the type menu is open.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.common.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.components.common.appTextFieldColors
import com.dalberia.devcalls.desktop.i18n.LocalAppStrings
import com.dalberia.devcalls.domain.model.ApiKeyLocation
import com.dalberia.devcalls.domain.model.AuthConfig

@Composable
fun AuthPanel(
    authConfig: AuthConfig,
    palette: AppPalette,
    onUpdate: (AuthConfig) -> Unit,
) {
    // Remembered across recompositions so the menu stays open while the panel redraws. The
    // selector button toggles it, and both the menu dismissal and every menu item set it back to
    // false.
    var expanded by remember { mutableStateOf(false) }
    val strings = LocalAppStrings.current
    // Because this when is used as a value, it must cover every AuthConfig case. Only the None
    // label comes from the localized strings; the other three labels are fixed literals.
    val primaryLabel = when (authConfig) {
        AuthConfig.None -> strings.noAuth
        is AuthConfig.Basic -> "Basic"
        is AuthConfig.ApiKey -> "API Key"
        is AuthConfig.Bearer -> "Bearer"
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = strings.authTitle,
            color = palette.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )

        // fillMaxWidth followed by widthIn(max = 220.dp) makes the selector fill the available
        // width up to a cap. For example, in a 400dp-wide space it is 220dp wide, and in a 180dp
        // space it is 180dp.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 220.dp),
        ) {
            // The menu takes the width of the selector above it.
            val menuWidth = maxWidth
            // While the menu is open, the border turns primary and the arrow below points up with
            // a primary tint. When the menu is closed, they fall back to the palette border and
            // the secondary text colour.
            OutlinedButton(
                onClick = { expanded = !expanded },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = palette.surface,
                    contentColor = palette.textPrimary,
                ),
                border = BorderStroke(
                    width = 1.dp,
                    color = if (expanded) MaterialTheme.colorScheme.primary else palette.border,
                ),
                contentPadding = PaddingValues(horizontal = 14.dp),
            ) {
                // weight(1f) lets the label take all space left after the spacer and arrow, which
                // keeps the arrow at the right edge. maxLines = 1 stops a long localized label
                // from growing the 44dp button.
                Text(
                    text = primaryLabel,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                )
                Spacer(Modifier.width(8.dp))
                Icon(
                    imageVector = if (expanded) {
                        Icons.Filled.KeyboardArrowUp
                    } else {
                        Icons.Filled.KeyboardArrowDown
                    },
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (expanded) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        palette.textSecondary
                    },
                )
            }

            // The menu is given menuWidth both as a width modifier and as a separate argument, so
            // it lines up with the capped selector above it. The lambda passed second only closes
            // the menu.
            AppDropdownMenu(
                expanded,
                { expanded = false },
                palette,
                Modifier.width(menuWidth),
                menuWidth,
            ) {
                // Each item closes the menu first and then sends a new, empty config of its type.
                // Picking a type replaces the whole config, even when that type is already
                // selected. For example, choosing Bearer while Bearer("abc") is active sends
                // Bearer("") and clears the token.
                DropdownMenuItem(
                    text = { Text(strings.noAuth) },
                    onClick = { expanded = false; onUpdate(AuthConfig.None) },
                    leadingIcon = if (authConfig == AuthConfig.None) {
                        { Icon(Icons.Filled.Check, null, tint = MaterialTheme.colorScheme.primary) }
                    } else null,
                )
                DropdownMenuItem(
                    text = { Text("Bearer") },
                    onClick = { expanded = false; onUpdate(AuthConfig.Bearer("")) },
                    leadingIcon = if (authConfig is AuthConfig.Bearer) {
                        { Icon(Icons.Filled.Check, null, tint = MaterialTheme.colorScheme.primary) }
                    } else null,
                )
                DropdownMenuItem(
                    text = { Text("Basic") },
                    onClick = { expanded = false; onUpdate(AuthConfig.Basic("", "")) },
                    leadingIcon = if (authConfig is AuthConfig.Basic) {
                        { Icon(Icons.Filled.Check, null, tint = MaterialTheme.colorScheme.primary) }
                    } else null,
                )
                // A freshly chosen API key starts with an empty name and value and with its
                // location set to HEADER.
                DropdownMenuItem(
                    text = { Text("API Key") },
                    onClick = {
                        expanded = false
                        onUpdate(AuthConfig.ApiKey("", "", ApiKeyLocation.HEADER))
                    },
                    leadingIcon = if (authConfig is AuthConfig.ApiKey) {
                        { Icon(Icons.Filled.Check, null, tint = MaterialTheme.colorScheme.primary) }
                    } else null,
                )
            }
        }

        // Shows the editor for the active auth type. None has no inputs, only a description.
        when (authConfig) {
            AuthConfig.None -> {
                Text(
                    text = strings.noAuthDescription,
                    color = palette.textSecondary,
                )
            }
            is AuthConfig.Bearer -> {
                val token = (authConfig as AuthConfig.Bearer).token
                // Every keystroke sends a copy of the current Bearer config with the new token.
                // The field shows authConfig's token, so typed text appears only after the caller
                // feeds the update back in.
                OutlinedTextField(
                    value = token,
                    onValueChange = { onUpdate((authConfig as AuthConfig.Bearer).copy(token = it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(strings.bearerToken) },
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    colors = appTextFieldColors(palette),
                )
            }
            is AuthConfig.Basic -> {
                // Each copy changes one field and keeps the other. For example, editing the
                // username to "bob" while the password is "pw" sends Basic("bob", "pw").
                val current = authConfig as AuthConfig.Basic
                // Both fields use weight(1f), so they split the row's width equally after the 10dp
                // gap.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    OutlinedTextField(
                        value = current.username,
                        onValueChange = { onUpdate(current.copy(username = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.username) },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette),
                    )
                    OutlinedTextField(
                        value = current.password,
                        onValueChange = { onUpdate(current.copy(password = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.password) },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette),
                    )
                }
            }
            is AuthConfig.ApiKey -> {
                // As with Basic, every edit copies the current ApiKey, so the key name, value and
                // location stay together unless one of them is changed.
                val current = authConfig as AuthConfig.ApiKey
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    OutlinedTextField(
                        value = current.key,
                        onValueChange = { onUpdate(current.copy(key = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.apiKeyName) },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette),
                    )
                    OutlinedTextField(
                        value = current.value,
                        onValueChange = { onUpdate(current.copy(value = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.apiKeyValue) },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette),
                    )
                }

                // Each button sets only the location through copy and keeps the key and value.
                // Clicking the location that is already set still calls onUpdate with an identical
                // config.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        onClick = { onUpdate(current.copy(location = ApiKeyLocation.HEADER)) },
                    ) {
                        Text(strings.header)
                    }
                    Button(
                        onClick = { onUpdate(current.copy(location = ApiKeyLocation.QUERY)) },
                    ) {
                        Text(strings.query)
                    }
                }
            }
        }
    }
}
