package com.dalberia.devcalls.desktop.features.response

import androidx.compose.e.h.A
import java.util.Base64
import kotlinx.coroutines.CoroutineScope

/**
 * Decodes a Base64-encoded PDF and turns it into page images via [renderPageImages].
 */
internal suspend fun CoroutineScope.runDecode(encoded: String): List<A> =
    renderPageImages(
        Base64.getDecoder().decode(encoded),
    )
