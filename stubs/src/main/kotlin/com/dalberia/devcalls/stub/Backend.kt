// Stand-in for the Dev Calls backend, NOT the real server: the in-memory state and the
// rules the client relies on (accounts, sessions, social sign-in, collections, environments,
// teams, stand-in billing, reports). Nothing is written to disk; a restart forgets everything.
package com.dalberia.devcalls.stub

import io.ktor.http.HttpStatusCode
import java.net.URI
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** An answer other than 2xx, sent as {"code": ..., "message": ...}. */
class ApiError(val status: HttpStatusCode, val code: String, message: String) : RuntimeException(message)

/** A report as it arrived, with when and (if the caller was signed in) from whom. */
@Serializable
data class StoredReport(val id: String, val receivedAtEpochMillis: Long, val userId: String?, val body: JsonObject)

/** Result of opening the stand-in sign-in page. */
sealed interface SignInPageResult {
    data class SignedIn(val provider: String, val email: String) : SignInPageResult
    data class Redirect(val location: String) : SignInPageResult
    data class Refused(val reason: String) : SignInPageResult
}

/** Outcome of polling /auth/oauth/session: still pending, or the finished session. */
sealed interface OAuthPoll {
    data object Pending : OAuthPoll
    data class Done(val session: RegisteredSession) : OAuthPoll
}

class Backend(private val log: (String) -> Unit = ::println) {
    private class User(
        val id: String,
        val email: String,
        var displayName: String,
        var password: PasswordHash?,
        val providers: MutableSet<String>,
    )

    private class PasswordHash(val salt: ByteArray, val hash: ByteArray)
    private class ResetToken(val userId: String, val expiresAtMillis: Long)

    private enum class OAuthStatus { Pending, Completed, Cancelled }

    private class OAuthAttempt(
        val provider: String,
        val redirectUri: String?,
        val codeChallenge: String?,
        val expiresAtMillis: Long,
        var status: OAuthStatus = OAuthStatus.Pending,
        var userId: String? = null,
        var code: String? = null,
    )

    private class Collection(val id: String, val ownerId: String, var name: String, var definitionJson: String, var teamId: String?)
    private class Team(val id: String, val name: String, val ownerId: String, val memberIds: MutableSet<String> = linkedSetOf())
    private class Invite(val id: String, val teamId: String, val email: String, val code: String, val expiresAtSeconds: Long, var status: String = "pending")
    private class Subscription(
        val id: String,
        val teamId: String,
        val planId: String,
        val seats: Int,
        val checkoutUrl: String,
        val successUrl: String,
        val cancelUrl: String,
        var status: SubscriptionStatus = SubscriptionStatus.CheckoutPending,
    )

    private val random = SecureRandom()
    private val users = linkedMapOf<String, User>()
    private val sessions = hashMapOf<String, String>()
    private val resetTokens = hashMapOf<String, ResetToken>()
    private val oauthAttempts = hashMapOf<String, OAuthAttempt>()
    private val collections = linkedMapOf<String, Collection>()
    private val environments = hashMapOf<String, String>()
    private val teams = linkedMapOf<String, Team>()
    private val invites = linkedMapOf<String, Invite>()
    private val subscriptions = linkedMapOf<String, Subscription>()
    private val reports = linkedMapOf<String, MutableList<StoredReport>>()

    /** The plans the stand-in sells; prices are per seat, in cents. */
    val plans = listOf(
        RemoteSubscriptionPlan("plan-monthly", Cadence.Monthly, 900, "EUR"),
        RemoteSubscriptionPlan("plan-annual", Cadence.Annual, 9000, "EUR"),
    )

    // ---- accounts ------------------------------------------------------------------------------

    @Synchronized
    fun register(request: RegisterAccountRequest): RegisteredSession {
        val email = normalizeEmail(request.email)
        if (request.password.length < 8) invalid("The password must have at least 8 characters.")
        val existing = userByEmail(email)
        if (existing != null) throw ApiError(HttpStatusCode.Conflict, "EMAIL_ALREADY_REGISTERED", "An account with this email already exists.")
        val displayName = (request.displayName ?: request.name)?.trim()?.takeIf { it.isNotEmpty() } ?: email.substringBefore('@')
        val user = User(UUID.randomUUID().toString(), email, displayName, hashPassword(request.password), linkedSetOf(EMAIL_PASSWORD))
        users[user.id] = user
        log("account registered: ${user.email} (${user.id})")
        return openSession(user)
    }

