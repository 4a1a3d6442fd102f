/*
 * Builds the request body editor of the desktop request screen and keeps the body kind in step
 * with what the user types. BodyPanel reads kind, body and multipart fields from its caller and
 * writes every change back through RequestEditorViewModel, so it keeps no body state of its own
 * beyond whether the kind menu is open. Typed text goes to onBodyEdited, which stores it and may
 * switch the kind after detection. The format and compact buttons pass the current body to the
 * formatting helpers and store any non-null result. CodePanel is a separate monospace editor with
 * an optional help dialog whose text formattedScriptHelp styles line by line.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.themed.Palette
import com.dalberia.devcalls.desktop.components.themed.ThemedDropdownMenu
import com.dalberia.devcalls.desktop.components.themed.themedTextFieldColors
import com.dalberia.devcalls.desktop.features.response.BodyFormat
import com.dalberia.devcalls.desktop.features.formatting.compactBody
import com.dalberia.devcalls.desktop.features.formatting.detectBodyKind
import com.dalberia.devcalls.desktop.features.formatting.formatBody
import com.dalberia.devcalls.desktop.theme.LocalAppPalette
import com.dalberia.devcalls.domain.model.BodyKind
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.addMultipartField
import com.dalberia.devcalls.presentation.request.removeMultipartField
import com.dalberia.devcalls.presentation.request.updateBody
import com.dalberia.devcalls.presentation.request.updateBodyKind
import com.dalberia.devcalls.presentation.request.updateMultipartField

/**
 * Shows a kind picker, format and compact buttons, then a multipart field editor for MULTIPART or
 * a syntax-highlighted text field for every other kind, including BINARY and FILE_UPLOAD.
 */
@Composable
internal fun BodyPanel(
    kind: BodyKind,
    body: String,
    multipartFormData: List<KeyValueEntry>,
    palette: Palette,
    viewModel: RequestEditorViewModel,
) {
    // Menu open state is local UI state, so it resets when this composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    val colors = LocalAppPalette.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box {
                OutlinedButton(
                    onClick = { expanded = true },
                    modifier = Modifier.widthIn(min = 190.dp),
                    shape = RoundedCornerShape(18.dp),
                ) {
                    Text("Tipo body: " + kindLabel(kind))
                    Spacer(Modifier.width(6.dp))
                    Icon(Icons.Filled.ArrowDropDown, contentDescription = "Apri tipi di body")
                }
                // Choosing an option closes the menu before the view model is updated. The check
                // icon marks only the option equal to the current kind.
                ThemedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, palette = palette) {
                    BodyKind.entries.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(kindLabel(option)) },
                            onClick = {
                                expanded = false
                                viewModel.updateBodyKind(option)
                            },
                            leadingIcon = if (option == kind) {
                                { Icon(Icons.Filled.Check, contentDescription = null) }
                            } else null,
                        )
                    }
                }
            }
            // The weighted spacer takes the free width and pushes both buttons to the right end of
            // the row.
            Spacer(Modifier.weight(1f))
            // Both buttons are enabled only for a non-blank body of kind JSON, XML or HTML, so
            // whitespace alone or a TEXT body leaves them disabled.
            FilledTonalButton(
                onClick = { applyFormatFor(body, kind, viewModel) },
                enabled = body.isNotBlank() && kind in setOf(BodyKind.JSON, BodyKind.XML, BodyKind.HTML),
                shape = RoundedCornerShape(18.dp),
            ) { Text("Formatta") }
            FilledTonalButton(
                onClick = { applyUnformatFor(body, kind, viewModel) },
                enabled = body.isNotBlank() && kind in setOf(BodyKind.JSON, BodyKind.XML, BodyKind.HTML),
                shape = RoundedCornerShape(18.dp),
            ) { Text("Compatta") }
        }
        if (kind == BodyKind.MULTIPART) {
            MultipartHint(
                "Campi multipart",
                multipartFormData,
                palette,
                viewModel::addMultipartField,
                viewModel::updateMultipartField,
                viewModel::removeMultipartField,
            )
        } else {
            // The transformation is remembered per kind and palette. It is rebuilt when either
            // changes and otherwise reused across recompositions. The label text comes from the
            // composition-local palette, not from the palette parameter.
            OutlinedTextField(
                value = body,
                modifier = Modifier.fillMaxSize(),
                textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                visualTransformation = remember(kind, palette) { BodySyntaxTransformation(kind, palette) },
                colors = themedTextFieldColors(palette),
                shape = RoundedCornerShape(18.dp),
                onValueChange = { value -> onBodyEdited(viewModel, kind, value) },
                label = { Text(colors.bodyLabel) },
            )
        }
    }
}

// Kinds whose content is re-detected after every edit.
private val ReformatKinds = setOf(
    BodyKind.NONE,
    BodyKind.JSON,
    BodyKind.XML,
    BodyKind.HTML,
    BodyKind.TEXT,
    BodyKind.GRAPHQL,
    BodyKind.FORM_URL_ENCODED,
)

/**
 * JSON, XML and HTML map to their own format, and every other kind falls back to PlainText.
 */
private fun bodyFormatOf(kind: BodyKind): BodyFormat = when (kind) {
    BodyKind.JSON -> BodyFormat.Json
    BodyKind.XML -> BodyFormat.Xml
    BodyKind.HTML -> BodyFormat.Html
    else -> BodyFormat.PlainText
}

