/*
 * Serializable subscription states, stored under a fixed serial name.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dalberia.devcalls.presentation.request.RemoteSubscriptionStatus")
enum class SubscriptionStatus {
    CheckoutPending,
    Active,
    Trialing,
    PastDue,
    Unpaid,
    Canceled,
    Incomplete;

    /**
     * True only for Active and Trialing; PastDue and all other states give false.
     */
    val isActiveOrTrialing: Boolean
        get() = this == Active || this == Trialing
}
