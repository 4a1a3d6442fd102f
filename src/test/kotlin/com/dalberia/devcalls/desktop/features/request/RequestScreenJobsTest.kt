/*
 * Drives the request composer bar in an offscreen Compose scene and checks that typing a variable
 * opener into the URL field does not stop later characters from reaching it. The URL lives in a
 * mutable state that the composable reads and the change callback writes, so each rendered frame
 * shows what the field last reported.
 */
package com.dalberia.devcalls.desktop.features.request

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.dalberia.devcalls.desktop.components.theme.DarkPalette
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestProtocol
import java.awt.Canvas
import java.awt.event.KeyEvent as AwtKeyEvent
import kotlin.test.Test
import kotlin.test.assertEquals

class RequestScreenJobsTest {
    @OptIn(InternalComposeUiApi::class)
    @Test
    fun `the URL field keeps the keys typed while the variable suggestions show`() {
        // This state is read inside the scene's content, so writing it recomposes the bar with the
        // new URL.
        var url by mutableStateOf("")
        val scene = ImageComposeScene(800, 300) {
            RequestComposerBar(
                RequestProtocol.HTTP, HttpMethod.GET, url, listOf("base", "token"), false, {}, {}, { url = it },
                {}, {}, {}, true, false, DarkPalette,
            )
        }
        scene.render()
        // Walks the semantics tree level by level: each step maps a level to its children, and
        // ifEmpty ends the sequence once a level has none, so flatten yields every node.
        val nodes = scene.semanticsOwners.flatMap { owner ->
            generateSequence(listOf(owner.rootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten()
        }
        // The first node that accepts SetText is taken as the URL field, and rendering after
        // focusing it lets the following key events go to it.
        nodes.first { SemanticsActions.SetText in it.config }.config[SemanticsActions.RequestFocus].action!!()
        scene.render()
        // "{{" opens the suggestions; the keys after it must still reach the URL.
        for (char in "{{ba") {
            // The Compose event's key and type are left unknown, so the character travels as the
            // code point and as the AWT KEY_TYPED event passed in as the native event.
            val typed = AwtKeyEvent(Canvas(), AwtKeyEvent.KEY_TYPED, 0, 0, AwtKeyEvent.VK_UNDEFINED, char)
            scene.sendKeyEvent(KeyEvent(Key.Unknown, KeyEventType.Unknown, char.code, nativeEvent = typed))
            // Rendering after every key lets the suggestion list open before the next key arrives.
            scene.render()
        }
        // All four characters, braces included, must have reached the change callback.
        assertEquals("{{ba", url)
        scene.close()
    }
}