    @Synchronized
    fun login(request: LoginAccountRequest): RegisteredSession {
        val user = runCatching { userByEmail(normalizeEmail(request.email)) }.getOrNull()
        val stored = user?.password
        if (user == null || stored == null || !MessageDigest.isEqual(stored.hash, pbkdf2(request.password, stored.salt))) {
            throw ApiError(HttpStatusCode.Unauthorized, "INVALID_CREDENTIALS", "Invalid email or password")
        }
        return openSession(user)
    }

    /** The user behind a bearer token, or 401 AUTHENTICATION_REQUIRED. */
    @Synchronized
    fun authenticate(token: String?): String {
        val userId = token?.let { sessions[it] }
            ?: throw ApiError(HttpStatusCode.Unauthorized, "AUTHENTICATION_REQUIRED", "Authentication required")
        return userId
    }

    /** Like [authenticate], but a missing or unknown token just means "anonymous". */
    @Synchronized
    fun userIdOrNull(token: String?): String? = token?.let { sessions[it] }

    @Synchronized
    fun session(token: String?): RegisteredSession {
        val user = users.getValue(authenticate(token))
        return RegisteredSession(token.orEmpty(), user.toWire(), user.providers.toSet())
    }

    /** Always answers the same way, so the caller can't learn which emails have accounts. */
    @Synchronized
    fun requestPasswordReset(request: PasswordResetAccountRequest) {
        val user = userByEmail(normalizeEmail(request.email)) ?: run {
            log("password reset asked for unknown email ${request.email.trim()}: nothing sent")
            return
        }
        val token = newToken(24)
        resetTokens[token] = ResetToken(user.id, System.currentTimeMillis() + RESET_TOKEN_LIFETIME_MILLIS)
        log("PASSWORD RESET token for ${user.email}: $token (valid 1 hour; the stand-in sends no mail)")
    }

    @Synchronized
    fun confirmPasswordReset(request: ConfirmPasswordResetAccountRequest) {
        val reset = resetTokens[request.token.trim()]
        if (reset == null || reset.expiresAtMillis < System.currentTimeMillis()) invalid("The reset token is invalid or has expired.")
        if (request.newPassword.length < 8) invalid("The password must have at least 8 characters.")
        resetTokens.remove(request.token.trim())
        val user = users.getValue(reset.userId)
        user.password = hashPassword(request.newPassword)
        user.providers += EMAIL_PASSWORD
        // A new password ends every session opened with the old one.
        sessions.values.removeAll { it == user.id }
        log("password changed for ${user.email}; their sessions were closed")
    }

    // ---- social sign-in (a stand-in: no Google or Apple is contacted) --------------------------

    @Synchronized
    fun startOAuth(provider: String, redirectUri: String?, codeChallenge: String?, origin: String): OAuthLoginLink {
        val name = SOCIAL_PROVIDERS[provider.lowercase()] ?: invalid("Unknown sign-in provider: $provider")
        if ((redirectUri == null) != (codeChallenge == null)) invalid("redirect_uri and code_challenge go together.")
        if (redirectUri != null && !isLoopbackRedirect(redirectUri)) invalid("redirect_uri must be http on 127.0.0.1, localhost or [::1].")
        if (codeChallenge != null && !codeChallenge.matches(Regex("[A-Za-z0-9_-]{43}"))) invalid("code_challenge must be an S256 challenge.")
        val state = newToken(24)
        oauthAttempts[state] = OAuthAttempt(name, redirectUri, codeChallenge, System.currentTimeMillis() + OAUTH_LIFETIME_MILLIS)
        log("social sign-in ($name, stand-in) started: its page is $origin/auth/oauth/stand-in?state=$state")
        return OAuthLoginLink(provider.lowercase(), "$origin/auth/oauth/stand-in?state=$state", state)
    }

