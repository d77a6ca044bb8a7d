/*
 * QQ user fields: nickname, gender as a string and the avatar URL read from figureurl_qq_2, each
 * of which may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QQUserInfo(
    @Json(name = "nickname") val nick: String?,
    val gender: String?,
    @Json(name = "figureurl_qq_2") val avatarUrl: String?
)
