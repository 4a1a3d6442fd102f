/*
 * Serializable plan model giving a cadence, a per-seat price as whole cents, and a currency
 * string.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable data class RemoteSubscriptionPlan(
    val id: String,
    val cadence: Cadence,
    val pricePerSeatCents: Long,
    val currency: String,
)