    /** What opening the stand-in page does: sign in as [email] (or the provider's default user). */
    @Synchronized
    fun completeOAuthInBrowser(state: String, email: String?, displayName: String?): SignInPageResult {
        val attempt = oauthAttempts[state]?.takeIf { it.status != OAuthStatus.Cancelled && !it.isExpired() }
            ?: return SignInPageResult.Refused("This sign-in is unknown, was cancelled or has expired. Start it again from Dev Calls.")
        if (attempt.status == OAuthStatus.Completed) return SignInPageResult.Refused("This sign-in was already completed.")
        val address = email?.takeIf { it.isNotBlank() } ?: "${attempt.provider.lowercase()}.user@devcalls.test"
        val user = runCatching { normalizeEmail(address) }.getOrNull()?.let { findOrCreateSocialUser(it, displayName, attempt.provider) }
            ?: return SignInPageResult.Refused("Not a valid email: $address")
        attempt.status = OAuthStatus.Completed
        attempt.userId = user.id
        log("social sign-in (${attempt.provider}, stand-in) completed for ${user.email}")
        val redirect = attempt.redirectUri ?: return SignInPageResult.SignedIn(attempt.provider, user.email)
        val code = newToken(24)
        attempt.code = code
        val separator = if ('?' in redirect) '&' else '?'
        return SignInPageResult.Redirect("$redirect${separator}code=${urlEncode(code)}&state=${urlEncode(state)}")
    }

    /** 202 until the browser page was opened; a PKCE sign-in stays 202 (its code goes through the redirect). */
    @Synchronized
    fun pollOAuth(state: String): OAuthPoll {
        val attempt = liveAttempt(state)
        if (attempt.status != OAuthStatus.Completed || attempt.redirectUri != null) return OAuthPoll.Pending
        oauthAttempts.remove(state)
        return OAuthPoll.Done(openSession(users.getValue(attempt.userId!!)))
    }

