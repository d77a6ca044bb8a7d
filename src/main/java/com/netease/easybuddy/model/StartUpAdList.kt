/*
 * Ads read from banner_list, with the selected_index value held as index.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartUpAdList(
    @Json(name = "banner_list") val adList: List<StartUpAd>,
    @Json(name = "selected_index") val index: Int
)
