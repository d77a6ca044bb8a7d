/*
 * Bag contents read from the required item_list array.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BagInfo(
    @Json(name = "item_list") val items: List<BagItem>
)
