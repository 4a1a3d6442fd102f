// Stand-in for the Dev Calls backend, NOT the real server: the JSON bodies it reads and
// writes. Field names follow the client's wire classes in src/main/kotlin/.../presentation/request
// (RegisteredSession, RemoteCollection, RemoteTeamDashboard, ...), which 001/005/006 share.
package com.dalberia.devcalls.stub

import kotlinx.serialization.Serializable

// ---- requests ----------------------------------------------------------------------------------

/** 002 sends displayName; 001 builds it with name = ..., so both keys are read. */
@Serializable
data class RegisterAccountRequest(
    val email: String,
    val password: String,
    val displayName: String? = null,
    val name: String? = null,
)

@Serializable
data class LoginAccountRequest(val email: String, val password: String)

@Serializable
data class PasswordResetAccountRequest(val email: String)

@Serializable
data class ConfirmPasswordResetAccountRequest(val token: String, val newPassword: String)

@Serializable
data class OAuthTokenExchange(val state: String, val code: String, val codeVerifier: String)

@Serializable
data class CreateRemoteCollectionRequest(val name: String, val definitionJson: String = "")

@Serializable
data class UpdateRemoteCollectionRequest(val name: String, val definitionJson: String = "")

/** 002 sends teamId; 001 sends teamName, which is looked up among the caller's teams. */
@Serializable
data class ShareRemoteCollectionWithTeamRequest(val teamId: String? = null, val teamName: String? = null)

@Serializable
data class UpdateRemoteEnvironmentsRequest(val definitionJson: String)

@Serializable
data class CreateRemoteTeamRequest(val name: String)

@Serializable
data class InviteRemoteTeamMemberRequest(val email: String)

@Serializable
data class AcceptRemoteTeamInviteRequest(val token: String)

@Serializable
data class CreateRemoteCheckoutRequest(
    val teamId: String,
    val cadence: Cadence,
    val seats: Int = 0,
    val successUrl: String,
    val cancelUrl: String,
)

// ---- responses ---------------------------------------------------------------------------------

@Serializable
data class RegisteredUser(val id: String, val email: String, val displayName: String)

@Serializable
data class RegisteredSession(val token: String, val user: RegisteredUser, val loginProviders: Set<String>)

@Serializable
data class OAuthLoginLink(val provider: String, val url: String, val state: String)

@Serializable
data class RemoteCollection(val id: String, val name: String, val definitionJson: String?, val teamId: String?)

@Serializable
data class RemoteEnvironments(val userId: String, val definitionJson: String)

@Serializable
enum class Cadence { Monthly, Annual }

@Serializable
enum class SubscriptionStatus { CheckoutPending, Active, Trialing, PastDue, Unpaid, Canceled, Incomplete }

@Serializable
data class RemoteSubscriptionPlan(val id: String, val cadence: Cadence, val pricePerSeatCents: Long, val currency: String)

@Serializable
data class RemoteTeam(val id: String, val name: String, val ownerUserId: String, val memberUserIds: List<String>)

@Serializable
data class RemoteTeamMember(val id: String, val email: String, val displayName: String)

@Serializable
data class RemoteTeamInvite(
    val id: String,
    val teamId: String,
    val email: String,
    val status: String,
    val expiresAtEpochSeconds: Long,
)

@Serializable
data class RemoteTeamSubscription(
    val id: String,
    val teamId: String,
    val planId: String,
    val seats: Int,
    val stripeCheckoutUrl: String,
    val status: SubscriptionStatus,
)

@Serializable
data class RemoteTeamDashboard(
    val team: RemoteTeam,
    val subscription: RemoteTeamSubscription?,
    val subscriptions: List<RemoteTeamSubscription>,
    val plan: RemoteSubscriptionPlan?,
    val memberCount: Int,
    val members: List<RemoteTeamMember>,
    val pendingInvites: List<RemoteTeamInvite>,
)

/** Every error answer: the client shows (and translates) the first "code" it finds. */
@Serializable
data class ErrorBody(val code: String, val message: String)
