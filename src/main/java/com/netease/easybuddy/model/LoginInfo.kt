/*
 * Login response that pairs the User with the sid string returned alongside it.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginInfo(
    val user: User,
    val sid: String
)
