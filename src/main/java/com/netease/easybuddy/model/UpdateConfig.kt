/*
 * Moshi model of an update offer: latest, upgrade_url and package_md5 are required strings, while
 * upgrade_required_if_le and upgrade_tip default to null when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateConfig(
    @Json(name = "latest") val latestVersion: String,
    @Json(name = "upgrade_required_if_le") val upgradeRequiredIfLe: String? = null,
    @Json(name = "upgrade_url") val url: String,
    @Json(name = "upgrade_tip") val tip: String? = null,
    @Json(name = "package_md5") val md5: String
)
