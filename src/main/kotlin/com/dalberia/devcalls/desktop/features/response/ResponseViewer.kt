/*
 * Shows the selected response: toolbar, mode tabs and search bar, then a PDF preview, a tree or
 * scrollable highlighted text, with the console below. ResponseViewer keeps the tab index, search
 * query, active match and minified flag as remembered state. The body is formatted for the chosen
 * mode, highlighted and overlaid with search matches, and the Text's layout result drives an
 * effect that scrolls the current match into view. Its focus lambda sits in the shared
 * SearchShortcut holder while composed; the private helpers write to the clipboard and clear the
 * shared pending-copy holder.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.dalberia.devcalls.desktop.features.response

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.HorizontalScrollbar
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import com.dalberia.devcalls.desktop.features.request.AppTabs
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.presentation.request.RequestEditorState
import kotlin.math.roundToInt

/** Writes [text] to the system clipboard. */
private fun CoroutineScope.copyToClipboard(clipboard: Clipboard, text: String) {
    // setClipEntry suspends, so the write runs in a coroutine of the receiver scope and the
    // function returns before it completes.
    launch {
        clipboard.setClipEntry(ClipEntry(StringSelection(text)))
    }
}

/** Clears the pending copy action on dispose, unless another one has replaced it. */
@Composable
private fun ClearPendingCopyOnDispose(action: () -> Unit) {
    // Keyed on the action; the === check leaves the holder alone if a different action was stored
    // since, so only this composition's own action is cleared.
    DisposableEffect(action) {
        onDispose {
            if (PendingClipboardHolder.action === action) {
                PendingClipboardHolder.action = null
            }
        }
    }
}

/**
 * Tab state is an index into modes rather than a ViewMode, so the effects below keep it valid when
 * the list length changes. Derived values are remembered on the inputs they read, so formatting,
 * highlighting and match search rerun only when those inputs change.
 */
