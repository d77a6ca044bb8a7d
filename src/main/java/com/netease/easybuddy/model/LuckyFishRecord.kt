/*
 * One record line: a time, the user's name and id from user_name and user_id, and a result text
 * from result_desc.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LuckyFishRecord(
    val time: Long,
    @Json(name = "user_name") val userName: String,
    @Json(name = "result_desc") val resultDesc: String,
    @Json(name = "user_id") val userId: Long
)
