/*
 * Integer ids read from the required id_list array.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BarrageList(
    @Json(name = "id_list") val idList: List<Int>
)
