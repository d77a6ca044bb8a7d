package com.netease.easybuddy.api

import com.netease.oauth.tencent.QQOauthAccessToken
import com.netease.oauth.tencent.WechatAccessToken

/** A URS sign-in: the URS id and key of the session, its token and the third-party token if any. */
data class UrsLoginInfo(
    val id: String,
    val key: String,
    val token: String,
    val qqToken: QQOauthAccessToken? = null,
    val wechatToken: WechatAccessToken? = null
) {
    val userId get() = id
    val username get() = id
}
