/*
 * Renders the editor for one API request and can copy that request to the clipboard as a curl
 * command. Each frame reads the given RequestState. Every edit goes back through extension
 * functions on RequestEditorViewModel, so the composable never changes the request itself. The
 * only local state is whether the method menu is open and which tab is selected. The tab index
 * picks one section to draw below the request bar, name field and SSL checkbox. The copy action
 * passes the current request to buildCurlCommand, which joins the query, headers, auth and body
 * into a single shell line.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.domain.model.ApiKeyLocation
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.BodyFormat
import com.dalberia.devcalls.domain.model.CallMethod
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestState
import com.dalberia.devcalls.presentation.request.addHeader
import com.dalberia.devcalls.presentation.request.addPathParameter
import com.dalberia.devcalls.presentation.request.addQueryParameter
import com.dalberia.devcalls.presentation.request.removeHeader
import com.dalberia.devcalls.presentation.request.removePathParameter
import com.dalberia.devcalls.presentation.request.removeQueryParameter
import com.dalberia.devcalls.presentation.request.sendSelectedRequest
import com.dalberia.devcalls.presentation.request.updateAuth
import com.dalberia.devcalls.presentation.request.updateHeader
import com.dalberia.devcalls.presentation.request.updateMethod
import com.dalberia.devcalls.presentation.request.updateName
import com.dalberia.devcalls.presentation.request.updatePathParameter
import com.dalberia.devcalls.presentation.request.updateQueryParameter
import com.dalberia.devcalls.presentation.request.updateScripts
import com.dalberia.devcalls.presentation.request.updateTests
import com.dalberia.devcalls.presentation.request.updateUrl
import com.dalberia.devcalls.presentation.request.updateVerifySsl
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.launch

/**
 * A null request still renders: text fields show empty strings, the call method falls back to
 * HTTP, SSL verification shows as checked, and RequestBar is given false for the request-present
 * flag.
 */
@Composable
fun RequestEditor(
    state: RequestState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
    compact: Boolean,
    modifier: Modifier,
) {
    val request = state.request
    // Both remembered values are created before the WebSocket early return, so this composable
    // makes the same remember calls whichever branch runs.
    var menuExpanded by remember { mutableStateOf(false) }
    // The index follows the order of the tabs list below, from 0 for headers to 6 for tests.
    var selectedTab by remember { mutableIntStateOf(0) }
    val strings = LocalStrings.current
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()

    // This kind of call is edited by its own editor.
    if (request?.callMethod == CallMethod.WEBSOCKET) {
        RequestEditorContent(state, viewModel, palette, modifier)
        return
    }

    val activeEnvironmentTitle = state.selectedEnvironment
    // The environment is matched by its name. If no name matches, or nothing is selected,
    // environmentKeys is empty. Only the keys of enabled, non-blank headers are passed on to
    // RequestBar.
    val activeEnvironment = state.environments.firstOrNull { it.name == activeEnvironmentTitle }
    val environmentKeys = activeEnvironment?.headers.orEmpty()
        .filter { it.enabled && it.key.isNotBlank() }
        .map { it.key }

    // The counts include only enabled entries with a non-blank key. For example, three headers
    // where one is disabled and one has a blank key give the label "Headers (1)". The order of
    // this list must match the indices in the when below.
    val tabs = listOf(
        "${strings.headers} (${request?.headers.orEmpty().count { it.enabled && it.key.isNotBlank() }})",
        "${strings.query} (${request?.query.orEmpty().count { it.enabled && it.key.isNotBlank() }})",
        "${strings.path} (${request?.path.orEmpty().count { it.enabled && it.key.isNotBlank() }})",
        strings.auth,
        strings.body,
        strings.scripts,
        strings.tests,
    )

    Column(
        modifier = modifier.background(Color.Transparent),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The arguments are positional, so their order must match RequestBar's parameters. The
        // callbacks are view-model method references or setters of the local state.
        RequestBar(
            request?.callMethod ?: CallMethod.HTTP,
            state.method,
            request?.url.orEmpty(),
            environmentKeys,
            menuExpanded,
            { menuExpanded = it },
            viewModel::updateMethod,
            viewModel::updateUrl,
            viewModel::sendSelectedRequest,
            {
                // Copies the request as a curl command.
                if (request != null) {
                    // setClipEntry is a suspend function, so it runs in the composition's
                    // coroutine scope. The curl text is built from the request captured in this
                    // composition.
                    scope.launch {
                        clipboard.setClipEntry(ClipEntry(StringSelection(buildCurlCommand(request))))
                    }
                }
            },
            request != null,
            state.sending,
            palette,
            Modifier.padding(horizontal = 12.dp),
        )

        OutlinedTextField(
            value = request?.name.orEmpty(),
            onValueChange = viewModel::updateName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            label = { Text(strings.requestName) },
            singleLine = true,
            shape = RoundedCornerShape(7.dp),
            colors = appTextFieldColors(palette),
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("SSL certificate verification", color = palette.mutedText)
            Checkbox(
                checked = request?.verifySsl ?: true,
                onCheckedChange = { viewModel.updateVerifySsl(it) },
            )
        }

        // A tab click changes only the local index. Nothing is sent to the view model.
        RequestTabs(selectedTab, tabs, palette) { selectedTab = it }

        // The else branch covers index 6, and also any other index.
        when (selectedTab) {
            0 -> KeyValueSection(
                strings.headers,
                request?.headers.orEmpty(),
                palette,
                viewModel::addHeader,
                viewModel::updateHeader,
                viewModel::removeHeader,
            )
            1 -> KeyValueSection(
                strings.queryParameters,
                request?.query.orEmpty(),
                palette,
                viewModel::addQueryParameter,
                viewModel::updateQueryParameter,
                viewModel::removeQueryParameter,
            )
            2 -> KeyValueSection(
                strings.pathParameters,
                request?.path.orEmpty(),
                palette,
                viewModel::addPathParameter,
                viewModel::updatePathParameter,
                viewModel::removePathParameter,
            )
            3 -> AuthEditor(request?.auth ?: AuthConfig.None, palette, viewModel::updateAuth)
            // The body format comes from the screen state, while the body text and form fields
            // come from the request.
            4 -> BodyEditor(state.bodyFormat, request?.body.orEmpty(), request?.bodyForm.orEmpty(), palette, viewModel)
            5 -> ScriptEditor(
                strings.scriptsTitle,
                request?.scripts.orEmpty(),
                viewModel::updateScripts,
                hint = strings.scriptsHint,
            )
            else -> ScriptEditor(
                strings.testsTitle,
                request?.tests.orEmpty(),
                viewModel::updateTests,
                "devcalls.test(\"Status 200\", () => {\n    devcalls.response.to.have.status(200);\n});",
                strings.testsHint,
            )
        }
    }
}

