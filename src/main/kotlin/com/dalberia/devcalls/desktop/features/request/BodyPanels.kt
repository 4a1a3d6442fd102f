/*
 * Composables for editing a request body and for showing script code with an optional help dialog.
 * BodyPanel gets the body kind, text and multipart fields from its caller and sends every change
 * to the view model's extension functions, so it redraws only when the caller passes new values.
 * While the kind is one of autoDetectKinds, each text edit also re-detects the kind. CodePanel is
 * a general monospace editor whose help text is styled line by line by formattedScriptHelp.
 * bodyCodeLanguage maps body kinds onto the response side's formats, and any other kind becomes
 * plain text.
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
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.components.theme.AppDropdownMenu
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.features.response.BodyFormat as CodeLanguage
import com.dalberia.devcalls.desktop.features.formatting.detectBodyKind
import com.dalberia.devcalls.desktop.features.formatting.formatBody
import com.dalberia.devcalls.desktop.features.formatting.minifyBody
import com.dalberia.devcalls.desktop.strings.AppStrings
import com.dalberia.devcalls.desktop.localization.LocalStrings
import com.dalberia.devcalls.domain.model.RequestBodyKind as BodyKind
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.addMultipartField
import com.dalberia.devcalls.presentation.request.removeMultipartField
import com.dalberia.devcalls.presentation.request.updateBody
import com.dalberia.devcalls.presentation.request.updateBodyKind
import com.dalberia.devcalls.presentation.request.updateMultipartField

// Kinds that follow the body text when it is edited.
private val autoDetectKinds = setOf(
    BodyKind.None,
    BodyKind.Json,
    BodyKind.Xml,
    BodyKind.Html,
    BodyKind.Text,
    BodyKind.GraphQl,
    BodyKind.FormUrlEncoded,
)

/**
 * The only state held here is whether the kind menu is open. The body, kind and fields come in as
 * parameters and flow back through viewModel.
 */
@Composable
fun BodyPanel(
    kind: BodyKind,
    body: String,
    multipartFormData: List<KeyValueEntry>,
    palette: Palette,
    viewModel: RequestEditorViewModel,
) {
    // Because this uses remember, the menu flag resets to closed when the panel leaves
    // composition.
    var kindMenuExpanded by remember { mutableStateOf(false) }
    val strings = LocalStrings.current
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
                FilledTonalButton(
                    onClick = { kindMenuExpanded = true },
                    modifier = Modifier.widthIn(min = 190.dp),
                    shape = RoundedCornerShape(18.dp),
                ) {
                    // The current kind's label is placed inside the localized "body type" template
                    // on the button.
                    Text(strings.requestBodyStrings.bodyType(kindLabel(kind, strings)))
                    Spacer(Modifier.width(6.dp))
                    Icon(Icons.Default.ArrowDropDown, strings.requestBodyStrings.openBodyTypes)
                }
                AppDropdownMenu(
                    kindMenuExpanded,
                    { kindMenuExpanded = false },
                    palette,
                ) {
                    // Every enum entry is offered, including kinds that never show the text
                    // editor. The current kind gets a check mark. Clicking closes the menu before
                    // the kind is updated.
                    BodyKind.entries.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(kindLabel(option, strings)) },
                            onClick = {
                                kindMenuExpanded = false
                                viewModel.updateBodyKind(option)
                            },
                            leadingIcon = if (option == kind) {
                                { Icon(Icons.Default.Check, contentDescription = null) }
                            } else null,
                        )
                    }
                }
            }
            // This weighted spacer takes the spare width, which pushes Format and Minify to the
            // right edge.
            Spacer(Modifier.weight(1f))
            // formatBody may return null, and then ?.let skips the update and the body stays as it
            // was. The button is enabled only for a non-blank body of kind Json, Xml or Html. For
            // example, kind Text or a body of only spaces disables it.
            OutlinedButton(
                onClick = { formatBody(body, kind)?.let { viewModel.updateBody(it) } },
                enabled = body.isNotBlank() && kind in setOf(BodyKind.Json, BodyKind.Xml, BodyKind.Html),
                shape = RoundedCornerShape(18.dp),
            ) {
                Text("Format")
            }
            // Minify uses the same enable rule and null handling as Format, with minifyBody
            // producing the new text.
            OutlinedButton(
                onClick = { minifyBody(body, kind)?.let { viewModel.updateBody(it) } },
                enabled = body.isNotBlank() && kind in setOf(BodyKind.Json, BodyKind.Xml, BodyKind.Html),
                shape = RoundedCornerShape(18.dp),
            ) {
                Text("Minify")
            }
        }
        // Multipart replaces the text editor with a key-value list. The body string is not shown
        // here, but nothing clears it.
        if (kind == BodyKind.Multipart) {
            KeyValuePanel(
                strings.requestBodyStrings.multipartFields,
                multipartFormData,
                palette,
                viewModel::addMultipartField,
                viewModel::updateMultipartField,
                viewModel::removeMultipartField,
            )
        } else {
            OutlinedTextField(
                value = body,
                onValueChange = { text ->
                    viewModel.updateBody(text)
                    if (kind in autoDetectKinds) {
                        // Detection runs on the new text after it is stored, and only while the
                        // current kind is in autoDetectKinds. A kind picked by hand such as
                        // Binary, Multipart or FileUpload is therefore never overridden by typing.
                        // If detection returns a kind outside the set, later edits stop
                        // auto-detecting.
                        val detected = detectBodyKind(text)
                        // The kind is sent only when it actually differs, so typing that keeps the
                        // same kind causes no extra kind update.
                        if (detected != kind) {
                            viewModel.updateBodyKind(detected)
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
                textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                label = { Text(strings.body) },
                visualTransformation = remember(kind, palette) { BodySyntaxHighlighting(kind, palette) },
                shape = RoundedCornerShape(18.dp),
                colors = appTextFieldColors(palette),
            )
        }
    }
}

/**
 * The when has no else branch, so a new BodyKind entry fails to compile until it gets a label.
 * Some labels are fixed strings and the rest come from the localized strings.
 */
private fun kindLabel(kind: BodyKind, strings: AppStrings): String = when (kind) {
    BodyKind.Json -> "JSON"
    BodyKind.Xml -> "XML"
    BodyKind.Html -> "HTML"
    BodyKind.None -> strings.requestBodyStrings.bodyKindNone
    BodyKind.Text -> strings.requestBodyStrings.bodyKindText
    BodyKind.Binary -> strings.requestBodyStrings.bodyKindBinary
    BodyKind.Multipart -> "Multipart"
    BodyKind.FormUrlEncoded -> "Form URL encoded"
    BodyKind.GraphQl -> "GraphQL"
    BodyKind.FileUpload -> strings.requestBodyStrings.bodyKindFileUpload
}

/**
 * The caller owns the text through value and onValueChange. Only the help dialog's visibility
 * lives here.
 */
@Composable
fun CodePanel(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    helpText: String = "",
) {
    var helpVisible by remember { mutableStateOf(false) }
    val strings = LocalStrings.current
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxSize(),
        textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
        label = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title)
                // The info button appears only when helpText has non-blank content, and the icon
                // uses the help text itself as its content description.
                if (helpText.isNotBlank()) {
                    IconButton(
                        onClick = { helpVisible = true },
                        modifier = Modifier.size(28.dp),
                    ) {
                        Icon(Icons.Default.Info, helpText, Modifier.size(16.dp))
                    }
                }
            }
        },
        placeholder = if (placeholder.isBlank()) {
            null
        } else {
            { Text(placeholder, fontFamily = FontFamily.Monospace) }
        },
    )
    // The dialog is 440 to 540 dp wide. Its body scrolls once the help text grows past 420 dp in
    // height.
    if (helpVisible) {
        AlertDialog(
            onDismissRequest = { helpVisible = false },
            confirmButton = {
                TextButton(onClick = { helpVisible = false }) {
                    Text(strings.close)
                }
            },
            modifier = Modifier.widthIn(min = 440.dp, max = 540.dp),
            title = { Text(title) },
            text = {
                Text(
                    formattedScriptHelp(helpText),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 420.dp)
                        .verticalScroll(rememberScrollState()),
                    style = MaterialTheme.typography.bodySmall,
                )
            },
        )
    }
}

