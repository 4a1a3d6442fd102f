/*
 * Keeps a capped list of crash reports in a preferences node, stored as one JSON array under a
 * single key, and posts each report to the server's crash-reports endpoint. As an
 * ApiRequestTracker it writes an in-flight marker when a request starts, removes it when the
 * request finishes, and replaces it with an error report when the request fails. Uncaught
 * exceptions are stored the same way. Every read-modify-write of the list runs under the
 * instance's lock, while uploads run on the IO dispatcher and remove a report only after a 2xx
 * response. flushPendingReports turns leftover markers into crash reports and retries every stored
 * report.
 */
package com.dalberia.devcalls.desktop.data

import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.presentation.request.ApiRequestTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.prefs.Preferences

internal class CrashReportStore(
    private val serverBaseUrl: String,
    private val appVersion: String,
    environmentName: String,
) : ApiRequestTracker {
    private val preferences = EnvironmentPreferences.environmentNode(
        CrashReportStore::class.java,
        environmentName,
    )
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Uploads are launched on this scope and not awaited, so callers return before any network
     * request runs.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val preferencesKey = "pendingCrashReports"

    fun flushPendingReports() {
        // The list is rewritten and saved under the lock, but uploads start only after the lock is
        // released, so network work never holds it.
        val reportsToUpload = synchronized(this) {
            // A report still marked in flight means the app stopped before the request completed.
            val reports = loadReports().map { report ->
                if (report.inFlight) {
                    report.copy(
                        category = "http_request_crash",
                        message = "App terminated while an HTTP request was in progress",
                        inFlight = false,
                    )
                } else {
                    report
                }
            }
            saveReports(reports)
            reports
        }
        reportsToUpload.forEach(::uploadReport)
    }

    override fun onRequestStarted(request: ApiRequest) {
        val report = PendingCrashReport(
            id = UUID.randomUUID().toString(),
            category = "http_request_crash",
            message = "HTTP request in progress",
            context = request.context(),
            appVersion = appVersion,
            inFlight = true,
        )
        synchronized(this) {
            // Removes any older marker with the same request id, so a repeated start leaves one
            // marker per request.
            saveReports(
                loadReports().filterNot { it.inFlight && it.context["requestId"] == request.id } + report,
            )
        }
    }

    override fun onRequestFinished(request: ApiRequest) {
        synchronized(this) {
            // Only the in-flight marker is removed; failure and exception reports stay until they
            // are uploaded.
            saveReports(
                loadReports().filterNot { it.inFlight && it.context["requestId"] == request.id },
            )
        }
    }

    override fun onRequestFailed(request: ApiRequest, error: Throwable) {
        val report = PendingCrashReport(
            id = UUID.randomUUID().toString(),
            category = "http_request",
            message = (error.message ?: error::class.java.name).take(4_000),
            stackTrace = error.stackTraceToString().take(20_000),
            context = request.context(),
            appVersion = appVersion,
        )
        synchronized(this) {
            // The error report replaces the marker and is saved before the upload starts, so it
            // survives if the app exits mid-upload.
            saveReports(
                loadReports().filterNot { it.inFlight && it.context["requestId"] == request.id } + report,
            )
        }
        uploadReport(report)
    }

    fun recordUncaughtException(thread: Thread, error: Throwable) {
        val report = PendingCrashReport(
            id = UUID.randomUUID().toString(),
            category = "uncaught_exception",
            message = (error.message ?: error::class.java.name).take(4_000),
            stackTrace = error.stackTraceToString().take(20_000),
            context = mapOf("thread" to thread.name.take(128)),
            appVersion = appVersion,
        )
        synchronized(this) {
            // The report is appended without any duplicate check; if the list grows past 50,
            // saveReports drops the oldest entries.
            saveReports(loadReports() + report)
        }
        uploadReport(report)
    }

    /**
     * The host falls back to an empty string when the URL is malformed or has no host, so building
     * the context never throws.
     */
    private fun ApiRequest.context(): Map<String, String> = mapOf(
        "requestId" to id,
        "method" to method.name,
        "host" to runCatching { URI.create(url).host.orEmpty() }.getOrDefault(""),
    )

    /**
     * A missing key reads as "[]", and unreadable JSON yields an empty list, so the next save
     * overwrites whatever was stored.
     */
    private fun loadReports(): List<PendingCrashReport> =
        runCatching {
            val payload = preferences.get(preferencesKey, "[]")
            json.decodeFromString(ListSerializer(PendingCrashReport.serializer()), payload)
        }.getOrDefault(emptyList())

    private fun saveReports(reports: List<PendingCrashReport>) {
        // Keeps the newest entries. For example, with 53 reports the first three are dropped.
        val boundedReports = reports.takeLast(MAX_PENDING_REPORTS)
        preferences.put(
            preferencesKey,
            json.encodeToString(ListSerializer(PendingCrashReport.serializer()), boundedReports),
        )
        // flush writes the change to the backing store immediately instead of leaving it to a
        // later sync.
        preferences.flush()
    }

    private fun uploadReport(report: PendingCrashReport) {
        scope.launch {
            val didUpload = runCatching {
                // Trailing slashes are trimmed so a base ending in "/" still gives a single "/"
                // before crash-reports.
                val baseUrl = serverBaseUrl.trimEnd('/')
                val connection = URI.create("$baseUrl/crash-reports").toURL().openConnection() as HttpURLConnection
                try {
                    connection.apply {
                        requestMethod = "POST"
                        connectTimeout = 5_000
                        readTimeout = 5_000
                        doOutput = true
                        setRequestProperty("Content-Type", "application/json")
                    }
                    connection.outputStream.use { stream ->
                        val payload = json.encodeToString(PendingCrashReport.serializer(), report.copy(inFlight = false))
                        stream.write(payload.toByteArray(StandardCharsets.UTF_8))
                    }
                    // Only a 2xx status counts as success. Any exception, such as a 5-second
                    // timeout or a refused connection, becomes false through getOrDefault and
                    // leaves the report stored for the next flush.
                    connection.responseCode in 200..299
                } finally {
                    connection.disconnect()
                }
            }.getOrDefault(false)

            if (didUpload) {
                // The label is needed because inside launch a plain this is the coroutine scope,
                // and locking on it would not exclude the other writers.
                synchronized(this@CrashReportStore) {
                    val pendingReports = loadReports()
                    // Matching uses equality with the stored entry; if the report is already gone,
                    // nothing is rewritten.
                    if (report in pendingReports) {
                        saveReports(pendingReports.filterNot { it == report })
                    }
                }
            }
        }
    }

    private companion object {
        const val MAX_PENDING_REPORTS = 50
    }
}
