/*
 * Serializable billing period, either monthly or annual, with a fixed serial name.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dalberia.devcalls.presentation.request.RemoteBillingCadence")
enum class Cadence {
    Monthly,
    Annual,
}
