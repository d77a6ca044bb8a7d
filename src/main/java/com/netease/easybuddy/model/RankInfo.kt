/*
 * The self entry plus the tops list; it is Serializable, like SelfRankInfo.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RankInfo(
    val self: SelfRankInfo,
    val tops: List<TopRankInfo>
) : Serializable
