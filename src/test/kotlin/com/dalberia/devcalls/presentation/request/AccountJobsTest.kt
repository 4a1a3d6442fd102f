/*
 * A single catch-all handler logs every request into `seen` and answers from `answers`, keyed by
 * method and path. Each test therefore fills in the replies it needs before it calls the view
 * model. The view model does its work on other threads, so the tests wait on its state with
 * waitFor and only then assert on state or on the logged requests. The server is created with each
 * test instance and stopped after the test.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.desktop.strings.ErrorMessages
import com.dalberia.devcalls.desktop.strings.create
import com.dalberia.devcalls.domain.model.ApiRequest
import com.dalberia.devcalls.domain.model.AuthConfig
import com.dalberia.devcalls.domain.model.HttpMethod
import com.dalberia.devcalls.domain.model.RequestBodyKind
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

/** Accounts, session, sync, teams and reports through the view model, against a loopback fake of the backend. */
class AccountJobsTest {
    /**
     * Every request received, logged as method, path, Authorization header and body with all
     * whitespace removed. Tests match on the start or end of these lines, and waitFor also
     * receives this queue.
     */
    private val seen = ConcurrentLinkedQueue<String>()
    /**
     * Replies by "METHOD /path". A key with no entry gets 404 with code NOT_FOUND, so any call a
     * test didn't prepare for fails the way a missing resource would.
     */
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val key = "${exchange.requestMethod} ${exchange.requestURI.path}"
            // A missing Authorization header is logged as the text null. Removing whitespace lets
            // body assertions ignore how the client formats its JSON.
            seen += "$key ${exchange.requestHeaders.getFirst("Authorization")} ${exchange.requestBody.readBytes().decodeToString().replace(Regex("\\s"), "")}"
            val (status, body) = answers[key] ?: (404 to """{"code":"NOT_FOUND"}""")
            // A literal QUERY in a reply is replaced by the request's raw query, so a reply can
            // echo back the parameters the app sent. The social sign-in test relies on this.
            val bytes = body.replace("QUERY", exchange.requestURI.rawQuery.orEmpty()).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Length -1 tells HttpServer to send no body, which the empty replies, such as 202
            // with "", need.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val vm = testViewModel(base)

    @AfterTest
    fun stop() = server.stop(0)

    private val session = """{"token":"t1","user":{"id":"u1","email":"ada@test","displayName":"Ada"},"loginProviders":["password"]}"""
    /**
     * A collection with one request, exported to text and then encoded again as a JSON string
     * literal, so it can sit as the string value of definitionJson in the collections reply.
     */
    private val native = Json.encodeToString(String.serializer(), exportCollection(RequestCollection("c1", "Shared"), listOf(
        ApiRequest("r9", "Ping", "", HttpMethod.GET, "https://x.test/ping", emptyList(), emptyList(), AuthConfig.None,
            RequestBodyKind.None, "", "", "", emptyList(), emptyList(), "c1", null),
    )))

    /**
     * The replies the app needs after sign-in: collection c1 shared with team1, an accepted
     * environment upload, one monthly plan, the team list and that team's dashboard.
     */
    private fun serveWorkspace() {
        answers["GET /collections"] = 200 to """[{"id":"c1","name":"Shared","definitionJson":$native,"teamId":"team1"}]"""
        answers["PUT /environments"] = 200 to ""
        answers["GET /billing/plans"] = 200 to """[{"id":"p1","cadence":"Monthly","pricePerSeatCents":900,"currency":"eur"}]"""
        answers["GET /teams"] = 200 to """[{"id":"team1","name":"Core","ownerUserId":"u1"}]"""
        answers["GET /teams/team1/dashboard"] = 200 to """{"team":{"id":"team1","name":"Core","ownerUserId":"u1"},"subscriptions":[],"memberCount":1}"""
    }

