// Stand-in for the Dev Calls backend, NOT the real server: start-up, HTTP routes and
// the update feed. Binds 127.0.0.1 only; port from -Dstub.port (or the first argument), default 8080.
// Start from the repository root:  mvn -q -f stubs/pom.xml compile exec:java
package com.dalberia.devcalls.stub

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondRedirect
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

private val wireJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

fun main(args: Array<String>) {
    val port = (System.getProperty("stub.port") ?: args.firstOrNull())?.toIntOrNull() ?: 8080
    val manifest = manifestFile()
    val backend = Backend { println("[stub] $it") }
    println("[stub] Dev Calls backend STAND-IN (not the real server) on http://127.0.0.1:$port, update manifest ${manifest.absolutePath}")
    embeddedServer(CIO, port = port, host = "127.0.0.1") { stubModule(backend, manifest, port) }.start(wait = true)
}

/** stubs/update-manifest.json, found through -Dstub.manifest, -Dstub.dir (set by stubs/pom.xml) or the working directory. */
private fun manifestFile(): File {
    System.getProperty("stub.manifest")?.let { return File(it) }
    System.getProperty("stub.dir")?.let { return File(it, "update-manifest.json") }
    return listOf(File("stubs/update-manifest.json"), File("update-manifest.json")).firstOrNull { it.isFile } ?: File("update-manifest.json")
}

fun Application.stubModule(backend: Backend, manifest: File, port: Int) {
    install(ContentNegotiation) { json(wireJson) }
    // Every refusal leaves the routes as an ApiError and goes out as {"code": ..., "message": ...}.
    intercept(ApplicationCallPipeline.Call) {
        try {
            proceed()
        } catch (error: ApiError) {
            call.respond(error.status, ErrorBody(error.code, error.message.orEmpty()))
        } catch (error: Throwable) {
            println("[stub] internal error on ${call.request.local.uri}: $error")
            call.respond(HttpStatusCode.InternalServerError, ErrorBody("INTERNAL_SERVER_ERROR", error.message.orEmpty()))
        }
    }
    routing {
        get("/") { call.respondText(Pages.index(port), ContentType.Text.Html) }
        authRoutes(backend)
        workspaceRoutes(backend)
        teamAndBillingRoutes(backend)
        reportRoutes(backend)
        get("/app-update") { call.respondText(updateManifest(call, manifest), ContentType.Application.Json) }
    }
}

private fun Route.authRoutes(backend: Backend) {
    post("/auth/register") { call.respond(HttpStatusCode.Created, backend.register(call.body())) }
    post("/auth/login") { call.respond(backend.login(call.body())) }
    get("/auth/session") { call.respond(backend.session(call.bearerToken())) }
    post("/auth/password-reset") {
        backend.requestPasswordReset(call.body())
        call.respond(HttpStatusCode.Accepted, mapOf("status" to "accepted"))
    }
    post("/auth/password-reset/confirm") {
        backend.confirmPasswordReset(call.body())
        call.respond(mapOf("status" to "password_changed"))
    }

    // Social sign-in: the login link points at the stand-in page below instead of Google or Apple.
    get("/auth/{provider}/login") {
        val link = backend.startOAuth(
            provider = call.parameters["provider"]!!,
            redirectUri = call.request.queryParameters["redirect_uri"],
            codeChallenge = call.request.queryParameters["code_challenge"],
            origin = call.origin(),
        )
        call.respond(link)
    }
    get("/auth/oauth/stand-in") {
        val query = call.request.queryParameters
        val state = query["state"] ?: throw ApiError(HttpStatusCode.BadRequest, "INVALID_REQUEST", "state is required")
        when (val result = backend.completeOAuthInBrowser(state, query["email"], query["name"])) {
            is SignInPageResult.Redirect -> call.respondRedirect(result.location)
            is SignInPageResult.SignedIn -> call.respondText(Pages.signedIn(result.provider, result.email), ContentType.Text.Html)
            is SignInPageResult.Refused -> call.respondText(Pages.refused(result.reason), ContentType.Text.Html, HttpStatusCode.BadRequest)
        }
    }
    get("/auth/oauth/session") {
        when (val poll = backend.pollOAuth(call.requiredQuery("state"))) {
            OAuthPoll.Pending -> call.respond(HttpStatusCode.Accepted, mapOf("status" to "pending"))
            is OAuthPoll.Done -> call.respond(poll.session)
        }
    }
    post("/auth/oauth/token") { call.respond(backend.exchangeOAuthCode(call.body())) }
    post("/auth/oauth/cancel") {
        val known = backend.cancelOAuth(call.requiredQuery("state"))
        if (known) call.respond(HttpStatusCode.NoContent, "") else throw ApiError(HttpStatusCode.NotFound, "OAUTH_FAILED", "Unknown sign-in state.")
    }
    get("/auth/oauth/completed") { call.respondText(Pages.oauthCompleted(), ContentType.Text.Html) }
}

private fun Route.workspaceRoutes(backend: Backend) {
    get("/collections") { call.respond(backend.listCollections(call.userId(backend))) }
    post("/collections") { call.respond(HttpStatusCode.Created, backend.createCollection(call.userId(backend), call.body())) }
    put("/collections/{id}") { call.respond(backend.updateCollection(call.userId(backend), call.parameters["id"]!!, call.body())) }
    delete("/collections/{id}") {
        backend.deleteCollection(call.userId(backend), call.parameters["id"]!!)
        call.respond(HttpStatusCode.NoContent, "")
    }
    post("/collections/{id}/share-team") {
        call.respond(backend.shareCollection(call.userId(backend), call.parameters["id"]!!, call.body()))
    }
    get("/environments") { call.respond(backend.environments(call.userId(backend))) }
    put("/environments") { call.respond(backend.putEnvironments(call.userId(backend), call.body())) }
}

