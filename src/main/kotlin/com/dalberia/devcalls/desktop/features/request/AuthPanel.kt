/*
 * Edits a request's AuthConfig without holding it. The config comes in as a parameter, and every
 * change, from a scheme switch to a single keystroke, goes to onUpdate as a new copy; the caller
 * owns the value, and the fields show whatever it passes back. Only UI toggles live here: whether
 * the menu is open and whether secrets are shown. OAuth2Fields adds grant-dependent fields plus
 * the token status and buttons driven by OAuth2Status, and ChoiceRow and OAuth2Field are the
 * shared pieces it builds on.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.domain.model.ApiKeyLocation as ApiKeyPlacement
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.OAuth2ClientAuthentication as OAuth2ClientAuth
import com.dalberia.devcalls.domain.model.OAuth2GrantType
import com.dalberia.devcalls.presentation.request.OAuth2Status as OAuth2State
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Formats as a short localized date-time in the system zone. The zone is required because an
 * Instant has no calendar fields, and the formatter is built once at file level rather than on
 * every recomposition.
 */
private val dateTimeFormatter: DateTimeFormatter =
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withZone(ZoneId.systemDefault())

/**
 * The OAuth2 parameters default to null and no-op callbacks, so a caller without token support can
 * omit them; a null status then reads as no token.
 */
