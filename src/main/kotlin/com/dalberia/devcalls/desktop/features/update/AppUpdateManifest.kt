package com.dalberia.devcalls.desktop.features.update

import kotlinx.serialization.Serializable

/**
 * Update manifest. [buildNumber] defaults to the number after the last '-' in [version],
 * and [fullVersion] joins both as "version-buildNumber".
 */
@Serializable
public data class AppUpdateManifest(
    public val version: String,
    public val buildNumber: Int = version.substringAfterLast('-', "0").toIntOrNull() ?: 0,
    public val downloadUrl: String = "",
    public val downloadUrls: Map<String, String> = emptyMap(),
    public val notes: String = "",
    public val publishedAt: String = "",
    public val checksum: String = "",
) {
    /**
     * Built from the parsed buildNumber, so "1.4.2-37" stays "1.4.2-37", but "1.4.2" becomes
     * "1.4.2-0". A version like "1.4" gets an extra suffix even when buildNumber came from it.
     */
    public val fullVersion: String
        get() = if (version.substringAfterLast('-', "").toIntOrNull() == buildNumber) version else "$version-$buildNumber"
}
