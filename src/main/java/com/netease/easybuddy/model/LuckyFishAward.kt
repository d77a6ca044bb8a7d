/*
 * An award item with amount, cover and name, plus the acc_dmd value as accDmd, which may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LuckyFishAward(
    val amount: Int,
    val cover: String,
    val name: String,
    @Json(name = "acc_dmd") val accDmd: Float?
)
