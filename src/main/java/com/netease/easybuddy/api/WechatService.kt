/*
 * Retrofit declaration of the WeChat userinfo GET, whose Deferred result is awaited for a Response
 * wrapping WechatUserInfo; lang defaults to zh_CN.
 */
package com.netease.easybuddy.api

import com.netease.easybuddy.model.WechatUserInfo
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface WechatService {
    @GET("sns/userinfo")
    fun userInfo(
        @Query("access_token") token: String,
        @Query("openid") openId: String,
        @Query("lang") language: String = "zh_CN"
    ): Deferred<Response<WechatUserInfo>>
}
