/*
 * Moshi model of a wallet account with a Float balance and its recharge_option list.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletAccount(
    val type: Int,
    val name: String,
    val balance: Float,
    @Json(name = "recharge_option") val rechargeOptions: List<RechargeOption>
)
