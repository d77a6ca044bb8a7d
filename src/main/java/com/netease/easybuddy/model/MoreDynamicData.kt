/*
 * Groups moments, good_at_games entries and unlock tasks from one response; all three lists are
 * required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoreDynamicData(
    val moments: List<Moment>,
    @Json(name = "good_at_games") val goodAtGames: List<GoodAtGame>,
    val tasks: List<UnlockTask>
)
