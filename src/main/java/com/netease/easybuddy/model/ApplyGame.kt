/*
 * Game entry in an application result. status and status_desc stay mutable after parsing.
 * game_tips must be present and non-null, while reject_reason, game_profile, logo, icon and
 * skill_options may be null or absent.
 */
package com.netease.easybuddy.model

import com.netease.easybuddy.ui.apply.GameTip
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplyGame(
    val info: String,
    var status: Int,
    val code: String,
    val name: String,
    @Json(name = "reject_reason") val rejectReason: List<String>?,
    @Json(name = "game_tips") val gameTips: GameTip,
    val enabled: Boolean,
    @Json(name = "status_desc") var statusDesc: String?,
    @Json(name = "game_profile") val gameProfile: GameProfile?,
    val logo: String?,
    val id: Int,
    val icon: String?,
    @Json(name = "skill_options") val skillOptions: List<GameSkill>?
)
