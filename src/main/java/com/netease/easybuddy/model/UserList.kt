/*
 * Moshi wrapper reading user_list into a list of User.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserList(
    @Json(name = "user_list") val users: List<User>
)
