/*
 * One rank row: id, nickname, an avatar that may be null and a gift list.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryRank(val id: Long, val nickname: String, val avatar: String?, val gifts: List<GiftInfo>)
