/*
 * Runs UpdateChecker against a loopback HttpServer that the devcalls system properties point to.
 * The /app-update handler serves the JSON held in `feed` and records the query string the checker
 * sent. The /downloads handler completes `downloadReport` with the posted body. Each check writes
 * a feed, starts an asynchronous check and blocks up to ten seconds for the callback's
 * UpdateState. The properties are set only after the server has started and are cleared before it
 * stops, so each test uses its own port.
 */
package com.dalberia.devcalls.desktop.features.update

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class UpdateCheckerTest {
    /**
     * Port 0 lets the system choose a free port, and `base` reads the chosen one back after
     * binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    @Volatile private var feed = ""
    @Volatile private var feedQuery: String? = null
    private val downloadReport = CompletableFuture<String>()

    @BeforeTest
    fun start() {
        server.createContext("/app-update") { exchange ->
            feedQuery = exchange.requestURI.query
            val body = feed.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/downloads") { exchange ->
            downloadReport.complete(exchange.requestBody.readBytes().decodeToString())
            // Status 201 with length -1 sends a reply with no body.
            exchange.sendResponseHeaders(201, -1)
            exchange.close()
        }
        server.start()
        System.setProperty("devcalls.updateUrl", "$base/app-update")
        System.setProperty("devcalls.serverBaseUrl", base)
    }

    @AfterTest
    fun stop() {
        System.clearProperty("devcalls.updateUrl")
        System.clearProperty("devcalls.serverBaseUrl")
        server.stop(0)
    }

    private fun check(version: String, build: Int): UpdateState {
        feed = """{"version":"$version","buildNumber":$build,"downloadUrl":"$base/dev-calls.dmg","latestVersion":"$version"}"""
        val result = CompletableFuture<UpdateState>()
        UpdateChecker.checkForContinuousUpdates { result.complete(it) }
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun `a newer version in the feed is offered, the installed one is not`() {
        // A major version one above the installed one is newer whatever its minor and patch parts
        // are; for example, an installed 1.4.2 gives 2.0.0.
        val newer = "${UpdateChecker.currentVersion.substringBefore('.').toInt() + 1}.0.0"
        val offered = check(newer, 1)
        assertNull(offered.error)
        assertEquals(newer, offered.update?.version)
        // The feed request must state its manifest version and the platform, so the server can
        // choose what to offer.
        assertTrue("manifestVersion=2" in feedQuery.orEmpty() && "platform=" in feedQuery.orEmpty(), feedQuery)

        // Feeding back exactly the installed version and build must give neither an update nor an
        // error.
        val current = check(UpdateChecker.currentVersion, UpdateChecker.buildNumber)
        assertNull(current.error)
        assertNull(current.update)
    }

    @Test
    fun `download reports the version to the server before installing`() {
        val error = CompletableFuture<String>()
        UpdateChecker.downloadUpdate(AppUpdateManifest("2.0.0", downloadUrl = "$base/dev-calls.dmg")) { error.complete(it) }
        // The version report reaches /downloads before any install is tried, so it arrives even
        // though the install then fails.
        val report = downloadReport.get(10, TimeUnit.SECONDS)
        assertTrue("\"platform\":\"${UpdateChecker.getUpdatePlatform()}\"" in report && "\"version\":\"2.0.0\"" in report, report)
        // No platform installs from this address (not HTTPS on macOS and Windows; Linux has no installer).
        assertTrue(error.get(10, TimeUnit.SECONDS).isNotBlank())
    }
}
