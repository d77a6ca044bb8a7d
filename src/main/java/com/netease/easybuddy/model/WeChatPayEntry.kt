/*
 * Moshi model of WeChat Pay request fields; the JSON keys package, partnerid, appid, prepayid and
 * noncestr map to camel-case properties, and all are required strings.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeChatPayEntry(
    @Json(name = "package") val pkg: String,
    val timestamp: String,
    val sign: String,
    @Json(name = "partnerid") val partnerId: String,
    @Json(name = "appid") val appId: String,
    @Json(name = "prepayid") val prepayId: String,
    @Json(name = "noncestr") val nonce: String
)
