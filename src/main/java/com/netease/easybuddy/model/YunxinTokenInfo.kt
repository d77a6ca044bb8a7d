/*
 * Moshi model of an accid, a token string and a required User.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YunxinTokenInfo(
    val accid: String,
    val token: String,
    val user: User
)
