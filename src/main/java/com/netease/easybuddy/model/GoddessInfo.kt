/*
 * Profile summary parsed from JSON by Moshi, with location read from the location_text key; it is
 * Serializable so Java serialization can store or pass it.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GoddessInfo(
    @Json(name = "location_text") val location: String?,
    val age: Int?,
    val cover: String,
    @Json(name = "user_type") val userType: Int,
    val birthday: String?,
    val zodiac: String?,
    val nickname: String,
    val id: Long,
    val city: String?
) : Serializable
