/*
 * Renders one row of the collections list, highlighted when its id matches
 * state.selectedRequestId, with the method in a fixed 44dp column and the name on up to two lines.
 */
package com.dalberia.devcalls.desktop.features.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.Palette
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.presentation.request.RequestEditorState
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.selectRequest

/** A request of the collections list: method and name; a click opens it, then [onRequestSelected] runs. */
@Composable
fun RequestItem(
    request: ApiRequest,
    state: RequestEditorState,
    palette: Palette,
    viewModel: RequestEditorViewModel,
    onRequestSelected: (() -> Unit)?,
) {
    // The match is by id, so the row stays highlighted even when the state holds a new ApiRequest
    // object with the same id.
    val selected = request.id == state.selectedRequestId
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(if (selected) palette.selectionBackground else Color.Transparent)
            .clickable {
                viewModel.selectRequest(request.id)
                // Runs after selectRequest has been called; a null callback is skipped.
                onRequestSelected?.invoke()
            }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed width keeps the names aligned in one column whatever the method's length.
        Text(request.method.name, modifier = Modifier.width(44.dp), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.width(6.dp))
        Text(request.name, color = palette.text, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
