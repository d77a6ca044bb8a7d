/*
 * A gift's amount and cover string, both required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftInfo(
    val amount: Int,
    val cover: String
)
