/*
 * Applicant profile. province, bio, user_id, city, nickname and user_birthday are required;
 * idcard, photos, idcard_photo, video, avatar, audio and user_name read as null when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplyBuddyInfo(
    val province: String,
    val bio: String,
    @Json(name = "user_id") val userId: Int,
    val city: String,
    val nickname: String,
    @Json(name = "user_birthday") val birthday: String,
    val idcard: String?,
    val photos: List<String>?,
    @Json(name = "idcard_photo") val idcardPhoto: String?,
    val video: String?,
    val avatar: String?,
    val audio: String?,
    @Json(name = "user_name") val userName: String?
)