    @Synchronized
    fun exchangeOAuthCode(request: OAuthTokenExchange): RegisteredSession {
        val attempt = liveAttempt(request.state)
        val code = attempt.code
        if (attempt.codeChallenge == null || code == null || !MessageDigest.isEqual(code.toByteArray(), request.code.toByteArray())) {
            throw ApiError(HttpStatusCode.BadRequest, "OAUTH_FAILED", "Unknown authorization code for this sign-in.")
        }
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(request.codeVerifier.toByteArray(Charsets.US_ASCII)))
        if (!MessageDigest.isEqual(challenge.toByteArray(), attempt.codeChallenge.toByteArray())) {
            throw ApiError(HttpStatusCode.BadRequest, "OAUTH_FAILED", "code_verifier does not match the code_challenge.")
        }
        oauthAttempts.remove(request.state)
        return openSession(users.getValue(attempt.userId!!))
    }

    /** False when the state is unknown. */
    @Synchronized
    fun cancelOAuth(state: String): Boolean {
        val attempt = oauthAttempts[state] ?: return false
        attempt.status = OAuthStatus.Cancelled
        log("social sign-in ${attempt.provider} cancelled")
        return true
    }

    // ---- collections ---------------------------------------------------------------------------

    @Synchronized
    fun listCollections(userId: String): List<RemoteCollection> =
        collections.values.filter { canSee(userId, it) }.map { it.toWire() }

    @Synchronized
    fun createCollection(userId: String, request: CreateRemoteCollectionRequest): RemoteCollection {
        if (request.name.isBlank()) invalid("The collection needs a name.")
        val collection = Collection(UUID.randomUUID().toString(), userId, request.name.trim(), request.definitionJson, null)
        collections[collection.id] = collection
        return collection.toWire()
    }

    @Synchronized
    fun updateCollection(userId: String, id: String, request: UpdateRemoteCollectionRequest): RemoteCollection {
        val collection = visibleCollection(userId, id)
        if (request.name.isBlank()) invalid("The collection needs a name.")
        collection.name = request.name.trim()
        collection.definitionJson = request.definitionJson
        return collection.toWire()
    }

    @Synchronized
    fun deleteCollection(userId: String, id: String) {
        ownedCollection(userId, id)
        collections.remove(id)
    }

    @Synchronized
    fun shareCollection(userId: String, id: String, request: ShareRemoteCollectionWithTeamRequest): RemoteCollection {
        val collection = ownedCollection(userId, id)
        val team = when {
            !request.teamId.isNullOrBlank() -> memberTeam(userId, request.teamId)
            !request.teamName.isNullOrBlank() -> teams.values.firstOrNull { it.name == request.teamName && isMember(userId, it) }
                ?: throw ApiError(HttpStatusCode.NotFound, "TEAM_NOT_FOUND", "Team not found")
            else -> invalid("teamId is required.")
        }
        collection.teamId = team.id
        return collection.toWire()
    }

    // ---- environments --------------------------------------------------------------------------

    @Synchronized
    fun environments(userId: String): RemoteEnvironments {
        val definition = environments[userId]
            ?: throw ApiError(HttpStatusCode.NotFound, "ENVIRONMENTS_NOT_FOUND", "No environments stored yet")
        return RemoteEnvironments(userId, definition)
    }

    @Synchronized
    fun putEnvironments(userId: String, request: UpdateRemoteEnvironmentsRequest): RemoteEnvironments {
        environments[userId] = request.definitionJson
        return RemoteEnvironments(userId, request.definitionJson)
    }

    // ---- teams ---------------------------------------------------------------------------------

    @Synchronized
    fun listTeams(userId: String): List<RemoteTeam> = teams.values.filter { isMember(userId, it) }.map { it.toWire() }

    @Synchronized
    fun createTeam(userId: String, request: CreateRemoteTeamRequest): RemoteTeam {
        if (request.name.isBlank()) invalid("The team needs a name.")
        val team = Team(UUID.randomUUID().toString(), request.name.trim(), userId)
        teams[team.id] = team
        return team.toWire()
    }

    @Synchronized
    fun dashboard(userId: String, teamId: String): RemoteTeamDashboard {
        val team = memberTeam(userId, teamId)
        val all = subscriptions.values.filter { it.teamId == team.id }
        val current = all.lastOrNull { it.status.countsAsActive() }
        val members = (listOf(team.ownerId) + team.memberIds).mapNotNull { users[it] }
        return RemoteTeamDashboard(
            team = team.toWire(),
            subscription = current?.toWire(),
            subscriptions = all.map { it.toWire() },
            plan = current?.let { sub -> plans.first { it.id == sub.planId } },
            memberCount = members.size,
            members = members.map { RemoteTeamMember(it.id, it.email, it.displayName) },
            pendingInvites = pendingInvites(team.id).map { it.toWire() },
        )
    }

    /**
     * The owner invites; each member other than the owner and each pending invite takes one seat
     * of the team's active subscriptions.
     */
    @Synchronized
    fun invite(userId: String, teamId: String, request: InviteRemoteTeamMemberRequest): RemoteTeamInvite {
        val team = ownedTeam(userId, teamId)
        val email = normalizeEmail(request.email)
        if ((listOf(team.ownerId) + team.memberIds).any { users[it]?.email == email }) invalid("$email is already in the team.")
        val seats = activeSeats(team.id)
        if (seats == 0) throw ApiError(HttpStatusCode.PaymentRequired, "SUBSCRIPTION_REQUIRED", "An active subscription is required")
        if (team.memberIds.size + pendingInvites(team.id).size >= seats) {
            throw ApiError(HttpStatusCode.Conflict, "NO_SEATS_AVAILABLE", "No seats available: buy another seat first.")
        }
        // A new invite to the same address replaces the old one (and its seat).
        pendingInvites(team.id).filter { it.email == email }.forEach { it.status = "revoked" }
        val invite = Invite(UUID.randomUUID().toString(), team.id, email, newInviteCode(), System.currentTimeMillis() / 1000 + INVITE_LIFETIME_SECONDS)
        invites[invite.id] = invite
        log("TEAM INVITE code for $email to team \"${team.name}\": ${invite.code} (valid 7 days; the stand-in sends no mail)")
        return invite.toWire()
    }

    @Synchronized
    fun acceptInvite(userId: String, request: AcceptRemoteTeamInviteRequest): RemoteTeam {
        val code = request.token.trim()
        val invite = invites.values.firstOrNull { it.code.equals(code, ignoreCase = true) && it.status == "pending" }
            ?: throw ApiError(HttpStatusCode.NotFound, "INVITE_NOT_FOUND", "Invite not found")
        if (invite.expiresAtSeconds < System.currentTimeMillis() / 1000) {
            invite.status = "expired"
            throw ApiError(HttpStatusCode.NotFound, "INVITE_NOT_FOUND", "Invite not found")
        }
        if (users.getValue(userId).email != invite.email) {
            throw ApiError(HttpStatusCode.Forbidden, "INVALID_INVITE", "Invite is not valid for this user")
        }
        val team = teams[invite.teamId] ?: throw ApiError(HttpStatusCode.NotFound, "TEAM_NOT_FOUND", "Team not found")
        if (team.ownerId != userId) team.memberIds += userId
        invite.status = "accepted"
        log("${invite.email} joined team \"${team.name}\"")
        return team.toWire()
    }

    // ---- billing (a stand-in: nothing here takes money or marks anything paid) -----------------

    @Synchronized
    fun checkout(userId: String, request: CreateRemoteCheckoutRequest, origin: String): RemoteTeamSubscription {
        val team = ownedTeam(userId, request.teamId)
        if (request.seats < 1) invalid("seats must be at least 1.")
        val plan = plans.first { it.cadence == request.cadence }
        val id = UUID.randomUUID().toString()
        val subscription = Subscription(id, team.id, plan.id, request.seats, "$origin/billing/checkout/$id", request.successUrl, request.cancelUrl)
        subscriptions[id] = subscription
        log("checkout opened for team \"${team.name}\": subscription $id (page ${subscription.checkoutUrl}), ${request.seats} seat(s), ${plan.cadence}; stays CheckoutPending")
        return subscription.toWire()
    }

    /** For the stand-in checkout page: the subscription and its return links, or null. */
    @Synchronized
    fun checkoutPage(id: String): Triple<RemoteTeamSubscription, String, String>? =
        subscriptions[id]?.let { Triple(it.toWire(), it.successUrl, it.cancelUrl) }

    /** TEST ONLY: what the payment provider's webhook would do. The program never calls this. */
    @Synchronized
    fun markPaidForTest(id: String): RemoteTeamSubscription {
        val subscription = subscriptions[id] ?: throw ApiError(HttpStatusCode.NotFound, "SUBSCRIPTION_NOT_FOUND", "Subscription not found")
        subscription.status = SubscriptionStatus.Active
        log("TEST-ONLY: subscription $id marked Active by a test")
        return subscription.toWire()
    }

    // ---- reports -------------------------------------------------------------------------------

    /**
     * Stores a report after checking that its [required] text fields are there. With [uniqueKey],
     * a second report with the same value of that field is not stored again (first-open reports):
     * the answer is then the stored one and false.
     */
    @Synchronized
    fun storeReport(kind: String, body: JsonObject, userId: String?, required: List<String>, uniqueKey: String? = null): Pair<StoredReport, Boolean> {
        val missing = required.filter { (body[it] as? JsonPrimitive)?.contentOrNull.isNullOrBlank() }
        if (missing.isNotEmpty()) invalid("Missing fields: ${missing.joinToString()}")
        val list = reports.getOrPut(kind) { mutableListOf() }
        uniqueKey?.let { key -> list.firstOrNull { it.body[key] == body[key] }?.let { return it to false } }
        val report = StoredReport(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, body)
        list += report
        log("$kind received (${report.id})")
        return report to true
    }

    @Synchronized
    fun reports(kind: String): List<StoredReport> = reports[kind].orEmpty().toList()

    // ---- helpers -------------------------------------------------------------------------------

    private fun openSession(user: User): RegisteredSession {
        val token = newToken(32)
        sessions[token] = user.id
        return RegisteredSession(token, user.toWire(), user.providers.toSet())
    }

    private fun findOrCreateSocialUser(email: String, displayName: String?, provider: String): User {
        val user = userByEmail(email) ?: User(
            UUID.randomUUID().toString(),
            email,
            displayName?.trim()?.takeIf { it.isNotEmpty() } ?: email.substringBefore('@'),
            null,
            linkedSetOf(),
        ).also { users[it.id] = it }
        user.providers += provider
        return user
    }

    private fun userByEmail(email: String): User? = users.values.firstOrNull { it.email == email }

    private fun liveAttempt(state: String): OAuthAttempt {
        val attempt = oauthAttempts[state]
            ?: throw ApiError(HttpStatusCode.NotFound, "OAUTH_FAILED", "Unknown sign-in state.")
        if (attempt.status == OAuthStatus.Cancelled || attempt.isExpired()) {
            oauthAttempts.remove(state)
            throw ApiError(HttpStatusCode.Gone, "OAUTH_FAILED", "The sign-in was cancelled or has expired.")
        }
        return attempt
    }

    private fun OAuthAttempt.isExpired() = expiresAtMillis < System.currentTimeMillis()

    private fun canSee(userId: String, collection: Collection): Boolean =
        collection.ownerId == userId || collection.teamId?.let { teams[it] }?.let { isMember(userId, it) } == true

    private fun visibleCollection(userId: String, id: String): Collection =
        collections[id]?.takeIf { canSee(userId, it) }
            ?: throw ApiError(HttpStatusCode.NotFound, "COLLECTION_NOT_FOUND", "Collection not found")

    private fun ownedCollection(userId: String, id: String): Collection {
        val collection = visibleCollection(userId, id)
        if (collection.ownerId != userId) {
            throw ApiError(HttpStatusCode.Forbidden, "COLLECTION_OWNER_REQUIRED", "Only the collection owner can perform this action")
        }
        return collection
    }

    private fun isMember(userId: String, team: Team) = team.ownerId == userId || userId in team.memberIds

    private fun memberTeam(userId: String, teamId: String): Team {
        val team = teams[teamId] ?: throw ApiError(HttpStatusCode.NotFound, "TEAM_NOT_FOUND", "Team not found")
        if (!isMember(userId, team)) throw ApiError(HttpStatusCode.Forbidden, "TEAM_MEMBERS_ONLY", "Team members only")
        return team
    }

    private fun ownedTeam(userId: String, teamId: String): Team {
        val team = memberTeam(userId, teamId)
        if (team.ownerId != userId) {
            throw ApiError(HttpStatusCode.Forbidden, "TEAM_OWNER_REQUIRED", "Only the team owner can perform this action")
        }
        return team
    }

    private fun pendingInvites(teamId: String): List<Invite> {
        val now = System.currentTimeMillis() / 1000
        return invites.values.filter { it.teamId == teamId && it.status == "pending" && it.expiresAtSeconds >= now }
    }

    private fun activeSeats(teamId: String) =
        subscriptions.values.filter { it.teamId == teamId && it.status.countsAsActive() }.sumOf { it.seats }

    private fun SubscriptionStatus.countsAsActive() = this == SubscriptionStatus.Active || this == SubscriptionStatus.Trialing

    private fun normalizeEmail(raw: String): String {
        val email = raw.trim().lowercase()
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+"))) invalid("A valid email is required.")
        return email
    }

    private fun isLoopbackRedirect(uri: String): Boolean = runCatching {
        val parsed = URI(uri)
        parsed.scheme == "http" && parsed.host in setOf("127.0.0.1", "localhost", "[::1]") && parsed.port > 0
    }.getOrDefault(false)

    private fun hashPassword(password: String): PasswordHash {
        val salt = ByteArray(16).also(random::nextBytes)
        return PasswordHash(salt, pbkdf2(password, salt))
    }

    private fun pbkdf2(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 60_000, 256))
            .encoded

    private fun newToken(bytes: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    /** Short enough to type from the log: 10 characters without look-alikes (0/O, 1/I). */
    private fun newInviteCode(): String = (1..10).map { INVITE_ALPHABET[random.nextInt(INVITE_ALPHABET.length)] }.joinToString("")

    private fun urlEncode(value: String) = java.net.URLEncoder.encode(value, Charsets.UTF_8)

    private fun invalid(message: String): Nothing = throw ApiError(HttpStatusCode.BadRequest, "INVALID_REQUEST", message)

    private fun User.toWire() = RegisteredUser(id, email, displayName)
    private fun Collection.toWire() = RemoteCollection(id, name, definitionJson, teamId)
    private fun Team.toWire() = RemoteTeam(id, name, ownerId, memberIds.toList())
    private fun Invite.toWire() = RemoteTeamInvite(id, teamId, email, status, expiresAtSeconds)
    private fun Subscription.toWire() = RemoteTeamSubscription(id, teamId, planId, seats, checkoutUrl, status)

    private companion object {
        const val EMAIL_PASSWORD = "EmailPassword"
        val SOCIAL_PROVIDERS = mapOf("google" to "Google", "apple" to "Apple")
        const val RESET_TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L
        const val OAUTH_LIFETIME_MILLIS = 10 * 60 * 1000L
        const val INVITE_LIFETIME_SECONDS = 7 * 24 * 60 * 60L
        const val INVITE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    }
}
