/*
 * Moshi wrapper reading the users array into a list of User.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoList(
    val users: List<User>
)
