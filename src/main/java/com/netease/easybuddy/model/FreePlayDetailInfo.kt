/*
 * Counts and a money figure as Ints, a nested RankInfo, an optional status from buddy_status and
 * an HTML detail string. Every field except status is required when parsing.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreePlayDetailInfo(
    @Json(name = "sub_num") val subNum: Int,
    @Json(name = "re_order_num") val reOrderNum: Int,
    @Json(name = "re_order_money") val reOrderMoney: Int,
    @Json(name = "order_num") val orderNum: Int,
    @Json(name = "rank_info") val rankInfo: RankInfo,
    @Json(name = "buddy_status") val status: Int?,
    @Json(name = "detail_info_html") val detailInfoHtml: String
)
