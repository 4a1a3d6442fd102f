/*
 * Renders the editor for the selected request: WebSocket requests are handed to WebSocketEditor,
 * and every other request gets a composer bar, a name field, an SSL switch and a tabbed area for
 * headers, query and path parameters, auth, body and scripts. Every edit goes out through a
 * RequestEditorViewModel extension such as updateUrl or addHeader, and the values shown are read
 * back from RequestEditorState on each recomposition. The composable therefore keeps only UI-local
 * state: the method menu's open flag, the selected tab index and a coroutine scope for clipboard
 * writes. OAuth2 token fetching starts from the Auth tab, with a callback that opens the
 * authorization URL through java.awt.Desktop.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.strings.CurrentStrings
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.RequestProtocol as Protocol
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.addHeader
import com.dalberia.devcalls.presentation.request.addPathParameter
import com.dalberia.devcalls.presentation.request.addQueryParameter
import com.dalberia.devcalls.presentation.request.buildOAuth2Status
import com.dalberia.devcalls.presentation.request.cancelOAuth2TokenFetch
import com.dalberia.devcalls.presentation.request.cancelSelectedRequest
import com.dalberia.devcalls.presentation.request.clearOAuth2Token
import com.dalberia.devcalls.presentation.request.removeHeader
import com.dalberia.devcalls.presentation.request.removePathParameter
import com.dalberia.devcalls.presentation.request.removeQueryParameter
import com.dalberia.devcalls.presentation.request.sendSelectedRequest
import com.dalberia.devcalls.presentation.request.startTokenRequest
import com.dalberia.devcalls.presentation.request.toCurl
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
import java.awt.Desktop
import java.net.URI
import kotlinx.coroutines.launch

/**
 * State and viewModel work as a pair: state supplies everything displayed and viewModel receives
 * every change. A field therefore shows a new value only after the view model updates state and
 * this composable recomposes.
 */
