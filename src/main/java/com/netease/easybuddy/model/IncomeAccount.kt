/*
 * An income account with a type, description, balance and withdraw status. balance and
 * withdrawStatus are var so they can be updated in place, and bankCard may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IncomeAccount(
    val type: Int,
    val desc: String,
    var balance: Float,
    @Json(name = "withdraw_status") var withdrawStatus: Int,
    @Json(name = "bank_card") val bankCard: WithdrawBankCard?
)
