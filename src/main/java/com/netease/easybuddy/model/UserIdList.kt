/*
 * Moshi wrapper reading user_id_list as a list of Int ids.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserIdList(
    @Json(name = "user_id_list") val items: List<Int>
)