/**
 * The result is remembered on helpText and the theme's primary colour, so a theme change rebuilds
 * the heading style.
 */
@Composable
private fun formattedScriptHelp(helpText: String): AnnotatedString {
    val headingColor = MaterialTheme.colorScheme.primary
    return remember(helpText, headingColor) {
        buildAnnotatedString {
            // lineSequence splits on \n, \r\n or \r. The lines are joined again with \n only, so
            // line endings come out uniform.
            helpText.lineSequence().forEachIndexed { index, line ->
                if (index > 0) {
                    append('\n')
                }
                // The heading test runs first, so a line that matches both rules is styled as a
                // heading. For example, "}" has no letters, so it fails the heading test and is
                // set in monospace by the code-line test.
                if (isHelpHeading(line)) {
                    withStyle(SpanStyle(color = headingColor, fontWeight = FontWeight.Bold)) {
                        append(line)
                    }
                } else if (isHelpCodeLine(line)) {
                    withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) {
                        append(line)
                    }
                } else {
                    append(line)
                }
            }
        }
    }
}

// Short lines with letters and no lower-case characters are shown as headings.
private fun isHelpHeading(line: String): Boolean =
    line.isNotBlank() && line.length < 32 && line.any { it.isLetter() } && line.none { it.isLowerCase() }

/**
 * Leading whitespace is trimmed before the prefixes are checked. For example, "  console.log(x)"
 * counts as a code line, while "log(x)" does not.
 */
private fun isHelpCodeLine(line: String): Boolean {
    val trimmed = line.trimStart()
    return trimmed.startsWith("devcalls.") ||
        trimmed.startsWith("console.") ||
        trimmed.startsWith("});") ||
        trimmed.startsWith("}")
}

/**
 * This is the public entry point, and it only delegates to the private mapping below.
 */
fun bodyCodeLanguage(kind: BodyKind): CodeLanguage = codeLanguageOf(kind)

/**
 * Only Json, Xml and Html have a language of their own. GraphQl, FormUrlEncoded, Text, None and
 * the rest all map to PlainText.
 */
private fun codeLanguageOf(kind: BodyKind): CodeLanguage = when (kind) {
    BodyKind.Json -> CodeLanguage.Json
    BodyKind.Xml -> CodeLanguage.Xml
    BodyKind.Html -> CodeLanguage.Html
    else -> CodeLanguage.PlainText
}
