/*
 * Moshi model of a withdrawal bank card; only mobile and user_name are required, while bank_name,
 * subbranch_bank and the rest may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawBankCard(
    @Json(name = "bank_name") val bankName: String?,
    val code: String?,
    val city: String?,
    val mobile: String,
    @Json(name = "subbranch_bank") val subbranchBank: String?,
    @Json(name = "user_name") val userName: String,
    val card: String?,
    val icon: String?
)
