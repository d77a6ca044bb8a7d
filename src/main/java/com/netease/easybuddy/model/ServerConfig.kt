/*
 * Server settings parsed from JSON. Every field has a default, so a missing key falls back to
 * false, null, 0, 0L or an empty string instead of failing, and ServerConfig() with no arguments
 * gives an all-default config. reviewAccounts is keyed by Long ids and vipInfo by strings. The
 * three fp_*_limit values default to 0, and isShowWheelSurfEntrance is read from
 * show_chatroom_wheelsurf_entrance.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerConfig(
    @Json(name = "weixin_pay") val wechatPay: Boolean = false,
    @Json(name = "qa_url") val qaUrl: String? = null,
    @Json(name = "review_accounts") val reviewAccounts: Map<Long, String>? = null,
    @Json(name = "enable_recommend_moment") val enableRecommendMoment: Boolean = false,
    @Json(name = "enable_withdraw") val enableWithdraw: Boolean = false,
    @Json(name = "withdraw_rule_url") val withdrawRuleUrl: String? = null,
    @Json(name = "withdraw_tip") val withdrawTip: String? = null,
    @Json(name = "system_accid") val systemAccid: String = "",
    @Json(name = "fp_image_limit") val fpImageLimit: Int = 0,
    @Json(name = "fp_video_limit") val fpVideoLimit: Int = 0,
    @Json(name = "fp_audio_limit") val fpAudioLimit: Int = 0,
    val timestamp: Long = 0L,
    val version: VersionConfig? = null,
    @Json(name = "account_forbidden_tip") val accountForbiddenTip: String? = null,
    @Json(name = "official_user_ids") val officialUserIds: List<Long>? = null,
    @Json(name = "vip_info") val vipInfo: Map<String, VipInfo>? = null,
    @Json(name = "show_chatroom_wheelsurf_entrance") val isShowWheelSurfEntrance: Boolean = false
)
