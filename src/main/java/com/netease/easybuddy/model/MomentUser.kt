/*
 * Author data for a Moment. relationship is var so it can change on the object, nickname, id and
 * userType are required, and the rest may be null. It is Serializable so a serialized Moment can
 * include it.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MomentUser(
    val gender: Int?,
    val nickname: String,
    val id: Long,
    val avatar: String?,
    var relationship: Int?,
    @Json(name = "location_text") val locationText: String?,
    val zodiac: String?,
    val age: Int?,
    @Json(name = "user_type") val userType: Int
) : Serializable