/**
 * The when is exhaustive over BodyKind with no else branch, so adding an entry to the enum fails
 * compilation until it gets a label here.
 */
private fun kindLabel(kind: BodyKind): String = when (kind) {
    BodyKind.NONE -> "Nessun body"
    BodyKind.JSON -> "JSON"
    BodyKind.XML -> "XML"
    BodyKind.TEXT -> "Testo"
    BodyKind.HTML -> "HTML"
    BodyKind.BINARY -> "Binario"
    BodyKind.MULTIPART -> "Multipart"
    BodyKind.FORM_URL_ENCODED -> "Form URL encoded"
    BodyKind.GRAPHQL -> "GraphQL"
    BodyKind.FILE_UPLOAD -> "Caricamento file"
}

/**
 * A full-size monospace editor whose label can carry an info button that opens a help dialog. The
 * value is hoisted: the caller owns it and applies each change through onValueChange.
 */
@Composable
internal fun CodePanel(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    helpText: String = "",
) {
    // Dialog visibility is local to this composable and set back to false by both dismissing and
    // the close button.
    var showHelp by remember { mutableStateOf(false) }
    val colors = LocalAppPalette.current
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxSize(),
        textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
        label = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title)
                // With a blank help text no info button is drawn, so the dialog cannot open.
                if (helpText.isNotBlank()) {
                    IconButton(onClick = { showHelp = true }, modifier = Modifier.size(28.dp)) {
                        Icon(Icons.Filled.Info, contentDescription = helpText, modifier = Modifier.size(16.dp))
                    }
                }
            }
        },
        placeholder = if (placeholder.isBlank()) null else {
            { Text(placeholder, fontFamily = FontFamily.Monospace) }
        },
    )
    if (showHelp) {
        AlertDialog(
            onDismissRequest = { showHelp = false },
            confirmButton = {
                TextButton(onClick = { showHelp = false }) { Text(colors.closeLabel) }
            },
            modifier = Modifier.widthIn(min = 440.dp, max = 540.dp),
            title = { Text(title) },
            text = {
                Text(
                    formattedScriptHelp(helpText),
                    modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
                    style = MaterialTheme.typography.bodySmall,
                )
            },
        )
    }
}

// Headings are highlighted in the accent color, script lines are shown in monospace.
@Composable
private fun formattedScriptHelp(helpText: String): AnnotatedString {
    val accent = MaterialTheme.colorScheme.primary
    // Keyed on the text and the accent color, so a theme change rebuilds the styled string while
    // plain recompositions reuse it.
    return remember(helpText, accent) {
        buildAnnotatedString {
            // A newline goes before every line except the first, so the line count is kept, and a
            // trailing newline in the input leaves an empty last line.
            helpText.lineSequence().forEachIndexed { index, rawLine ->
                if (index > 0) append('\n')
                // The heading test comes first, so a line that passes both tests gets only the
                // heading style.
                when {
                    rawLine.looksLikeHeading() -> withStyle(SpanStyle(color = accent, fontWeight = FontWeight.Bold)) { append(rawLine) }
                    rawLine.isScriptStatement() -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) { append(rawLine) }
                    else -> append(rawLine)
                }
            }
        }
    }
}

/**
 * For example "ESEMPI:" is a heading: not blank, length 7 under 32, has letters, no lowercase.
 * "Esempi" fails on lowercase, "123" has no letters, and any line of 32 or more characters fails
 * on length.
 */
private fun String.looksLikeHeading(): Boolean =
    isNotBlank() && length < 32 && any { it.isLetter() } && none { it.isLowerCase() }

/**
 * Leading whitespace is ignored, so indented calls such as "  console.log(x)" and indented closing
 * braces count as script lines.
 */
private fun String.isScriptStatement(): Boolean {
    val trimmed = trimStart()
    return trimmed.startsWith("devcalls.") ||
        trimmed.startsWith("console.") ||
        trimmed.startsWith("});") ||
        trimmed.startsWith("}")
}

/**
 * The body is stored before any kind change, so the view model always holds the new text when the
 * kind is switched.
 */
private fun onBodyEdited(viewModel: RequestEditorViewModel, kind: BodyKind, value: String) {
    viewModel.updateBody(value)
    // Only kinds in ReformatKinds are re-detected, so an explicit BINARY, MULTIPART or FILE_UPLOAD
    // choice is never overridden by typing. The kind is updated only when detection returns a
    // different kind, for example TEXT switches when the detected kind is JSON.
    if (kind in ReformatKinds) {
        val detected = detectBodyKind(value)
        if (detected != kind) viewModel.updateBodyKind(detected)
    }
}

/**
 * A null result from formatBody leaves the stored body unchanged.
 */
private fun applyFormatFor(body: String, kind: BodyKind, viewModel: RequestEditorViewModel) {
    formatBody(body, kind)?.let { viewModel.updateBody(it) }
}

/**
 * Same as formatting but with compactBody. A null result leaves the body as it is.
 */
private fun applyUnformatFor(body: String, kind: BodyKind, viewModel: RequestEditorViewModel) {
    compactBody(body, kind)?.let { viewModel.updateBody(it) }
}
