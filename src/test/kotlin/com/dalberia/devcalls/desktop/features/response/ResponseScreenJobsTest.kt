/*
 * Shows a response viewer in an offscreen Compose scene and drives it through its semantics tree
 * by clicking a view mode, typing a search and pressing keys, then reading back every node's text.
 * The helpers share one scene: show builds and renders it, nodes and texts read its tree, and
 * click and press act on it and render again so the next read sees the result. A failed send is
 * checked too, where the recorded error must replace the stored response.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dalberia.devcalls.desktop.components.theme.DarkPalette
import com.dalberia.devcalls.desktop.i18n.AppStrings
import com.dalberia.devcalls.desktop.i18n.LocalStrings
import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.KeyValueEntry
import com.dalberia.devcalls.presentation.request.RequestEditorState
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ResponseScreenJobsTest {
    /**
     * Set from LocalStrings inside the composition, so it can be used only after show has rendered
     * the scene.
     */
    private lateinit var strings: AppStrings

    /**
     * The positional arguments are status 200 with text OK, one Content-Type header, no cookies,
     * the body, 5 ms elapsed, the body's length as size, and the optional Base64 body.
     */
    private fun response(body: String, type: String, base64: String? = null) = ApiResponse(
        200, "OK", listOf(KeyValueEntry("1", "Content-Type", type)), emptyList(), body, 5, body.length.toLong(), base64,
    )

    /**
     * The state selects request r and holds the response under that id.
     * listOfNotNull(error).associateBy { "r" } gives an empty map when there is no error, and
     * otherwise maps r to the error text.
     */
    private fun show(response: ApiResponse, error: String? = null) = ImageComposeScene(520, 800) {
        strings = LocalStrings.current
        ResponseViewer(
            RequestEditorState(
                selectedRequestId = "r",
                responsesByRequestId = mapOf("r" to response),
                responseErrorsByRequestId = listOfNotNull(error).associateBy { "r" },
            ),
            DarkPalette, false, {}, Modifier.fillMaxSize(),
        )
    }.also { it.render(); it.render() }

    /**
     * A breadth-first walk over every semantics owner: each level maps to its children until a
     * level has none.
     */
    private fun ImageComposeScene.nodes(): List<SemanticsNode> =
        semanticsOwners.flatMap { owner -> generateSequence(listOf(owner.rootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten() }

    private fun ImageComposeScene.texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun ImageComposeScene.click(text: String) {
        // The first node whose text equals the label exactly must also carry OnClick, because
        // reading a missing semantics key throws.
        nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!()
        render()
    }

    @OptIn(InternalComposeUiApi::class)
    private fun ImageComposeScene.press(key: Key) {
        // Only a key-down is sent, which is enough for the search keys checked below.
        sendKeyEvent(KeyEvent(key, KeyEventType.KeyDown))
        render()
    }

    @Test
    fun `modes switch the shown body and search steps through its matches with Enter and the arrows`() {
        val scene = show(response("""{"a":"x","b":"xx"}""", "application/json"))
        // Pretty mode is shown first and indents the JSON by four spaces.
        assertTrue("{\n    \"a\": \"x\",\n    \"b\": \"xx\"\n}" in scene.texts())
        scene.click("Raw")
        assertTrue("""{"a":"x","b":"xx"}""" in scene.texts())

        val search = scene.nodes().first { SemanticsActions.SetText in it.config }
        search.config[SemanticsActions.SetText].action!!(AnnotatedString("x"))
        search.config[SemanticsActions.RequestFocus].action!!()
        scene.render()
        // The raw body has three x characters, one in the first value and two in the second, so
        // the first of 3 matches is current right after typing.
        assertTrue(strings.matches(1, 3) in scene.texts())
        // Enter moves to match 2 and the down arrow to match 3, then the up arrow goes back to 2.
        scene.press(Key.Enter)
        scene.press(Key.DirectionDown)
        assertTrue(strings.matches(3, 3) in scene.texts())
        scene.press(Key.DirectionUp)
        assertTrue(strings.matches(2, 3) in scene.texts())
        scene.close()
    }

    @Test
    fun `a failed send shows its error and an error chip, not the last PDF and its status`() {
        // The stored response is a 200 PDF, but with an error recorded for the same request, the
        // error text and chip show instead and the status code does not.
        val scene = show(response("%PDF", "application/pdf", base64 = "JVBERg=="), error = "connection refused")
        val texts = scene.texts()
        assertTrue("connection refused" in texts)
        assertTrue(strings.error in texts)
        assertFalse("200" in texts)
        scene.close()
    }
}
