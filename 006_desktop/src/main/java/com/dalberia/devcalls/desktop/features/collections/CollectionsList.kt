/*
 * Draws the collections sidebar as a single lazy column: a row of action buttons first, then each
 * collection's name followed by the requests that belong to it. It holds no state of its own;
 * every row is rebuilt from the RequestState passed in, and every click goes straight to a
 * RequestEditorViewModel extension function. The import button goes through importRequests, which
 * passes either an error message or the imported content on to the view model.
 */
package com.dalberia.devcalls.desktop.features.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Api
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.features.openapi.importOpenApiFile
import com.dalberia.devcalls.desktop.strings.LocalAppStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestState
import com.dalberia.devcalls.presentation.request.generateSwaggerForSelectedCollection
import com.dalberia.devcalls.presentation.request.importCollection
import com.dalberia.devcalls.presentation.request.selectCollection
import com.dalberia.devcalls.presentation.request.selectRequest
import com.dalberia.devcalls.presentation.request.showImportError

/**
 * onRequestSelected is optional; when it is null, tapping a request only updates the view model's
 * selection.
 */
@Composable
fun CollectionsList(
    state: RequestState,
    viewModel: RequestEditorViewModel,
    palette: AppPalette,
    onRequestSelected: (() -> Unit)? = null
) {
    val strings = LocalAppStrings.current
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The fixed key keeps this row apart from the item keys below; collection and request ids
        // share this key space, so an id equal to this string, or a collection id equal to a
        // request id, would give the LazyColumn duplicate keys, which it rejects.
        item("collection-actions") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Button(onClick = { importRequests(viewModel) }) {
                    Icon(Icons.Default.Add, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text(strings.importCollectionLabel)
                }
                // Generating Swagger works on the selected collection, so the button stays
                // disabled while selectedCollectionId is empty or whitespace.
                OutlinedButton(
                    onClick = { viewModel.generateSwaggerForSelectedCollection() },
                    enabled = state.selectedCollectionId.isNotBlank()
                ) {
                    Icon(Icons.Default.Api, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text(strings.generateSwaggerLabel)
                }
            }
        }

        // Requests are grouped by filtering the full request list once per collection, so 3
        // collections and 30 requests cost 90 checks per composition; a request whose collectionId
        // matches no listed collection is never shown.
        state.collections.forEach { collection ->
            val isSelected = collection.id == state.selectedCollectionId
            // The selected collection changes both text colour and background, while request rows
            // always use the plain text colour and no background.
            val color = if (isSelected) palette.selectedText else palette.text
            item(collection.id) {
                Text(
                    text = collection.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (isSelected) palette.selectedBackground else Color.Transparent)
                        .clickable { viewModel.selectCollection(collection.id) }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    color = color,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Request rows use 18dp horizontal padding against the 10dp of collection rows, which
            // indents them under their collection.
            items(
                items = state.requests.filter { it.collectionId == collection.id },
                key = { it.id }
            ) { request ->
                Text(
                    text = request.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {
                            viewModel.selectRequest(request.id)
                            // The callback runs only after selectRequest has been called, and only
                            // for request rows; selecting a collection never triggers it.
                            onRequestSelected?.invoke()
                        }
                        .padding(horizontal = 18.dp, vertical = 8.dp),
                    color = palette.text
                )
            }
        }
    }
}

// Errors reported by the file dialog go to the view model; a returned value is imported.
private fun importRequests(viewModel: RequestEditorViewModel) {
    // When importOpenApiFile returns null, the let block is skipped and importCollection is not
    // called.
    importOpenApiFile { message ->
        viewModel.showImportError(message)
    }?.let { content ->
        viewModel.importCollection(content)
    }
}
