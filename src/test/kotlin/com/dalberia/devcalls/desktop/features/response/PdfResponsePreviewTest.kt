/*
 * Builds a two-page PDF in memory with PDFBox and wraps it in a response whose text body is only a
 * marker and whose Base64 field holds the real bytes. It then checks that renderPdfPages makes one
 * image per page.
 */
package com.dalberia.devcalls.desktop.features.response

import com.dalberia.devcalls.domain.model.ApiResponse
import com.dalberia.devcalls.domain.model.KeyValueEntry
import java.io.ByteArrayOutputStream
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle

class PdfResponsePreviewTest {
    @Test
    fun `a PDF response body is decoded into one image a page`() {
        val bytes = PDDocument().use { document ->
            repeat(2) { document.addPage(PDPage(PDRectangle.LETTER)) }
            // The document is saved to a byte array inside use, so it is closed once the bytes are
            // taken.
            ByteArrayOutputStream().also { document.save(it) }.toByteArray()
        }
        val response = ApiResponse(
            200, "OK", listOf(KeyValueEntry("1", "Content-Type", "application/pdf")), emptyList(),
            body = "%PDF-binary", elapsedMillis = 1, sizeBytes = bytes.size.toLong(),
            bodyBase64 = Base64.getEncoder().encodeToString(bytes),
        )
        assertTrue(response.isPdf())

        // The preview decodes the Base64 body (not the text body) before rendering at 120 DPI.
        val pages = renderPdfPages(Base64.getDecoder().decode(response.bodyBase64))
        assertEquals(2, pages.size)
        // Letter is 612 by 792 points, so at 120 DPI it is 612 / 72 × 120 = 1020 by 792 / 72 × 120
        // = 1320 pixels.
        assertEquals(1020 to 1320, pages[0].width to pages[0].height)
    }
}
