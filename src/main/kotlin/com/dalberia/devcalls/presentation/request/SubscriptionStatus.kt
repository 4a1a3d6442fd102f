/*
 * Serializable set of subscription states, written under a serial name that differs from the class
 * name.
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
     * Only Active and Trialing count as active; PastDue, Unpaid and the rest do not.
     */
    fun isActive(): Boolean =
        this == Active || this == Trialing
}
