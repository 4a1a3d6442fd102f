/*
 * Smoke-tests that the shell composes with the view model main() would build, at a wide and at a
 * compact width. It checks that both menu callbacks are registered while the window is shown, that
 * the primary callback is cleared on close, and that something was actually drawn.
 */
package com.dalberia.devcalls.desktop.app

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import com.dalberia.devcalls.presentation.request.RequestConfig
import com.dalberia.devcalls.presentation.request.RequestEditorViewModel
import com.dalberia.devcalls.presentation.request.selectEnvironmentByName
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import sun.misc.Unsafe
import kotlin.test.Test
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class DevCallsAppTest {
    // Without a display no AWT window can be built; the shell only hands the window on (to the
    // title bar's drag area and its buttons), so an unconstructed one stands for it.
    private val windowScope = object : FrameWindowScope {
        override val window: ComposeWindow = Unsafe::class.java.getDeclaredField("theUnsafe")
            .apply { isAccessible = true }
            .let { (it.get(null) as Unsafe).allocateInstance(ComposeWindow::class.java) as ComposeWindow }
    }

    @Test
    fun `the window content composes from the start path, wide and compact`() {
        // What main() does before it opens the window: the Koin module, its view model, the environment.
        val koin = startKoin { modules(RequestConfig.createModule("http://127.0.0.1:9", true)) }.koin
        try {
            val viewModel = koin.get<RequestEditorViewModel>()
            viewModel.selectEnvironmentByName("test")
            // 1200 and 700 dp cover the wide and the compact layout, and each pass builds and
            // closes its own scene.
            for (width in listOf(1200, 700)) {
                val scene = ImageComposeScene(width, 800) {
                    windowScope.DevCallsApp(viewModel, width.dp, false, false) {}
                }
                val pixels = scene.render().peekPixels()!!
                // The About and bug-report menu items reach this window while it is shown.
                assertNotNull(PrimaryCallbackHolder.callback)
                assertNotNull(SecondaryCallbackHolder.callback)
                // Samples a grid every 20 pixels, e.g. 60 by 40 points at width 1200, and counts
                // the distinct colours; more than ten shows that content was drawn rather than a
                // blank frame.
                val colours = (0 until width step 20).flatMap { x -> (0 until 800 step 20).map { y -> pixels.getColor(x, y) } }.toSet()
                assertTrue(colours.size > 10, "the window drew ${colours.size} colours")
                scene.close()
                // Closing the scene must clear the primary callback before the next width runs.
                assertNull(PrimaryCallbackHolder.callback)
            }
        } finally {
            // Stopping Koin in finally keeps a failed assertion from leaving the global Koin
            // context started for later tests.
            stopKoin()
        }
    }
}
