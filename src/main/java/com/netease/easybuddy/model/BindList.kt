/*
 * Integer bind_list entries plus a mobile string, both required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindList(
    @Json(name = "bind_list") val items: List<Int>,
    val mobile: String
)
