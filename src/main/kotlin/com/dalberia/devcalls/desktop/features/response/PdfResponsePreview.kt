/*
 * Decodes a base64 response body as a PDF, renders its pages to images off the UI thread and shows
 * them in a scrolling column. The composable keys its loading state on the base64 string, showing
 * a spinner, then the page images or an error message built from the exception's cause chain. Each
 * page goes from PDFBox to an AWT image, then to PNG bytes, then to a Skia image and finally to a
 * Compose ImageBitmap.
 */
package com.dalberia.devcalls.desktop.features.response

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.dalberia.devcalls.desktop.components.theme.AppPalette
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer
import org.jetbrains.skia.Image as SkiaImage

@Composable
fun PdfResponsePreview(
  bodyBase64: String,
  palette: AppPalette,
  modifier: Modifier = Modifier
) {
  // Keyed on bodyBase64, so a new body cancels the running producer and restarts from Loading.
  val state by produceState<ResponseState>(
    initialValue = ResponseState.Loading,
    key1 = bodyBase64
  ) {
    value = try {
      // Decoding and rendering happen on Dispatchers.Default so that large documents do not block
      // composition.
      val pages = withContext(Dispatchers.Default) {
        renderPdfBitmaps(Base64.getDecoder().decode(bodyBase64))
      }
      ResponseState.Ready(pages)
    } catch (e: Throwable) {
      ResponseState.ErrorState(e.errorMessage())
    }
  }

  when (val current = state) {
    ResponseState.Loading -> Box(
      modifier = modifier.fillMaxSize(),
      contentAlignment = Alignment.Center
    ) {
      CircularProgressIndicator()
    }
    is ResponseState.ErrorState -> Box(
      modifier = modifier.fillMaxSize(),
      contentAlignment = Alignment.Center
    ) {
      Text(current.message, color = palette.subtle)
    }
    is ResponseState.Ready -> LazyColumn(
      modifier = modifier
        .fillMaxSize()
        .background(Color(PDF_STAGE_BACKGROUND)),
      contentPadding = PaddingValues(16.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
      // One item per page; FillWidth scales each page to the column width and keeps its aspect
      // ratio.
      items(current.pages) { page ->
        Image(
          bitmap = page,
          contentDescription = null,
          modifier = Modifier.fillMaxWidth(),
          contentScale = ContentScale.FillWidth
        )
      }
    }
  }
}

// Prefers the first non-blank message in the cause chain, else falls back to the exception type.
private fun Throwable.errorMessage(): String {
  // For example, a message-less exception wrapping one with "Missing root object" yields "Unable
  // to render PDF: Missing root object".
  val detail = generateSequence(this) { it.cause }
    .mapNotNull { throwable -> throwable.message?.takeIf { !it.isBlank() } }
    .firstOrNull()
  // Anonymous classes have a blank simple name, so the fully qualified name is used instead.
  val type = this.javaClass.simpleName.ifBlank { this.javaClass.name }
  return detail?.let { "Unable to render PDF: $it" } ?: "Unable to render PDF ($type)"
}

/**
 * Renders every page eagerly and closes the document afterwards; at 120 DPI an 8.5 by 11 inch page
 * becomes 1020 by 1320 pixels.
 */
fun renderPdfPages(bytes: ByteArray): List<BufferedImage> =
  Loader.loadPDF(bytes).use { document ->
    val renderer = PDFRenderer(document)
    List(document.numberOfPages) { pageIndex ->
      renderer.renderImageWithDPI(
        pageIndex,
        RESPONSE_PREVIEW_RENDER_DPI,
        ImageType.RGB
      )
    }
  }

fun renderPdfBitmaps(bytes: ByteArray): List<ImageBitmap> =
  renderPdfPages(bytes).map { image ->
    val png = ByteArrayOutputStream().use { stream ->
      ImageIO.write(image, "png", stream)
      stream.toByteArray()
    }
    // The PNG round trip gives Skia encoded bytes it can decode into an image.
    SkiaImage.makeFromEncoded(png).toComposeImageBitmap()
  }

private const val RESPONSE_PREVIEW_RENDER_DPI = 120f
private const val PDF_STAGE_BACKGROUND = 0xFF303238
