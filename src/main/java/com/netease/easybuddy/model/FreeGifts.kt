/*
 * A list of Gift objects read from the gifts JSON key.
 */
package com.netease.easybuddy.model

import com.netease.easybuddy.im.model.Gift
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreeGifts(
    @Json(name = "gifts") val list: List<Gift>
)
