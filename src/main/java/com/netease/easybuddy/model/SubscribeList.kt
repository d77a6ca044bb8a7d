/*
 * Wrapper for the user_list array of SubscribeUser entries.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribeList(
    @Json(name = "user_list") val userList: List<SubscribeUser>
)
