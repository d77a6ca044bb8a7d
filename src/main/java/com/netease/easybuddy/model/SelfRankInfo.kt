/*
 * The self entry of a ranking: id read as buddyId, score, rank, score_gap and a rank_change that
 * may be null. It is Serializable so a RankInfo holding it can serialize.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SelfRankInfo(
    @Json(name = "id") val buddyId: Int,
    val nickname: String,
    val avatar: String,
    val score: Int,
    val rank: Int,
    @Json(name = "rank_change") val rankChange: Int?,
    @Json(name = "score_gap") val scoreGap: Int
) : Serializable
