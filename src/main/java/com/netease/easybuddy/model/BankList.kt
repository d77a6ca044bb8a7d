/*
 * Bank entries read from the required bank_list JSON array.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankList(
    @Json(name = "bank_list") val items: List<BankInfo>
)
