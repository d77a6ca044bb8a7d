/*
 * One award choice with required amount, cover and id.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AwardOption(
    val amount: Int,
    val cover: String,
    val id: Int
)
