/*
 * Draws the header bar and the search bar of the response panel in Compose. Neither composable
 * holds state of its own: the editor state, query and match counts come in as parameters, and
 * every click, edit or key press goes back out through a callback. ResponseToolbar chooses a
 * status colour and label from the editor state and collapses to an icon-only layout when space is
 * tight. ResponseSearchBar maps Enter and the arrow keys to the same previous and next callbacks
 * as its buttons.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Http
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.components.theme.appTextFieldColors
import com.dalberia.devcalls.desktop.components.surfaces.handCursor
import com.dalberia.devcalls.desktop.components.theme.NeutralStatusColor
import com.dalberia.devcalls.desktop.i18n.AppStrings
import com.dalberia.devcalls.presentation.request.RequestEditorState

/**
 * Layout is narrow when compact is set or the bar is under 760 dp wide. In narrow mode button
 * labels become icons, the content type is hidden, and the status chip shows only the status code.
 */
@Composable
fun ResponseToolbar(
    state: RequestEditorState,
    palette: AppPalette,
    compact: Boolean,
    strings: AppStrings,
    contentType: String,
    content: String,
    copied: Boolean,
    onBeautify: () -> Unit,
    onMinify: () -> Unit,
    onCopy: () -> Unit,
    onSavePdf: () -> Unit,
) {
    val response = state.selectedResponse
    // Order sets precedence: sending wins over error, and both win over a selected response. A
    // request in flight with an older response still selected is therefore tinted primary, not by
    // that response's status code.
    val statusTint = when {
        state.isSending -> MaterialTheme.colorScheme.primary
        state.isError -> MaterialTheme.colorScheme.error
        response != null -> statusColor(response.statusCode, MaterialTheme.colorScheme.error)
        else -> NeutralStatusColor
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(palette.surface)
            .border(1.dp, palette.border),
    ) {
        // Narrow toolbars switch to the compact layout even when it was not requested.
        val narrow = compact || maxWidth < 760.dp
        // False when there is no response, or when its body is null, empty or only whitespace.
        // This disables Beautify and Minify.
        val hasBody = response?.body?.isNotBlank() == true

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = if (narrow) 6.dp else 12.dp),
            horizontalArrangement = Arrangement.spacedBy(if (narrow) 2.dp else 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Default.Http,
                contentDescription = strings.response,
                tint = MaterialTheme.colorScheme.secondary,
            )
            // The weighted title pushes the content type, actions and status chip to the trailing
            // edge, and is the one to shorten when space is short.
            Text(
                strings.response,
                modifier = Modifier.weight(1f),
                color = palette.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // Hidden in narrow mode, because the weighted title alone cannot absorb enough width.
            if (contentType.isNotBlank() && !narrow) {
                Text(
                    contentType,
                    color = palette.textMuted,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            TextButton(
                onClick = onBeautify,
                modifier = Modifier.handCursor(hasBody),
                enabled = hasBody,
                contentPadding = PaddingValues(horizontal = if (narrow) 8.dp else 12.dp),
            ) {
                // The icon is always shown, and the label is added beside it only in the wide
                // layout.
                Icon(Icons.Default.AutoFixHigh, contentDescription = "Beautify")
                if (!narrow) {
                    Spacer(Modifier.width(5.dp))
                    Text("Beautify")
                }
            }

            TextButton(
                onClick = onMinify,
                modifier = Modifier.handCursor(hasBody),
                enabled = hasBody,
                contentPadding = PaddingValues(horizontal = if (narrow) 8.dp else 12.dp),
            ) {
                // Unlike Beautify, Minify shows either its icon or its text, never both.
                if (narrow) {
                    Icon(Icons.Default.Compress, contentDescription = "Minify")
                } else {
                    Text("Minify")
                }
            }

            // The PDF button is left out entirely rather than disabled when the response is not a
            // PDF or has no base64 body, so the trailing buttons shift when it is absent.
            if (response != null && isPdf(response) && response.bodyBase64 != null) {
                IconButton(
                    onClick = onSavePdf,
                    modifier = Modifier.handCursor(true),
                ) {
                    Icon(Icons.Default.PictureAsPdf, contentDescription = null)
                }
            }

            // Copy depends on the content parameter, not on the response body, so it can be
            // enabled even when Beautify and Minify are disabled.
            val canCopy = content.isNotBlank()
            IconButton(
                onClick = onCopy,
                modifier = Modifier.handCursor(content.isNotBlank()),
                enabled = canCopy,
            ) {
                // The caller owns the copied flag and must clear it for the icon to return to the
                // copy glyph.
                Icon(
                    if (copied) Icons.Default.Check else Icons.Default.ContentCopy,
                    contentDescription = if (copied) strings.copied else strings.copyResponse,
                    tint = MaterialTheme.colorScheme.secondary,
                )
            }

            // Uses the same precedence as the tint, so the colour and the text always describe the
            // same case. For example, a 200 response shows "200" when narrow and "200 OK · 143 ms"
            // when wide, where statusText is OK and elapsedMillis is 143.
            val statusLabel = when {
                state.isSending -> strings.running
                state.isError -> strings.error
                response != null && narrow -> response.statusCode.toString()
                response != null ->
                    "${response.statusCode} ${response.statusText} \u00b7 ${response.elapsedMillis} ms"
                else -> strings.waiting
            }
            // The fill and the border use the same tint, at 12% and 22% opacity, so each state's
            // chip reads as one colour.
            Text(
                statusLabel,
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(statusTint.copy(alpha = 0.12f))
                    .border(1.dp, statusTint.copy(alpha = 0.22f), RoundedCornerShape(6.dp))
                    .padding(horizontal = if (narrow) 7.dp else 10.dp, vertical = 6.dp),
                color = statusTint,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}

/**
 * The modifier parameter is applied to the text field, not to the surrounding Row, so callers can
 * attach things such as focus handling to the input itself.
 */
@Composable
fun ResponseSearchBar(
    query: String,
    selectedMatch: Int,
    matchCount: Int,
    palette: AppPalette,
    strings: AppStrings,
    modifier: Modifier = Modifier,
    onQueryChange: (String) -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
) {
    // The padding is fixed here, while the caller's modifier goes on the field further down.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Enter / arrow down jump to the next match, arrow up to the previous one.
        val keyHandler = remember(matchCount, onNext, onPrevious) {
            { event: KeyEvent ->
                if (event.type == KeyEventType.KeyDown && matchCount != 0) {
                    // Only key-down events are handled, and only when there is at least one match.
                    // Returning true consumes the event before the text field sees it, so Enter
                    // does not reach the field and the arrow keys do not move the cursor.
                    val key = event.key
                    if (key == Key.Enter || key == Key.DirectionDown) {
                        onNext()
                        true
                    } else if (key == Key.DirectionUp) {
                        onPrevious()
                        true
                    } else {
                        false
                    }
                } else {
                    // Key-up events, and every key when there are no matches, return false so the
                    // field processes them normally. The handler is remembered with matchCount and
                    // both callbacks as keys, so it never keeps an outdated count.
                    false
                }
            }
        }

        // onPreviewKeyEvent runs before the field's own key handling, which is what lets the
        // handler above take Enter and the arrows first.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = modifier
                .weight(1f)
                .onPreviewKeyEvent(keyHandler),
            label = { Text(strings.searchResponse) },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            trailingIcon = if (query.isNotBlank()) {
                {
                    // Clearing goes through onQueryChange, so the counter and arrow buttons
                    // disappear only after the caller stores the empty query.
                    IconButton(onClick = { onQueryChange("") }) {
                        Icon(Icons.Default.Close, contentDescription = strings.close)
                    }
                }
            } else {
                // With a blank query the trailing slot is null, so the field reserves no space for
                // a clear button.
                null
            },
            singleLine = true,
            shape = RoundedCornerShape(7.dp),
            colors = appTextFieldColors(palette),
        )

        if (query.isNotBlank()) {
            // selectedMatch is zero-based and is shown one-based, so index 2 of 5 matches reads 3
            // of 5. With zero matches the current position is forced to 0, so a leftover
            // selectedMatch is never displayed.
            Text(
                strings.matches(if (matchCount == 0) 0 else selectedMatch + 1, matchCount),
                color = palette.textMuted,
            )
            // Both arrow buttons are disabled when there are no matches and drawn at 45% opacity,
            // which matches the key handler ignoring navigation in that case.
            IconButton(
                onClick = onPrevious,
                enabled = matchCount > 0,
                colors = IconButtonDefaults.iconButtonColors(
                    contentColor = MaterialTheme.colorScheme.secondary,
                    disabledContentColor = palette.textMuted.copy(alpha = 0.45f),
                ),
            ) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = strings.previousMatch)
            }
            IconButton(
                onClick = onNext,
                enabled = matchCount > 0,
                colors = IconButtonDefaults.iconButtonColors(
                    contentColor = MaterialTheme.colorScheme.secondary,
                    disabledContentColor = palette.textMuted.copy(alpha = 0.45f),
                ),
            ) {
                Icon(Icons.Default.KeyboardArrowDown, contentDescription = strings.nextMatch)
            }
        }
    }
}
