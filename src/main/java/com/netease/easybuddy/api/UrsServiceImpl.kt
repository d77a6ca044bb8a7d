/*
 * Wraps the login SDK's callback APIs as LiveData results for SMS code login and for QQ and WeChat
 * OAuth login. Each SMS call makes its own MutableLiveData, sets it to loading, attaches an
 * anonymous callback and starts the request, so every call gets its own result stream. The two
 * OAuth logins instead reuse two shared SingleLiveEvent fields. They pass this class as the
 * callback, and its onSuccess and onError pick the field by the URSAPI constant. Error codes are
 * turned into messages through three SparseArrays, falling back to the SDK's own error text when a
 * code is not registered.
 */
package com.netease.easybuddy.api

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.util.Logging
import com.netease.loginapi.NEConfig
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.OauthToken
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.vo.SmsUnlockCode
import com.netease.loginapi.expose.vo.URSAccount
import com.netease.oauth.URSOauth
import com.netease.oauth.expose.AuthConfig
import com.netease.oauth.tencent.QQOauthAccessToken
import com.netease.oauth.tencent.WechatAccessToken

/**
 * Implementing URSAPICallback lets qqLogin and wechatLogin hand `this` to the OAuth SDK, so both
 * channels report back through the onSuccess and onError overrides at the end of the class.
 */
