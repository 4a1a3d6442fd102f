/*
 * Renders a scrolling sidebar with an action row on top, then each collection followed by its own
 * requests. All data is read from RequestEditorState, and every user action goes through
 * RequestEditorViewModel extension functions, so what is shown changes only when a new state is
 * passed in. The selected collection id is shared state: it highlights one collection row and
 * decides whether the generate button is enabled.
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
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.desktop.features.specfiles.pickSpecFile
import com.dalberia.devcalls.desktop.strings.LocalStrings
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.generateOpenApiForSelected
import com.dalberia.devcalls.presentation.request.importCollection
import com.dalberia.devcalls.presentation.request.selectCollection
import com.dalberia.devcalls.presentation.request.showImportError

/**
 * The opt-in is required because TooltipBox, PlainTooltip and rememberTooltipState are
 * experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollectionsList(
    state: RequestEditorState,
    viewModel: RequestEditorViewModel,
    palette: Palette,
    onRequestSelected: (() -> Unit)? = null
) {
    val strings = LocalStrings.current
    // Compose requires every key in one LazyColumn to be unique, so the fixed action-row key,
    // collection ids and request ids all share one key space.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item(key = "collection-actions") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The safe call imports only when pickSpecFile returns a value; showImportError is
                // passed in as the callback that pickSpecFile uses to report errors.
                Button(onClick = {
                    pickSpecFile(strings, viewModel::showImportError)?.let { viewModel.importCollection(it) }
                }) {
                    Icon(Icons.Outlined.FileUpload, null)
                    Spacer(Modifier.width(6.dp))
                    Text(strings.importOpenApi)
                }
                OutlinedButton(
                    onClick = viewModel::generateOpenApiForSelected,
                    enabled = state.selectedCollectionId.isNotBlank()
                ) {
                    Icon(Icons.Outlined.Bolt, null)
                    Spacer(Modifier.width(6.dp))
                    Text(strings.generateOpenApi)
                }
            }
        }

        // This loop registers one header item per collection, followed by that collection's
        // requests, in the order of state.collections.
        state.collections.forEach { collection ->
            item(key = collection.id) {
                // The match is exact, so at most one id value is highlighted.
                val selected = collection.id == state.selectedCollectionId
                Text(
                    text = collection.name,
                    color = if (selected) palette.selectedText else palette.mutedText,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (selected) palette.selectedBackground else Color.Transparent)
                        .clickable(onClick = { viewModel.selectCollection(collection.id) })
                        .padding(horizontal = 10.dp, vertical = 8.dp)
                )
            }

            // The full request list is scanned once per collection, so 3 collections and 40
            // requests cost 120 checks. A request whose collectionId matches no collection is
            // never shown.
            val collectionRequests = state.requests.filter { item -> item.collectionId == collection.id }
            // Each request gets its own remembered tooltip state, and the tooltip shows the
            // request's name.
            items(collectionRequests, key = { item -> item.id }) { item ->
                TooltipBox(
                    positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                    tooltip = { PlainTooltip { Text(item.name) } },
                    state = rememberTooltipState()
                ) {
                    // onRequestSelected is forwarded unchanged and may be null.
                    RequestItem(
                        request = item,
                        state = state,
                        palette = palette,
                        viewModel = viewModel,
                        onRequestSelected = onRequestSelected
                    )
                }
            }
        }
    }
}
