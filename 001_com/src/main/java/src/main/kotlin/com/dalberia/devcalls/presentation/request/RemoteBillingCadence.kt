/*
 * Two cadence values, Monthly and Annual, which kotlinx.serialization encodes by name.
 */
package com.dalberia.devcalls.presentation.request

import kotlinx.serialization.Serializable

@Serializable
enum class RemoteBillingCadence {
    Monthly,
    Annual
}