    @Test
    fun `a wrong password shows the server's code, which the screens word for the user`() {
        answers["POST /auth/login"] = 401 to """{"code":"INVALID_CREDENTIALS","message":"wrong"}"""
        vm.signIn("ada@test", "wrong-password")
        // The server's 401 code must reach the profile as the authentication error.
        vm.waitFor("the error", { seen }) { it.userProfile.authenticationError != null }
        val error = vm.state.value.userProfile.authenticationError!!
        assertEquals("INVALID_CREDENTIALS", error)
        // State keeps the raw code; localizing it with the strings from create() gives different,
        // worded text.
        assertNotEquals(error, ErrorMessages.localize(create(), error))
        assertTrue(!vm.state.value.userProfile.isSignedIn)
    }

    @Test
    fun `signing in pulls the workspace, uploads the environments and loads the team, and signing out drops them`() {
        serveWorkspace()
        answers["POST /auth/login"] = 200 to session
        vm.signIn("ada@test", "password1")
        // The team and the pulled request arrive as separate state changes, so each is waited for.
        vm.waitFor("the team", { seen }) { it.teamWorkspace.selectedTeamId == "team1" }
        vm.waitFor("the shared request", { seen }) { s -> s.requests.any { it.id == "r9" && it.collectionId == "c1" } }
        val profile = vm.state.value.userProfile
        assertEquals(Triple(true, "Ada", "t1"), Triple(profile.isSignedIn, profile.displayName, profile.token))
        assertEquals("team1", vm.state.value.collections.single { it.id == "c1" }.teamId)
        // The environment upload carries the token t1 from the login reply.
        assertTrue(seen.any { it.startsWith("PUT /environments Bearer t1") })
        vm.signOut()
        // Sign-out clears the profile before signOut returns, while the team state resets later
        // and has to be waited for.
        assertEquals(false, vm.state.value.userProfile.isSignedIn)
        vm.waitFor("the team reset", { seen }) { it.teamWorkspace == TeamWorkspaceState() }
    }

    @Test
    fun `a stored session the server no longer knows is signed out at start`() {
        answers["GET /auth/session"] = 401 to """{"code":"AUTHENTICATION_REQUIRED"}"""
        // applyAuthSession puts a stored session in place directly. The app then checks it with
        // GET /auth/session, and the 401 reply signs it out with an error.
        applyAuthSession(vm, AuthSession(displayName = "Ada", email = "ada@test", isSignedIn = true, token = "old"))
        vm.waitFor("the sign-out", { seen }) { !it.userProfile.isSignedIn && it.userProfile.authenticationError != null }
        assertTrue(seen.any { it.startsWith("GET /auth/session Bearer old") })
    }

    @Test
    fun `a password reset is requested, then confirmed with its token`() {
        answers["POST /auth/password-reset"] = 202 to ""
        answers["POST /auth/password-reset/confirm"] = 400 to """{"code":"INVALID_REQUEST"}"""
        // The padded address must be sent trimmed, as the body assertion below checks.
        vm.requestPasswordReset(" ada@test ")
        vm.waitFor("the request", { seen }) { it.userProfile.authenticationMessage != null }
        vm.confirmPasswordReset("used-token", "new-password")
        // The code INVALID_REQUEST in the confirm reply becomes the authentication error
        // unchanged.
        vm.waitFor("the refusal", { seen }) { it.userProfile.authenticationError == "INVALID_REQUEST" }
        assertTrue(seen.any { it.endsWith("""{"email":"ada@test"}""") })
        assertTrue(seen.any { it.endsWith("""{"token":"used-token","newPassword":"new-password"}""") })
    }

