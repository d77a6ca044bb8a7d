/*
 * Moshi wrapper whose single required key user holds a User.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    val user: User
)