/**
 * Builds the pieces in this order: method and URL, then header options, then the body, all joined
 * by single spaces. For example, a GET of "host/items" with an enabled query entry a=1 and a
 * Bearer token t gives: curl -X GET 'host/items?a=1' -H 'Authorization: Bearer t'.
 */
private fun buildCurlCommand(request: ApiRequest): String {
    val parts = mutableListOf<String>()
    val queryItems = request.query
        .filter { it.enabled && it.key.isNotBlank() }
        .toMutableList()
    // An API key sent in the query becomes one more query parameter.
    val queryAuth = request.auth
    if (queryAuth is AuthConfig.ApiKey && queryAuth.location == ApiKeyLocation.QUERY && queryAuth.name.isNotBlank()) {
        // The first argument is a fixed string. Only the key and value of this entry are read
        // below.
        queryItems += KeyValueEntry("c712ee8a-f75b-4387-af64-91aadf928e98", queryAuth.name, queryAuth.value)
    }
    // Each pair is written as key=value and the pairs are joined with "&". The whole URL is then
    // shell-quoted once.
    val queryString = queryItems.joinToString("&") { "${it.key}=${it.value}" }
    // A "?" is added only when at least one query item remains, so a request with no active query
    // keeps its URL unchanged.
    val qualifiedUrl = if (queryString.isBlank()) request.url else "${request.url}?$queryString"
    val headerItems = request.headers
        .filter { it.enabled && it.key.isNotBlank() }
        .map { "-H ${quote("${it.key}: ${it.value}")}" }
        .toMutableList()
    // Each auth type adds at most one option. A query-located API key was already handled above,
    // so its case adds nothing here.
    when (val auth = request.auth) {
        is AuthConfig.Bearer -> {
            if (auth.token.isNotBlank()) headerItems += "-H ${quote("Authorization: Bearer ${auth.token}")}"
        }
        is AuthConfig.Basic -> {
            // Basic auth is emitted if either part is non-blank. For example, username "u" with an
            // empty password gives -u 'u:'.
            if (auth.username.isNotBlank() || auth.password.isNotBlank()) {
                headerItems += "-u ${quote("${auth.username}:${auth.password}")}"
            }
        }
        is AuthConfig.ApiKey -> {
            if (auth.location == ApiKeyLocation.HEADER && auth.name.isNotBlank()) {
                headerItems += "-H ${quote("${auth.name}: ${auth.value}")}"
            }
        }
        AuthConfig.None -> Unit
    }

    // Only the enum name of the method goes after -X, such as GET or POST.
    parts += "curl -X ${request.method.name} ${quote(qualifiedUrl)}"
    parts += headerItems
    // Raw body text is included only when the format is not NONE and the body is not blank. The
    // form fields are not read here.
    if (request.bodyFormat != BodyFormat.NONE && request.body.isNotBlank()) {
        parts += "--data-raw ${quote(request.body)}"
    }
    return parts.joinToString(" ")
}

// Wraps the value in single quotes for a shell, escaping embedded single quotes.
private fun quote(value: String): String = "'" + value.replace("'", "'\"'\"'") + "'"
