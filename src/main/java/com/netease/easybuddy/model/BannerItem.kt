/*
 * Banner entry; img fills imageUrl, and need_login defaults to false when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerItem(
    @Json(name = "img") val imageUrl: String,
    val link: String,
    val id: Long,
    @Json(name = "need_login") val needLogin: Boolean = false
)
