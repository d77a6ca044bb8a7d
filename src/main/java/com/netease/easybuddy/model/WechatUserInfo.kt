/*
 * Moshi model of WeChat profile fields, all nullable, with sex as an Int.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatUserInfo(
    val nickname: String?,
    val sex: Int?,
    val headimgurl: String?,
    val country: String?,
    val province: String?,
    val city: String?
)