@Composable
fun ResponseViewer(
    state: RequestEditorState,
    palette: AppPalette,
    compact: Boolean,
    onClearConsole: () -> Unit,
    modifier: Modifier,
) {
    var selectedIndex by remember { mutableIntStateOf(0) }
    var copied by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    var activeMatch by remember { mutableIntStateOf(0) }
    var minified by remember { mutableStateOf(false) }
    val strings = LocalStrings.current
    val response = state.selectedResponse
    // Compact layout drops Preview unless the response is a PDF, so a PDF always has the five-tab
    // list with Preview at index 2.
    val modes = if (compact && response?.isPdf() != true) {
        listOf(ViewMode.Pretty, ViewMode.Raw, ViewMode.Tree, ViewMode.Headers)
    } else {
        listOf(ViewMode.Pretty, ViewMode.Raw, ViewMode.Preview, ViewMode.Tree, ViewMode.Headers)
    }
    val labels = modes.map { mode -> mode.textFor(strings) }
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    // An index past the end, such as 4 in the four-tab list, shows the last mode until the effect
    // keyed on labels.size clamps it.
    val selectedMode = modes.getOrElse(selectedIndex) { modes.last() }
    val displayBody = remember(state.selectedResponseError, response, selectedMode, strings, minified) {
        formatBody(state.selectedResponseError, response, selectedMode, strings, minified)
    }
    val summary = remember(response) { response?.contentType() ?: "" }
    val verticalScroll = rememberScrollState()
    val horizontalScroll = rememberScrollState()
    val focusRequester = remember { FocusRequester() }
    // Remembered so the same instance is stored in SearchShortcut and later passed to release, and
    // the effect keyed on it does not restart on each recomposition.
    val requestFocus: () -> Unit = remember { { focusRequester.requestFocus() } }
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    val matches = remember(displayBody, searchQuery) { findMatchRanges(displayBody, searchQuery) }
    // Raw is never highlighted and Headers uses the header-name pass; other modes use the detected
    // format, or plain text when there is no response.
    val language = remember(response, selectedMode) {
        when (selectedMode) {
            ViewMode.Headers -> BodyFormat.Headers
            ViewMode.Raw -> BodyFormat.PlainText
            else -> response?.let(::detectContentType) ?: BodyFormat.PlainText
        }
    }
    val highlighted = remember(displayBody, language, palette) { highlight(displayBody, language, palette) }
    // With no matches the range is 0..0, so currentMatch is 0.
    val currentMatch = activeMatch.coerceIn(0, (matches.size - 1).coerceAtLeast(0))
    // When false, a Preview tab for a non-PDF response falls through to the text view.
    val showPdfPreview = selectedMode == ViewMode.Preview && state.selectedResponseError == null && response?.isPdf() == true && response.bodyBase64 != null

    // The find shortcut focuses the search field only while the search bar is shown.
    DisposableEffect(showPdfPreview, requestFocus) {
        SearchShortcut.callback = if (!showPdfPreview) requestFocus else null
        onDispose { SearchShortcut.release(requestFocus) }
    }

    LaunchedEffect(labels.size) {
        if (selectedIndex >= modes.size) selectedIndex = modes.lastIndex
    }

    LaunchedEffect(displayBody) {
        copied = false
    }

    // A new response starts unminified, and a PDF jumps to Preview, which its five-tab list always
    // contains.
    LaunchedEffect(response) {
        minified = false
        if (response?.isPdf() == true) selectedIndex = modes.indexOf(ViewMode.Preview)
    }

    // Goes back to the first match whenever the query or the result count changes.
    LaunchedEffect(searchQuery, matches.size) {
        activeMatch = 0
    }

    // Scrolls both axes so that the current match is visible.
    LaunchedEffect(currentMatch, matches, layoutResult) {
        val layout = layoutResult ?: return@LaunchedEffect
        val range = matches.getOrNull(currentMatch) ?: return@LaunchedEffect
        val box = layout.getBoundingBox(range.first.coerceIn(0, layout.layoutInput.text.length - 1))
        // The visible size is the content size minus the scroll maximum: a 2000 px layout with
        // maxValue 1500 leaves a 500 px viewport.
        val viewportHeight = (layout.size.height - verticalScroll.maxValue).coerceAtLeast(0)
        val viewportWidth = (layout.size.width - horizontalScroll.maxValue).coerceAtLeast(0)
        verticalScroll.animateScrollTo(
            scrollTargetToReveal(verticalScroll.value, viewportHeight, box.top, box.bottom, verticalScroll.maxValue)
        )
        horizontalScroll.animateScrollTo(
            scrollTargetToReveal(horizontalScroll.value, viewportWidth, box.left, box.right, horizontalScroll.maxValue)
        )
    }

    Column(modifier = modifier.background(Color.Transparent)) {
        ResponseToolbar(
            state,
            palette,
            compact,
            strings,
            summary,
            displayBody,
            copied,
            {
                minified = false
                selectedIndex = modes.indexOf(ViewMode.Pretty)
            },
            {
                // Minify and pretty both select Pretty, index 0 in either list; only the minified
                // flag, a key of displayBody, differs between them.
                minified = true
                selectedIndex = modes.indexOf(ViewMode.Pretty)
            },
            {
                // Copies displayBody, the formatted text; copied turns true at once, and
                // LaunchedEffect(displayBody) clears it when the text changes.
                scope.launch { clipboard.setClipEntry(ClipEntry(StringSelection(displayBody))) }
                copied = true
            },
            { response?.let { savePdf(it, strings.saveFailed) } },
        )
        Spacer(Modifier.height(8.dp))
        AppTabs(selectedIndex, labels, palette, { selectedIndex = it })
        Spacer(Modifier.height(2.dp))
        if (!showPdfPreview) {
            ResponseSearchBar(
                searchQuery,
                currentMatch,
                matches.size,
                palette,
                strings,
                Modifier.focusRequester(focusRequester),
                { searchQuery = it },
                { activeMatch = (currentMatch - 1 + matches.size) % matches.size },
                { activeMatch = (currentMatch + 1) % matches.size },
            )
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(palette.panelBackground)
                .border(1.dp, palette.panelBorder)
                .padding(14.dp)
        ) {
            // PDF preview comes first, then the tree for an error-free response; Raw, Headers,
            // non-PDF Preview and errors all use the highlighted text.
            when {
                // showPdfPreview already checked that response and its body are not null.
                showPdfPreview -> PdfResponsePreview(
                    response.bodyBase64,
                    palette,
                    Modifier.fillMaxSize(),
                )

                selectedMode == ViewMode.Tree && response != null && state.selectedResponseError == null -> ResponseTree(
                    response.body,
                    palette,
                    Modifier.fillMaxSize(),
                )

                else -> Box(modifier = Modifier.fillMaxSize()) {
                    SelectionContainer {
                        // The 10 dp end and bottom padding keeps the text clear of the scrollbars
                        // that the outer Box overlays on its right and bottom edges.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(end = 10.dp, bottom = 10.dp)
                                .horizontalScroll(horizontalScroll)
                                .verticalScroll(verticalScroll)
                        ) {
                            // Each new layout is stored and restarts the scroll-to-match effect
                            // with fresh glyph positions.
                            Text(
                                text = highlightMatches(highlighted, matches, currentMatch),
                                color = palette.codeText,
                                fontFamily = FontFamily.Monospace,
                                style = MaterialTheme.typography.bodyMedium,
                                onTextLayout = { layoutResult = it },
                            )
                        }
                    }
                    HorizontalScrollbar(
                        rememberScrollbarAdapter(horizontalScroll),
                        Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(end = 10.dp),
                    )
                    VerticalScrollbar(
                        rememberScrollbarAdapter(verticalScroll),
                        Modifier.align(Alignment.CenterEnd).fillMaxHeight().padding(bottom = 10.dp),
                    )
                }
            }
        }
        Console(
            state.consoleEntries,
            palette,
            onClearConsole,
            !compact,
        )
    }
}

/**
 * Returns the scroll position that brings the span [start]..[end] into a viewport of size [viewport],
 * keeping [margin] pixels of space around it, clamped to 0..[max].
 */
fun scrollTargetToReveal(
    current: Int,
    viewport: Int,
    start: Float,
    end: Float,
    max: Int,
    margin: Int = 12,
): Int {
    // A zero or negative viewport keeps the current position, only clamped to 0..max.
    if (viewport <= 0) return current.coerceIn(0, max)
    // The span's start is tested first: with current 100, viewport 400 and margin 12, a span
    // starting at 50 gives 38, one ending at 520 gives 520 - 400 + 12 = 132, and one within
    // 112..488 keeps 100.
    val target = when {
        start < current + margin -> start.roundToInt() - margin
        end > current + viewport - margin -> end.roundToInt() - viewport + margin
        else -> current
    }
    return target.coerceIn(0, max)
}