@Composable
fun RequestEditor(state: RequestEditorState, viewModel: RequestEditorViewModel, palette: Palette, compact: Boolean, modifier: Modifier) {
    // Open flag for the method dropdown in the composer bar. It is read and written only through
    // the two lambdas passed to RequestComposerBar, so the bar keeps no copy of its own.
    var menuExpanded by remember { mutableStateOf(false) }
    // The selected tab is remembered per composition, not per request, so switching to another
    // request keeps the same tab index open.
    val selectedTab = remember { mutableIntStateOf(0) }
    val strings = CurrentStrings.current
    val clipboard = LocalClipboardManager.current
    // Scope tied to this composition and used to launch the clipboard write; a launched copy is
    // cancelled if the editor leaves composition.
    val requestScope = rememberCoroutineScope()

    // Null when nothing is selected. Every field below reads it through a safe call with a
    // fallback, so the editor still draws with empty values.
    val request = state.selectedRequest
    // A null request compares unequal to WebSocket, so an empty selection takes the HTTP layout.
    val isWebSocket = request?.protocol == Protocol.WebSocket
    // WebSocket requests get their own editor and return early, so none of the HTTP composer, SSL
    // switch or tabs below is built for them. This check runs before the Column so the two layouts
    // never mix.
    if (isWebSocket) {
        WebSocketEditor(state, viewModel, palette, modifier)
        return
    }
    Column(modifier.background(Color.Transparent), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Without a selected request the composer falls back to HTTP and an empty URL so the bar
        // still renders.
        val protocol = request?.protocol ?: Protocol.HTTP
        // The method is read from state, not from request, so the bar shows a method even when no
        // request is selected.
        val method = state.selectedMethod
        val url = request?.url.orEmpty()
        // The environment is matched by id among state.environments. An id that matches nothing
        // gives null, and then no variable keys are offered.
        val environment = state.environments.firstOrNull { it.id == state.selectedEnvironmentId }
        // Only enabled variables with a non-blank key are offered to the URL bar; with no matching
        // environment the list is empty rather than null.
        val variableKeys = environment?.variables.orEmpty().filter { it.enabled && it.key.isNotBlank() }.map { it.key }

        // Arguments are positional, so they must follow RequestComposerBar's parameter order:
        // protocol, method, url, variable keys, the menu flag and its setter, then the method,
        // URL, send, cancel and copy callbacks, the has-request flag, the sending flag, palette
        // and modifier.
        RequestComposerBar(protocol, method, url, variableKeys, menuExpanded, { menuExpanded = it }, { viewModel.updateMethod(it) }, { viewModel.updateUrl(it) }, { viewModel.sendSelectedRequest() }, { viewModel.cancelSelectedRequest() }, {
            // The curl preview is built only when a request is selected; with none, the copy
            // action does nothing, and the button is also disabled by the request != null flag
            // passed below.
            if (request != null) requestScope.launch { clipboard.setText(AnnotatedString(toCurl(request))) }
        }, request != null, state.isSending, palette, Modifier.padding(horizontal = 12.dp))
        TextField(request?.name.orEmpty(), { viewModel.updateName(it) }, Modifier.fillMaxWidth().padding(horizontal = 12.dp), label = { Text(strings.name) }, singleLine = true, shape = RoundedCornerShape(7.dp), colors = appTextFieldColors(palette))
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("SSL certificate verification", color = palette.textPrimary)
            // With no request selected the switch shows verification as on, the default this
            // editor assumes.
            Switch(request?.verifyTlsCertificate ?: true, { viewModel.updateVerifySsl(it) })
        }
        // Counts shown in the tab titles include only enabled rows with a non-blank key; a
        // disabled or keyless row stays in the table but is not counted. For example, three
        // headers where one is disabled and one has a blank key show "(1)".
        val activeHeaders = request?.headers.orEmpty().count { it.enabled && it.key.isNotBlank() }
        val activeQueries = request?.queryParameters.orEmpty().count { it.enabled && it.key.isNotBlank() }
        val activePath = request?.variables.orEmpty().count { it.enabled && it.key.isNotBlank() }
        // Only the three table tabs carry counts. The titles are rebuilt on each recomposition, so
        // a count changes as soon as a row is edited.
        val tabTitles = listOf("${strings.headers} ($activeHeaders)", "${strings.queryParams} ($activeQueries)", "${strings.pathParams} ($activePath)", strings.auth, strings.body, strings.scripts, strings.tests)
        // AppTabs reports the clicked index and the editor stores it, so the selection survives
        // recomposition but is reset when the editor leaves composition.
        AppTabs(selectedTab.intValue, tabTitles, palette) { selectedTab.intValue = it }
        // Tab indices must match the order of tabTitles: 0–2 are the key/value tables, 3 auth, 4
        // body, 5 pre-request script, and every other index falls to the test script. Reordering
        // tabTitles without this mapping shows the wrong panel under a title.
        when (selectedTab.intValue) {
            // Each table panel gets add, update and remove callbacks. Update forwards key, value,
            // description and enabled to the view model, and remove forwards whatever the panel
            // passes.
            0 -> KeyValuePanel(strings.headers, request?.headers.orEmpty(), palette, { viewModel.addHeader() }, { key, value, description, enabled -> viewModel.updateHeader(key, value, description, enabled) }, { viewModel.removeHeader(it) })
            1 -> KeyValuePanel(strings.params, request?.queryParameters.orEmpty(), palette, { viewModel.addQueryParameter() }, { key, value, description, enabled -> viewModel.updateQueryParameter(key, value, description, enabled) }, { viewModel.removeQueryParameter(it) })
            2 -> KeyValuePanel(strings.pathVariables, request?.variables.orEmpty(), palette, { viewModel.addPathParameter() }, { key, value, description, enabled -> viewModel.updatePathParameter(key, value, description, enabled) }, { viewModel.removePathParameter(it) })
            // Authorization receives a callback that opens the given URL in the system browser;
            // fetching can be cancelled and the stored token cleared from the same panel.
            3 -> AuthPanel(request?.authConfig ?: AuthConfig.None, palette, { viewModel.updateAuth(it) }, state.buildOAuth2Status(), { viewModel.startTokenRequest { url -> openInBrowser(url) } }, { viewModel.cancelOAuth2TokenFetch() }, { viewModel.clearOAuth2Token() })
            // The body tab receives the whole view model rather than callbacks, so its edits go
            // straight to it; the body kind comes from state.selectedBodyType.
            4 -> BodyPanel(state.selectedBodyType, request?.body.orEmpty(), request?.multipartFormData.orEmpty(), palette, viewModel)
            // Pre-request and test scripts share CodePanel. Only the test panel passes a sample
            // script, as its fourth argument.
            5 -> CodePanel(strings.preRequestScript, request?.scripts.orEmpty(), { body -> viewModel.updateScripts(body) }, helpText = strings.preRequestHelp)
            else -> CodePanel(strings.testScript, request?.tests.orEmpty(), { body -> viewModel.updateTests(body) }, "devcalls.test(\"Status 200\", () => {\n    devcalls.response.to.have.status(200);\n});", strings.testHelp)
        }
    }
}

// Opens the URL in the system browser when the desktop supports it.
private fun openInBrowser(url: String) {
    // Both checks are needed: a desktop may exist without supporting BROWSE. When either fails the
    // URL is silently not opened. URI(url) throws on a malformed string.
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        // Any exception from URI or browse propagates out of openInBrowser to whatever invokes the
        // callback given to startTokenRequest.
        Desktop.getDesktop().browse(URI(url))
    }
}
