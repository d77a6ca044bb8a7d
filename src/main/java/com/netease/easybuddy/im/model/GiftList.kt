/*
 * Gifts read from the required gift_list JSON array.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftList(
    @Json(name = "gift_list") val list: List<Gift>
)
