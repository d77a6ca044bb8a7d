/*
 * Withdraw details: an alipay account and real name that may be null, and a required money amount.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StarWithdrawInfo(
    @Json(name = "alipay_account") val alipayAccount: String?,
    @Json(name = "real_name") val realName: String?,
    val money: Float
)
