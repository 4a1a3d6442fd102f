package com.dalberia.devcalls.presentation.request

import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.launch

/**
 * Sends handled bug reports / crashes to the backend's `/bug-reports` &
 * `/crash-reports` endpoints.
 */

/**
 * Fire-and-forget crash report, authenticated with the user's token when known.
 * Failures are ignored.
 */
fun RequestEditorViewModel.sendCrashReport(
    category: String,
    message: String,
    stackTrace: String?,
    context: Map<String, String>
) {
    scope.launch {
        // runCatching swallows network and serialization failures so a crash report can never
        // itself throw into the caller.
        runCatching {
            httpClient.post("${baseUrl.trimEnd('/')}/crash-reports") {
                contentType(ContentType.Application.Json)
                // The token is read once when the request is built; with no token the report is
                // sent unauthenticated.
                mutableState.value.userProfile.token?.let {
                    header(HttpHeaders.Authorization, "Bearer $it")
                }
                setBody(
                    ClientCrashReportRequest(
                        category = category.take(64),
                        message = message.take(4000),
                        stackTrace = stackTrace?.take(20_000),
                        context = context,
                        occurredAtEpochMillis = currentTimeMillis()
                    )
                )
            }
        }
    }
}

/** Convenience for `try { … } catch (e: Throwable) { viewModel.reportException("cat", e, context) }`. */
fun RequestEditorViewModel.reportException(
    category: String,
    throwable: Throwable,
    context: Map<String, String>
) {
    // A throwable with a null message falls back to its class name, or to an empty string if that
    // is unknown.
    sendCrashReport(
        category = category,
        message = throwable.message ?: throwable::class.simpleName.orEmpty(),
        stackTrace = throwable.stackTraceToString(),
        context = context
    )
}

/**
 * User-initiated bug report with an optional screenshot. Returns via [onResult]
 * whether the backend accepted it.
 */
fun RequestEditorViewModel.sendBugReport(
    title: String,
    description: String,
    imageFileName: String?,
    imageBase64: String?,
    platform: String,
    osVersion: String,
    appVersion: String,
    onResult: (Boolean) -> Unit
) {
    scope.launch {
        // Any thrown exception or non-2xx status becomes false, so onResult always receives a
        // value.
        val ok = runCatching {
            httpClient.post("${baseUrl.trimEnd('/')}/bug-reports") {
                contentType(ContentType.Application.Json)
                mutableState.value.userProfile.token?.let {
                    header(HttpHeaders.Authorization, "Bearer $it")
                }
                setBody(
                    ClientBugReportRequest(
                        title = title,
                        description = description,
                        imageBase64 = imageBase64,
                        imageMimeType = imageBase64?.let(::imageMimeType),
                        operatingSystem = platform,
                        appVersion = appVersion,
                        osVersion = osVersion
                    )
                )
            }.status.isSuccess()
        }.getOrDefault(false)
        // Called from the coroutine launched on scope, not on the caller's thread of invocation.
        onResult(ok)
    }
}

// The screens pass the picked file's name and its bytes in Base64; the type is read from the bytes
// (the dialogs re-encode pictures as JPEG, a PNG starts with its signature).
private fun imageMimeType(imageBase64: String): String =
    if (imageBase64.startsWith("iVBORw0KGgo")) "image/png" else "image/jpeg"