class UrsServiceImpl(val context: Context) : UrsService,
    URSAPICallback {

    /**
     * There is one instance for the whole service, so every qqLogin call resets and returns the
     * same event, and observers of an earlier call also receive later results.
     */
    private val qqLoginResult: SingleLiveEvent<Resource<UrsLoginInfo>> = SingleLiveEvent()
    private val wechatLoginResult: SingleLiveEvent<Resource<UrsLoginInfo>> = SingleLiveEvent()

    /**
     * This map is keyed by the subcode that the SDK passes to onError. A missing key returns null,
     * which callers replace with the SDK's message. Only getSmsCode reads it.
     */
    val getSmsErrorMap = SparseArray<String>()
    /**
     * Only verifySmsCode reads this map. Because the maps are separate, a code such as 413 maps to
     * a different text here than in getSmsErrorMap.
     */
    val verifySmsErrorMap = SparseArray<String>()
    /**
     * This map is keyed by the `code` argument of this class's onError and is shared by the QQ and
     * WeChat branches. For example, code 400 from either channel yields the text registered for
     * 400.
     */
    val loginErrorMap = SparseArray<String>()


    init {
        //errors of sending sms
        getSmsErrorMap.put(401, "缺少参数或格式错误")
        getSmsErrorMap.put(411, "需要上行短信")
        getSmsErrorMap.put(412, "验证失败次数超过限制，请稍后再试")
        getSmsErrorMap.put(413, "下发验证码次数超过限制，请稍后再试")
        getSmsErrorMap.put(414, "您的IP登录错误次数过多，请稍后再试")
        getSmsErrorMap.put(415, "您今天登录错误次数太多，请明天再试")
        getSmsErrorMap.put(416, "您的IP今天登录过于频繁，请稍后再试")
        getSmsErrorMap.put(417, "您的IP今天登录次数过多，请明天再试")
        getSmsErrorMap.put(418, "您今天登录次数过多，请明天再试")
        getSmsErrorMap.put(419, "您的登录操作过于频，请稍后再试")
        getSmsErrorMap.put(422, "帐号被锁定")
        getSmsErrorMap.put(602, "用户已冻结")
        //errors of ursverify
        verifySmsErrorMap.put(401, "参数缺少或格式错误")
        verifySmsErrorMap.put(420, "用户不存在")
        verifySmsErrorMap.put(412, "验证码失败次数超过限制，请稍后再试")
        verifySmsErrorMap.put(415, "您今天登录错误次数太多，请明天再试")
        verifySmsErrorMap.put(413, "验证码不正确，请重新输入")
        verifySmsErrorMap.put(422, "帐号已被锁定")
        verifySmsErrorMap.put(602, "用户已冻结")
        verifySmsErrorMap.put(635, "帐号已进入考察期，不能登录")
        //errors of qq, wechat oauth
        loginErrorMap.put(300,"QQ Session不可用")
        loginErrorMap.put(301,"QQ Token不可用")
        loginErrorMap.put(302,"QQ登录取消")
        loginErrorMap.put(-2,"微信登录取消")
        loginErrorMap.put(400,"没有安装微信")
        loginErrorMap.put(409,"微信内部请求异常")
        loginErrorMap.put(410,"Token不合法")
        loginErrorMap.put(411,"请求微信accessToken失败")
    }

    /**
     * 获取短信验证码
     * @param mobile 手机号
     */
    override fun getSmsCode(mobile: String): LiveData<Resource<SmsUnlockCode>> {
        val result = MutableLiveData<Resource<SmsUnlockCode>>()
        // Loading is set synchronously before the request starts, so observers see it before any
        // SDK callback writes a result.
        result.value = Resource.loading()
        URSdk.attach(object : URSAPICallback {
            override fun onSuccess(ursapi: URSAPI?, o: Any?, ext: Any?) {
                result.value = Resource.success(msg = "短信已发送,请注意查收")
            }

            override fun onError(ursapi: URSAPI?, code: Int, subcode: Int, errorMsg: Any, ext: Any?) {
                // Subcode 411 is handled on its own because the SDK's error object may be an
                // SmsUnlockCode. Its code and number are put into the message and also returned as
                // data, so the UI can use them.
                when (subcode) {
                    411 -> {
                        // The safe cast falls back to the plain error text when the payload has
                        // some other type.
                        val unlockCode = errorMsg as? SmsUnlockCode
                        if (unlockCode != null) {
                            val unlockMsg =
                                ("操作过于频繁，请发送短信 ${unlockCode.unlockCode} 到 ${unlockCode.number} 获取验证码")
                            result.value = Resource.error(msg = unlockMsg, data = unlockCode)
                        } else {
                            result.value = Resource.error(msg = errorMsg.toString())
                        }
                    }
                    else -> {
                        // For example, subcode 413 gives the registered text, while an
                        // unregistered subcode such as 500 gives errorMsg.toString().
                        result.value =
                            Resource.error(msg = getSmsErrorMap[subcode] ?: errorMsg.toString())
                    }
                }
            }
        }).aquireSmsCode(mobile)
        return result
    }

    /**
     * 验证短信验证码
     * @param mobile 手机号
     * @param smsCode 验证码
     */
    override fun verifySmsCode(mobile: String, smsCode: String): LiveData<Resource<UrsLoginInfo>> {
        val result = MutableLiveData<Resource<UrsLoginInfo>>()
        result.value = Resource.loading()
        URSdk.attach(object : URSAPICallback {
            override fun onSuccess(ursapi: URSAPI?, o: Any?, ext: Any?) {
                // The cast expects the success payload to be a URSAccount; any other type throws a
                // ClassCastException.
                val urSAccount = o as URSAccount
                // The id and key are read from NEConfig when the callback runs, and only the token
                // comes from the verified account.
                result.value = Resource.success(UrsLoginInfo(NEConfig.getId(),NEConfig.getKey(),urSAccount.token))
                Logging.i("urs verifySms success, id:${NEConfig.getId()}")
            }

            override fun onError(ursapi: URSAPI?, code: Int, subcode: Int, errorMsg: Any, ext: Any?) {
                Logging.i("urs verifySms failed: $errorMsg code:$subcode")
                // The subcode selects the message, and the raw error text is used when the subcode
                // is not registered.
                result.value = Resource.error(msg = verifySmsErrorMap[subcode] ?: errorMsg.toString())
            }
        }).vertifySmsCode(mobile, smsCode, null)
        return result
    }

    override fun qqLogin(activity: Activity): LiveData<Resource<UrsLoginInfo>> {
        // Loading is set on the shared event before authorize is called, so an observer sees
        // loading even if the SDK answers at once.
        qqLoginResult.value = Resource.loading()
        // Passing `this` routes the result to the class-level onSuccess and onError, which match
        // it by URSAPI.AUTH_QQ.
        URSOauth.obtain().authorize(activity, AuthConfig.AuthChannel.QQ, this)
        return qqLoginResult
    }

    override fun wechatLogin(activity: Activity): LiveData<Resource<UrsLoginInfo>> {
        wechatLoginResult.value = Resource.loading()
        URSOauth.obtain().authorize(activity, AuthConfig.AuthChannel.WEIXIN, this)
        return wechatLoginResult
    }

    // QQ登录和微信登录成功回调
    override fun onSuccess(ursapi: URSAPI?, o: Any?, tag: Any?) {
        // The ursapi value decides which shared event is written. For any other value the result
        // is only logged, and both events keep their previous value.
        when (ursapi) {
            URSAPI.AUTH_WX -> {
                val oauthToken = o as OauthToken
                // The WeChat branch leaves qqToken null and casts the SDK's token object to a
                // nullable WechatAccessToken.
                wechatLoginResult.value =
                    Resource.success(
                        UrsLoginInfo(
                            id = NEConfig.getId(),
                            key = NEConfig.getKey(),
                            token = oauthToken.token,
                            qqToken = null,
                            wechatToken = oauthToken.oauthTokenObject as WechatAccessToken?
                        )
                    )
                Logging.i("wechat login success: user:${oauthToken.username} id: ${NEConfig.getId()}")
            }
            URSAPI.AUTH_QQ -> {
                val oauthToken = o as OauthToken
                // The QQ branch omits wechatToken and casts the token object to a nullable
                // QQOauthAccessToken.
                qqLoginResult.value =
                    Resource.success(
                        UrsLoginInfo(
                            id = NEConfig.getId(),
                            key = NEConfig.getKey(),
                            token = oauthToken.token,
                            qqToken = oauthToken.oauthTokenObject as QQOauthAccessToken?
                        )
                    )
                Logging.i("qq login success: user:${oauthToken.username} id: ${NEConfig.getId()}")
            }
            else -> Logging.w("login channel not supported")
        }
    }

    //微信和QQ登录失败回调
    override fun onError(ursapi: URSAPI?, errorType: Int, code: Int, msg: Any?, tag: Any?) {
        when (ursapi) {
            URSAPI.AUTH_WX -> {
                // The `code` argument, not errorType, is used for the lookup. If no text is
                // registered, msg.toString() is shown instead.
                wechatLoginResult.value = Resource.error(msg = loginErrorMap[code]?:msg.toString())
                Logging.i("wechat login error $code :$msg")
            }
            URSAPI.AUTH_QQ -> {
                qqLoginResult.value = Resource.error(msg = loginErrorMap[code]?:msg.toString())
                Logging.i("qq login error $code :$msg")
            }
            else -> Logging.w("login channel not supported")
        }
    }
}
