/*
 * Retrofit call fetching a QQ user's profile from an access token and open id; callers may omit
 * the consumer key, which has a default.
 */
package com.netease.easybuddy.api

import com.netease.easybuddy.model.QQUserInfo
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface QQService {

    @GET("user/get_user_info")
    fun userInfo(
        @Query("access_token") token: String,
        @Query("openid") openId: String,
        @Query("oauth_consumer_key") key: String = "YOUR_QQ_APP_ID"
    ): Deferred<Response<QQUserInfo>>
}
