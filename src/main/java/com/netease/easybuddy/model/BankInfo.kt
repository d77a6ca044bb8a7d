/*
 * Bank entry; bank_name fills name, code is required, and icon may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankInfo(
    @Json(name = "bank_name") val name: String,
    val code: String,
    val icon: String?
)
