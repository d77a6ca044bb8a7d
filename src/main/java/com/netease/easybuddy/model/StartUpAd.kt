/*
 * A startup ad with image, link, id and a need_login flag, all required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartUpAd(
    val img: String,
    val link: String,
    val id: Int,
    @Json(name = "need_login") val needLogin: Boolean
)
