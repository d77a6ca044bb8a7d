/*
 * Each URS sign-in path returns a LiveData of Resource, so callers observe progress and the result
 * instead of passing callbacks.
 */
package com.netease.easybuddy.api

import android.app.Activity
import androidx.lifecycle.LiveData
import com.netease.easybuddy.model.Resource
import com.netease.loginapi.expose.vo.SmsUnlockCode

/** Sign-in through NetEase URS: SMS code, QQ and WeChat. */
interface UrsService {
    fun getSmsCode(mobile: String): LiveData<Resource<SmsUnlockCode>>
    fun verifySmsCode(mobile: String, smsCode: String): LiveData<Resource<UrsLoginInfo>>
    fun qqLogin(activity: Activity): LiveData<Resource<UrsLoginInfo>>
    fun wechatLogin(activity: Activity): LiveData<Resource<UrsLoginInfo>>
}
