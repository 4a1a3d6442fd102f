/*
 * Loads an image from the classpath through the current thread's context class loader, decodes it
 * with Skia and wraps it in a painter, caching both steps across recompositions.
 */
package com.dalberia.devcalls.desktop.components.resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import org.jetbrains.skia.Image

@Composable
fun classpathPainterResource(resourcePath: String): Painter {
    // Keyed on the path, so the image is only read and decoded again when the path changes; a
    // missing resource throws here and fails the composition.
    val layerImage = remember(resourcePath) {
        val stream = Thread.currentThread().contextClassLoader.getResourceAsStream(resourcePath)
            ?: error("Classpath resource not found: $resourcePath")
        val bytes = stream.use { it.readAllBytes() }
        Image.makeFromEncoded(bytes).toComposeImageBitmap()
    }
    return remember(layerImage) {
        BitmapPainter(layerImage)
    }
}