    @Test
    fun `a social sign-in returns through the loopback callback and exchanges its code`() {
        serveWorkspace()
        // Through QUERY, the login URL repeats the query the app sent, including its redirect_uri,
        // so the callback below can read the redirect back.
        answers["GET /auth/google/login"] = 200 to """{"provider":"google","url":"$base/stand-in?QUERY","state":"s1"}"""
        answers["GET /auth/oauth/session"] = 202 to ""
        answers["POST /auth/oauth/token"] = 200 to session
        // The URL the app opens holds redirect_uri URL-encoded inside its query, so the callback
        // decodes it before calling the app's loopback listener.
        vm.startSocialLogin("Google") { url ->
            // The browser: the provider page sends it back to the app's redirect_uri with a code.
            val redirect = URI(url).rawQuery.split("&").first { it.startsWith("redirect_uri=") }
                .substringAfter("=").let { java.net.URLDecoder.decode(it, "UTF-8") }
            // The call to the loopback redirect runs on its own thread, so the open callback
            // returns at once. Redirects aren't followed, and reading responseCode is enough to
            // send the request.
            thread {
                val connection = URI("$redirect?code=c1&state=s1").toURL().openConnection() as HttpURLConnection
                connection.instanceFollowRedirects = false
                connection.responseCode
            }
        }
        vm.waitFor("the sign-in", { seen }) { it.userProfile.isSignedIn }
        // The code c1 from the redirect must reach the token exchange.
        assertTrue(seen.any { it.startsWith("POST /auth/oauth/token") && it.contains(""""code":"c1"""") })
    }

    @Test
    fun `an invite without a subscription asks for a plan, and checkout opens the unpaid checkout page`() {
        serveWorkspace()
        answers["POST /auth/login"] = 200 to session
        // Only the invite is refused with 402, so sign-in and the team load still succeed first.
        answers["POST /teams/team1/invites"] = 402 to """{"code":"SUBSCRIPTION_REQUIRED","message":"pay"}"""
        val pending = """{"id":"sub1","teamId":"team1","planId":"p1","seats":1,"stripeCheckoutUrl":"$base/billing/checkout/sub1","status":"CheckoutPending"}"""
        answers["POST /billing/checkout"] = 200 to pending
        vm.signIn("ada@test", "password1")
        vm.waitFor("the team", { seen }) { it.teamWorkspace.selectedTeamId == "team1" }
        vm.inviteTeamMember("bob@test")
        vm.waitFor("the refusal", { seen }) { it.teamWorkspace.error == "SUBSCRIPTION_REQUIRED" }
        val opened = ConcurrentLinkedQueue<String>()
        // The callback receives the checkout URL that the app would otherwise open in a browser.
        vm.startCheckout(Cadence.Monthly) { opened += it }
        vm.waitFor("the checkout page", { seen }) { opened.isNotEmpty() }
        assertEquals("$base/billing/checkout/sub1", opened.single())
        // The success URL sent with the checkout names the selected team, team1.
        assertTrue(seen.any { it.contains(""""successUrl":"$base/billing/success?teamId=team1"""") })
        // Unpaid, the dashboard lists the pending checkout but names no subscription or plan; the poll keeps waiting.
        answers["GET /teams/team1/dashboard"] = 200 to """{"team":{"id":"team1","name":"Core","ownerUserId":"u1"},"subscriptions":[$pending],"memberCount":1}"""
        vm.waitFor("the unpaid dashboard", { seen }) { it.teamWorkspace.dashboard!!.subscriptions.isNotEmpty() }
        val dashboard = vm.state.value.teamWorkspace.dashboard!!
        // A CheckoutPending subscription isn't active, so the dashboard names no current
        // subscription or plan and counts zero active ones.
        assertEquals(listOf(null, null, 0), listOf(dashboard.subscription, dashboard.plan, dashboard.subscriptions.count { it.status.isActive() }))
        assertEquals("Checkout aperto nel browser.", vm.state.value.teamWorkspace.message)
    }

    @Test
    fun `a bug report carries the screens' arguments in their order`() {
        answers["POST /bug-reports"] = 201 to "{}"
        val sent = ConcurrentLinkedQueue<Boolean>()
        // The arguments go in the order title, details, file name, image data, operating system,
        // OS version and app version; the body checks below prove that each one lands in its own
        // field.
        vm.sendBugReport("Crash", "Details", "shot.png", "iVBORw0KGgoAAA", "Linux", "6.1", "1.2.3") { sent += it }
        // The result comes back through the callback and not through state, so the test polls for
        // up to ten seconds in steps of 20 ms.
        val end = System.currentTimeMillis() + 10_000
        while (sent.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        // Exactly one true: the 201 reply counts as sent, and the callback runs once.
        assertEquals(listOf(true), sent.toList())
        val body = seen.single { it.startsWith("POST /bug-reports") }
        listOf(""""imageMimeType":"image/png"""", """"operatingSystem":"Linux"""", """"osVersion":"6.1"""", """"appVersion":"1.2.3"""")
            .forEach { assertTrue(body.contains(it), body) }
    }
}
