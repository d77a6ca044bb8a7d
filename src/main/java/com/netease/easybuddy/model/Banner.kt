/*
 * Banner entries under banner_list; interval defaults to 0 when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Banner(
    val interval: Int = 0,
    @Json(name = "banner_list") val items: List<BannerItem>
)