@Composable
fun AuthPanel(
    authConfig: AuthConfig,
    palette: Palette,
    onUpdate: (AuthConfig) -> Unit,
    oauth2Status: OAuth2State? = null,
    onGetOAuth2Token: () -> Unit = {},
    onCancelOAuth2Token: () -> Unit = {},
    onClearOAuth2Token: () -> Unit = {}
) {
    // Local UI state only: it is not part of the config and starts closed whenever the panel
    // re-enters composition.
    var typeExpanded by remember { mutableStateOf(false) }
    val strings = CurrentStrings.current
    // Scheme names are fixed English terms; only the no-auth label comes from the localized
    // strings.
    val authTypeLabel = when (authConfig) {
        is AuthConfig.ApiKey -> "API Key"
        is AuthConfig.Basic -> "Basic"
        is AuthConfig.Bearer -> "Bearer"
        is AuthConfig.OAuth2 -> "OAuth 2.0"
        AuthConfig.None -> strings.noAuth
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Type selector
        Text(
            strings.authorization,
            color = palette.textPrimary,
            fontWeight = FontWeight.Medium
        )

        // Caps the selector at 220dp and measures the width it actually gets, so the menu can be
        // given exactly the button's width.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 220.dp)
        ) {
            val menuWidth = maxWidth
            // The border and the arrow turn to the primary color while the menu is open, since
            // both follow typeExpanded.
            OutlinedButton(
                onClick = { typeExpanded = !typeExpanded },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = palette.surface,
                    contentColor = palette.textPrimary
                ),
                border = BorderStroke(
                    1.dp,
                    if (typeExpanded) MaterialTheme.colorScheme.primary else palette.border
                ),
                contentPadding = PaddingValues(horizontal = 14.dp)
            ) {
                // weight(1f) pushes the arrow to the right edge, and the label keeps to one line.
                Text(
                    authTypeLabel,
                    modifier = Modifier.weight(1f),
                    maxLines = 1
                )
                Spacer(Modifier.width(8.dp))
                Icon(
                    if (typeExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (typeExpanded) MaterialTheme.colorScheme.primary else palette.textMuted
                )
            }

            // The second argument closes the menu; menuWidth goes in both as a width modifier and
            // as a separate argument.
            AppDropdownMenu(
                typeExpanded,
                { typeExpanded = false },
                palette,
                Modifier.width(menuWidth),
                menuWidth
            ) {
                // Every item closes the menu before updating. None has no type check, so choosing
                // it while already None still calls onUpdate with the same value.
                DropdownMenuItem(
                    text = { Text(strings.noAuth) },
                    onClick = {
                        typeExpanded = false
                        onUpdate(AuthConfig.None)
                    },
                    leadingIcon = if (authConfig == AuthConfig.None) {
                        { Icon(Icons.Filled.Check, contentDescription = null) }
                    } else null
                )
                DropdownMenuItem(
                    text = { Text("Bearer") },
                    onClick = {
                        typeExpanded = false
                        // Only update if type changed, preserve existing token
                        if (authConfig !is AuthConfig.Bearer) {
                            // A switch starts from empty fields, and the previous scheme's values
                            // are dropped, because AuthConfig holds one subtype at a time.
                            onUpdate(AuthConfig.Bearer(""))
                        }
                    },
                    leadingIcon = if (authConfig is AuthConfig.Bearer) {
                        { Icon(Icons.Filled.Check, contentDescription = null) }
                    } else null
                )
                DropdownMenuItem(
                    text = { Text("Basic") },
                    onClick = {
                        typeExpanded = false
                        // Only update if type changed, preserve existing credentials
                        if (authConfig !is AuthConfig.Basic) {
                            onUpdate(AuthConfig.Basic("", ""))
                        }
                    },
                    leadingIcon = if (authConfig is AuthConfig.Basic) {
                        { Icon(Icons.Filled.Check, contentDescription = null) }
                    } else null
                )
                DropdownMenuItem(
                    text = { Text("API Key") },
                    onClick = {
                        typeExpanded = false
                        // Only update if type changed, preserve existing values
                        if (authConfig !is AuthConfig.ApiKey) {
                            // A new API key goes in the header by default, until a placement
                            // button changes it.
                            onUpdate(AuthConfig.ApiKey("", "", ApiKeyPlacement.Header))
                        }
                    },
                    leadingIcon = if (authConfig is AuthConfig.ApiKey) {
                        { Icon(Icons.Filled.Check, contentDescription = null) }
                    } else null
                )
                DropdownMenuItem(
                    text = { Text("OAuth 2.0") },
                    onClick = {
                        typeExpanded = false
                        if (authConfig !is AuthConfig.OAuth2) {
                            // Uses OAuth2's constructor defaults for every field, including the
                            // grant type shown by the chips below.
                            onUpdate(AuthConfig.OAuth2())
                        }
                    },
                    leadingIcon = if (authConfig is AuthConfig.OAuth2) {
                        { Icon(Icons.Filled.Check, contentDescription = null) }
                    } else null
                )
            }
        }

        // Fields based on auth type
        when (authConfig) {
            is AuthConfig.Bearer -> {
                // Each keystroke sends a copy with the new token; the field shows only what comes
                // back through authConfig, so a caller that drops an update leaves the text
                // unchanged.
                OutlinedTextField(
                    value = authConfig.token,
                    onValueChange = { onUpdate(authConfig.copy(token = it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(strings.bearerToken) },
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    colors = appTextFieldColors(palette)
                )
            }

            is AuthConfig.Basic -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    OutlinedTextField(
                        value = authConfig.username,
                        onValueChange = { onUpdate(authConfig.copy(username = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.username) },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette)
                    )
                    // Remembered inside the Basic branch, so visibility resets to hidden whenever
                    // another scheme is chosen and Basic is picked again.
                    var passwordVisible by remember { mutableStateOf(false) }
                    // Masking only changes what is drawn; onUpdate still receives the plain
                    // password.
                    OutlinedTextField(
                        value = authConfig.password,
                        onValueChange = { onUpdate(authConfig.copy(password = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.password) },
                        trailingIcon = {
                            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                                Icon(
                                    if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                    contentDescription = strings.password,
                                    tint = palette.textMuted
                                )
                            }
                        },
                        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette)
                    )
                }
            }

            is AuthConfig.ApiKey -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    OutlinedTextField(
                        value = authConfig.key,
                        onValueChange = { onUpdate(authConfig.copy(key = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.key) },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette)
                    )
                    OutlinedTextField(
                        value = authConfig.value,
                        onValueChange = { onUpdate(authConfig.copy(value = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(strings.value) },
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = appTextFieldColors(palette)
                    )
                }
                // Each button replaces only the location, keeping the key and value as typed.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { onUpdate(authConfig.copy(location = ApiKeyPlacement.Header)) }) {
                        Text(strings.headerValue)
                    }
                    Button(onClick = { onUpdate(authConfig.copy(location = ApiKeyPlacement.Query)) }) {
                        Text(strings.queryParams)
                    }
                }
            }

            is AuthConfig.OAuth2 -> {
                // The token callbacks pass through unchanged. OAuth2Fields emits its children
                // directly into this Column, so they inherit its 12dp spacing and scrolling.
                OAuth2Fields(
                    config = authConfig,
                    status = oauth2Status,
                    palette = palette,
                    onUpdate = onUpdate,
                    onGetToken = onGetOAuth2Token,
                    onCancel = onCancelOAuth2Token,
                    onClearToken = onClearOAuth2Token
                )
            }

            AuthConfig.None -> {
                Text(
                    strings.noAuthorization,
                    color = palette.textMuted
                )
            }
        }
    }
}