private fun Route.teamAndBillingRoutes(backend: Backend) {
    get("/teams") { call.respond(backend.listTeams(call.userId(backend))) }
    post("/teams") { call.respond(HttpStatusCode.Created, backend.createTeam(call.userId(backend), call.body())) }
    get("/teams/{id}/dashboard") { call.respond(backend.dashboard(call.userId(backend), call.parameters["id"]!!)) }
    post("/teams/{id}/invites") {
        call.respond(HttpStatusCode.Created, backend.invite(call.userId(backend), call.parameters["id"]!!, call.body()))
    }
    post("/teams/accept-invite") { call.respond(backend.acceptInvite(call.userId(backend), call.body())) }

    // Billing stand-in: plans and an unpaid checkout; the checkout page charges nothing.
    get("/billing/plans") { call.respond(backend.plans) }
    post("/billing/checkout") {
        call.respond(HttpStatusCode.Created, backend.checkout(call.userId(backend), call.body(), call.origin()))
    }
    get("/billing/checkout/{id}") {
        val (subscription, _, cancelUrl) = backend.checkoutPage(call.parameters["id"]!!)
            ?: throw ApiError(HttpStatusCode.NotFound, "SUBSCRIPTION_NOT_FOUND", "Subscription not found")
        call.respondText(Pages.checkout(subscription, cancelUrl), ContentType.Text.Html)
    }
    get("/billing/success") { call.respondText(Pages.billingReturn("finished", call.request.queryParameters["teamId"]), ContentType.Text.Html) }
    get("/billing/cancel") { call.respondText(Pages.billingReturn("cancelled", call.request.queryParameters["teamId"]), ContentType.Text.Html) }

    // TEST ONLY: stands for the payment provider confirming a payment. The program never calls it.
    post("/test/subscriptions/{id}/paid") { call.respond(backend.markPaidForTest(call.parameters["id"]!!)) }
}

/** Reports are kept as sent and listed with GET on the same path, newest last. */
private fun Route.reportRoutes(backend: Backend) {
    fun report(path: String, required: List<String>, uniqueKey: String? = null) {
        post(path) {
            val (stored, isNew) = backend.storeReport(path, call.body<JsonObject>(), backend.userIdOrNull(call.bearerToken()), required, uniqueKey)
            call.respond(if (isNew) HttpStatusCode.Created else HttpStatusCode.OK, mapOf("id" to stored.id))
        }
        get(path) { call.respond(backend.reports(path)) }
    }
    report("/bug-reports", listOf("title", "description"))
    report("/crash-reports", listOf("category", "message"))
    report("/analytics/desktop-first-open", listOf("installationId", "platform", "appVersion"), uniqueKey = "installationId")
    report("/downloads", listOf("platform", "version"))
}

/**
 * The update feed: stubs/update-manifest.json, read on every call, for the asked platform.
 * Keys starting with "_" (comments) are dropped, "{serverBaseUrl}" becomes this server's address,
 * and downloadUrl / assetUrl are the file's downloadUrls entry for the platform ("" when none).
 */
private fun updateManifest(call: ApplicationCall, file: File): String {
    val platform = call.requiredQuery("platform")
    val asked = call.requiredQuery("manifestVersion")
    if (!file.isFile) throw ApiError(HttpStatusCode.NotFound, "NO_UPDATE_MANIFEST", "No manifest file at ${file.path}")
    val stored = wireJson.parseToJsonElement(file.readText().replace("{serverBaseUrl}", call.origin())) as JsonObject
    val version = stored["manifestVersion"]?.jsonPrimitive?.contentOrNull ?: "2"
    if (asked != version) throw ApiError(HttpStatusCode.BadRequest, "INVALID_REQUEST", "This feed serves manifestVersion $version")
    val downloadUrl = (stored["downloadUrls"] as? JsonObject)?.get(platform)?.jsonPrimitive?.contentOrNull.orEmpty()
    val manifest = stored.filterKeys { !it.startsWith("_") } + mapOf(
        "downloadUrl" to JsonPrimitive(downloadUrl),
        "assetUrl" to JsonPrimitive(downloadUrl),
    )
    return wireJson.encodeToString(JsonElement.serializer(), JsonObject(manifest))
}

/** Reads the JSON body; a body that does not fit is answered 400 INVALID_REQUEST. */
private suspend inline fun <reified T> ApplicationCall.body(): T =
    try {
        wireJson.decodeFromString<T>(receiveText())
    } catch (error: IllegalArgumentException) {
        throw ApiError(HttpStatusCode.BadRequest, "INVALID_REQUEST", error.message?.lineSequence()?.firstOrNull().orEmpty())
    }

private fun ApplicationCall.bearerToken(): String? =
    request.headers[HttpHeaders.Authorization]?.trim()
        ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }
        ?.substring("Bearer ".length)?.trim()

private fun ApplicationCall.userId(backend: Backend): String = backend.authenticate(bearerToken())

private fun ApplicationCall.requiredQuery(name: String): String =
    request.queryParameters[name]?.takeIf { it.isNotBlank() }
        ?: throw ApiError(HttpStatusCode.BadRequest, "INVALID_REQUEST", "$name is required")

/** The address the caller used to reach this server (always loopback), for links it will open. */
private fun ApplicationCall.origin(): String = "http://" + (request.headers[HttpHeaders.Host] ?: "127.0.0.1:${request.local.localPort}")
