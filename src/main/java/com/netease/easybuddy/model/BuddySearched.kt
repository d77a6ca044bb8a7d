/*
 * A searched user parsed by Moshi: name and id are required, while avatar, shine_avatar_style and
 * small_medal may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddySearched(
    val name: String,
    val id: Int,
    val avatar: String?,
    @Json(name = "shine_avatar_style") val shineAvatarStyle: String?,
    @Json(name = "small_medal") val smallMedal: String?
)