/**
 * Shows the OAuth2 fields according to the grant type. Authorization Code adds the authorization
 * URL, callback URL and PKCE toggle; Password adds username and password; Client Credentials shows
 * only the shared ones. Hidden fields keep their values, since each change copies the config with
 * one field replaced. Below a divider, it reports the token state from status and offers get,
 * cancel and clear actions.
 */
@Composable
private fun OAuth2Fields(
    config: AuthConfig.OAuth2,
    status: OAuth2State?,
    palette: Palette,
    onUpdate: (AuthConfig) -> Unit,
    onGetToken: () -> Unit,
    onCancel: () -> Unit,
    onClearToken: () -> Unit
) {
    val strings = CurrentStrings.current

    // Chips come from OAuth2GrantType.entries in declaration order. The when must cover every
    // entry, so a new grant type fails to compile until it gets a label here.
    ChoiceRow(
        options = OAuth2GrantType.entries,
        selected = config.grantType,
        label = {
            when (it) {
                OAuth2GrantType.AuthorizationCode -> "Authorization Code"
                OAuth2GrantType.ClientCredentials -> "Client Credentials"
                OAuth2GrantType.Password -> "Password"
            }
        },
        onSelect = { onUpdate(config.copy(grantType = it)) }
    )

    if (config.grantType == OAuth2GrantType.AuthorizationCode) {
        OAuth2Field(
            label = "Authorization URL",
            value = config.authorizationUrl,
            palette = palette,
            onChange = { onUpdate(config.copy(authorizationUrl = it)) }
        )
    }

    OAuth2Field(
        label = "Access Token URL",
        value = config.accessTokenUrl,
        palette = palette,
        onChange = { onUpdate(config.copy(accessTokenUrl = it)) }
    )

    if (config.grantType == OAuth2GrantType.AuthorizationCode) {
        // The placeholder hint shows only while the field is empty; it is never written into
        // redirectUri.
        OAuth2Field(
            label = "Callback URL",
            value = config.redirectUri,
            palette = palette,
            placeholder = strings.localRedirectUriPlaceholder,
            onChange = { onUpdate(config.copy(redirectUri = it)) }
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        OAuth2Field(
            label = "Client ID",
            value = config.clientId,
            palette = palette,
            modifier = Modifier.weight(1f),
            onChange = { onUpdate(config.copy(clientId = it)) }
        )
        // secret = true masks the value and adds a show/hide toggle with its own remembered state.
        OAuth2Field(
            label = "Client Secret",
            value = config.clientSecret,
            palette = palette,
            modifier = Modifier.weight(1f),
            secret = true,
            onChange = { onUpdate(config.copy(clientSecret = it)) }
        )
    }

    // Password grant only: a user's username and password, kept in fields separate from the client
    // ID and secret above.
    if (config.grantType == OAuth2GrantType.Password) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OAuth2Field(
                label = strings.username,
                value = config.username,
                palette = palette,
                modifier = Modifier.weight(1f),
                onChange = { onUpdate(config.copy(username = it)) }
            )
            OAuth2Field(
                label = strings.password,
                value = config.password,
                palette = palette,
                modifier = Modifier.weight(1f),
                secret = true,
                onChange = { onUpdate(config.copy(password = it)) }
            )
        }
    }

    // Scope, audience and header prefix are shown for every grant type.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        OAuth2Field(
            label = "Scope",
            value = config.scope,
            palette = palette,
            modifier = Modifier.weight(1f),
            onChange = { onUpdate(config.copy(scope = it)) }
        )
        OAuth2Field(
            label = "Audience",
            value = config.audience,
            palette = palette,
            modifier = Modifier.weight(1f),
            onChange = { onUpdate(config.copy(audience = it)) }
        )
        // The header prefix gets a fixed 140dp, while scope and audience split the rest of the
        // row.
        OAuth2Field(
            label = "Header prefix",
            value = config.headerPrefix,
            palette = palette,
            modifier = Modifier.width(140.dp),
            onChange = { onUpdate(config.copy(headerPrefix = it)) }
        )
    }

    Text(
        strings.oauthClientCredentials,
        color = palette.textMuted,
        style = MaterialTheme.typography.labelMedium
    )
    // Switches clientAuthentication between BasicHeader and Body; as with the grant chips, the
    // when is exhaustive over the enum.
    ChoiceRow(
        options = OAuth2ClientAuth.entries,
        selected = config.clientAuthentication,
        label = {
            when (it) {
                OAuth2ClientAuth.BasicHeader -> strings.oauthPlacement
                OAuth2ClientAuth.Body -> strings.oauthPlacementBody
            }
        },
        onSelect = { onUpdate(config.copy(clientAuthentication = it)) }
    )

    // Shown only for Authorization Code; usePkce keeps its value while hidden.
    if (config.grantType == OAuth2GrantType.AuthorizationCode) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = config.usePkce,
                onCheckedChange = { onUpdate(config.copy(usePkce = it)) }
            )
            Text(strings.pkce, color = palette.textPrimary)
        }
    }

    HorizontalDivider(color = palette.border)

    // A null status and a status without a token both count as no token.
    val token = status?.token
    // Read once per composition, so the text does not change by itself when the expiry passes; it
    // changes only on the next recomposition.
    val now = System.currentTimeMillis()
    // The first match wins, so a running fetch hides any token state. For example, with now at
    // 1000, an expiresAtMillis of 1000 gives expired (the test is <=), 5000 gives the formatted
    // expiry time, and null gives the no-expiry text.
    val statusText = when {
        status?.isFetching == true -> strings.oauthWaiting
        token == null -> strings.noToken
        token.expiresAtMillis == null -> strings.tokenNoExpiry
        token.expiresAtMillis <= now -> strings.tokenExpired
        else -> strings.tokenExpiresAt(
            dateTimeFormatter.format(Instant.ofEpochMilli(token.expiresAtMillis))
        )
    }
    // A token without an expiry counts as still valid
    val statusColor = if (token != null && (token.expiresAtMillis ?: Long.MAX_VALUE) > now) {
        // Primary only for a token that has not expired; while a new fetch runs with such a token,
        // the text says waiting but keeps this color.
        palette.textPrimary
    } else {
        // Muted when there is no token or it has expired.
        palette.textMuted
    }
    Text(
        statusText,
        color = statusColor
    )

    // The error line appears whenever status carries one, whatever the other states.
    status?.error?.let {
        Text(it, color = MaterialTheme.colorScheme.error)
    }

    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // During a fetch, the get button is swapped for cancel, so a second fetch cannot be
        // started from this panel.
        if (status?.isFetching == true) {
            OutlinedButton(onClick = onCancel) {
                Text(strings.cancel)
            }
        } else {
            Button(onClick = onGetToken) {
                Text(strings.getNewAccessToken)
            }
        }
        // Clear is offered only when a token exists, and it is disabled while a fetch runs.
        if (token != null) {
            OutlinedButton(onClick = onClearToken, enabled = !status.isFetching) {
                Text(strings.clearOauthToken)
            }
        }
    }

    // The security note is shown for every grant type and token state.
    Text(
        strings.oauthSecurityNote,
        color = palette.textMuted,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * A single-choice chip row: an option counts as selected when it equals selected, and that option
 * also gets the check icon. Clicking the selected chip again still calls onSelect with it.
 */
@Composable
private fun <T> ChoiceRow(
    options: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(label(option), maxLines = 1) },
                leadingIcon = if (option == selected) {
                    { Icon(Icons.Filled.Check, contentDescription = null) }
                } else null
            )
        }
    }
}

/**
 * The single-line field used for every OAuth2 value. secret masks the text and adds an eye toggle
 * whose visibility is remembered per field instance. The default modifier fills the width; a
 * caller passing its own, such as weight(1f), replaces it.
 */
@Composable
private fun OAuth2Field(
    label: String,
    value: String,
    palette: Palette,
    modifier: Modifier = Modifier.fillMaxWidth(),
    secret: Boolean = false,
    placeholder: String? = null,
    onChange: (String) -> Unit
) {
    var visible by remember { mutableStateOf(false) }
    // The placeholder slot is null when no placeholder is given, so the field draws none.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = modifier,
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it, color = palette.textMuted) } },
        trailingIcon = if (secret) {
            {
                IconButton(onClick = { visible = !visible }) {
                    // The icon shows the action: an open eye while hidden and a crossed eye while
                    // visible; its description reuses the field label.
                    Icon(
                        if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = label,
                        tint = palette.textMuted
                    )
                }
            }
        } else null,
        visualTransformation = if (secret && !visible) {
            // Masked only for secret fields whose toggle is off; non-secret fields always show
            // plain text.
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = appTextFieldColors(palette)
    )
}
