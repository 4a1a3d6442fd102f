/*
 * Shows a generated OpenAPI document in a dialog frame as selectable, scrollable monospace text.
 * Three buttons sit under it: one copies the whole text to the system clipboard, one passes the
 * collection name and text to exportOpenApiFile, and one calls onDismiss. A copied flag, keyed on
 * the document, switches the copy button's label after a copy.
 */
package com.dalberia.devcalls.desktop.features.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalberia.devcalls.desktop.components.dialogs.AppDialogFrame
import com.dalberia.devcalls.desktop.components.surfaces.AppPalette
import com.dalberia.devcalls.desktop.features.openapi.exportOpenApiFile
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

/** The OpenAPI document generated for a collection: read, copied, or saved as <name>-openapi.json. */
@Composable
fun OpenApiDocumentDialog(collectionName: String, document: String, palette: AppPalette, onDismiss: () -> Unit) {
    val strings = LocalStrings.current
    // Because document is the remember key, the flag goes back to false whenever different
    // document text arrives. For the same text it stays true until the dialog leaves the
    // composition.
    var copied by remember(document) { mutableStateOf(false) }
    // The same onDismiss is handed to the frame and to the Close button, so both ways of closing
    // run the caller's handler.
    AppDialogFrame(strings.swaggerDocumentation, collectionName, Icons.Filled.Description, palette, onDismiss, 720.dp) {
        // SelectionContainer lets the user select and copy part of the text, while the copy button
        // always takes the whole document.
        SelectionContainer {
            // background comes before verticalScroll, so the rounded box stays still while the
            // text moves. heightIn caps the box at 420dp, and longer documents scroll inside it.
            // The padding comes after the scroll, so it lies inside the scrolled content.
            Text(
                document,
                color = palette.text,
                fontFamily = FontFamily.Monospace,
                fontSize = 12.sp,
                modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)
                    .background(palette.control, RoundedCornerShape(8.dp))
                    .verticalScroll(rememberScrollState()).padding(12.dp),
            )
        }
        Row(Modifier.fillMaxWidth()) {
            // The weighted spacer takes all the free width, which pushes the three buttons to the
            // right end of the row.
            Spacer(Modifier.weight(1f))
            // The null second argument means no clipboard owner is told when the content is later
            // replaced. Clicking again copies again while the label stays on the copied text.
            TextButton(onClick = {
                Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(document), null)
                copied = true
            }) { Text(if (copied) strings.fileStrings.jsonCopied else strings.fileStrings.copyJson) }
            // Saving gets the collection name, which the file name is built from, along with the
            // document text and the string table.
            TextButton(onClick = { exportOpenApiFile(collectionName, document, strings) }) { Text(strings.save) }
            TextButton(onClick = onDismiss) { Text(strings.close) }
        }
    }
}
