/*
 * Wraps the JSON array under gifts as ReceivedGift items; the gifts key is required.
 */
package com.netease.easybuddy.im.model

import com.netease.easybuddy.model.ReceivedGift
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceivedGiftList(
    @Json(name = "gifts") val list: List<ReceivedGift>
)
