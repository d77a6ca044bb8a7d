package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IncomeAccount(
    val type: Int,
    val desc: String,
    val balance: Float,
    @Json(name = "withdraw_status") val withdrawStatus: Int,
    @Json(name = "bank_card") val bankCard: WithdrawBankCard?
)
