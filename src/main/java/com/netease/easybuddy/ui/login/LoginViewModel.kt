/*
 * Runs the sign-in screens: it asks URS for an SMS code or a QQ or WeChat sign-in, then logs in to
 * the app server, binds a mobile number and sets a gender, and it tells the fragments which page
 * to show through single-fire events. mobileNumber is shared state. requestSms or verifyPhone
 * writes it, and verifySms, login and bindMobile read it, so one of the first two must run before
 * the others. A successful login or bind goes through saveLoginInfo. That call fills ApiSession
 * and UserManager at once and writes the login info as JSON to the database on the disk thread.
 */
package com.netease.easybuddy.ui.login

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import android.os.CountDownTimer
import com.android.example.github.AppExecutors
import com.meituan.android.walle.WalleChannelReader
import com.netease.easybuddy.api.ApiErrorResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSession
import com.netease.easybuddy.api.ApiSuccessResponse
import com.netease.easybuddy.api.UrsLoginInfo
import com.netease.easybuddy.api.UrsService
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.api.DeviceInfo
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.BindMobileInfo
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.ConfigValue
import com.netease.easybuddy.model.LoginInfo
import com.netease.easybuddy.model.QQUserInfo
import com.netease.easybuddy.model.WechatUserInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.loginapi.expose.vo.SmsUnlockCode
import javax.inject.Inject

class LoginViewModel @Inject constructor(val app: Application,
                     val apiService: ApiService,
                     private val ursService: UrsService,
                     val yunxinService: YunxinService,
                     val appExecutors: AppExecutors,
                     val db: AppDatabase,
                     private val userRepository: UserRepository,
                     private val configRepository: ConfigRepository) : BaseViewModel() {

    /**
     * False while the 60-second countdown runs. requestSms reads it with !!, so the init block
     * must set it before any request.
     */
    val getSmsBtnEnabled = MutableLiveData<Boolean>()
    /**
     * Holds the seconds left as text during the countdown and is empty otherwise. requestSms uses
     * it as the error message while the button is disabled.
     */
    val getSmsHintText = MutableLiveData<String>()
    val exitVerifySmsAction = SingleLiveEvent<Unit>()
    val qqLoginAction = SingleLiveEvent<Unit>()
    val setGenderAction = SingleLiveEvent<Unit>()
    val verifySmsSuccessAction = SingleLiveEvent<UrsLoginInfo>()
    val setGenderSuccessAction = SingleLiveEvent<Unit>()
    val bindSkippedEvent = SingleLiveEvent<Unit>()
    val wechatLoginAction = SingleLiveEvent<Unit>()
    /**
     * Stays empty until requestSms or verifyPhone sets it, so verifySms, login and bindMobile
     * would then send an empty number.
     */
    var mobileNumber = ""
    private val verifyEvent = SingleLiveEvent<Unit>()
    private val enterEvent = SingleLiveEvent<Unit>()
    val bindMobileEvent = SingleLiveEvent<UrsLoginInfo>()
    val bindFinishedEvent = SingleLiveEvent<Unit>()
    val setGenderEvent = SingleLiveEvent<Int>()
    /**
     * The JVM getter is named serverConfigLiveData. Reading it before init() throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("serverConfigLiveData")
    lateinit var serverConfig: LiveData<Resource<ServerConfig>>

    /**
     * These values exist before any view observes, so the !! reads in requestSms cannot hit null.
     */
    init {
        getSmsBtnEnabled.value = true
        getSmsHintText.value = ""
    }

    /** Starts the server config fetch once; LoginFragment checks the number against it. */
    fun init() {
        // The guard makes repeated init() calls reuse the first LiveData instead of starting a new
        // fetch and leaving observers on a stale object.
        if (!::serverConfig.isInitialized) {
            serverConfig = loadServerConfig()
        }
    }

    /** The number page asks to go on; the check runs where getVerifyEvent() is observed. */
    fun flowRequest() = FlowRequest { verifyEvent.call() }

    fun getVerifyEvent(): LiveData<Unit> = verifyEvent

    /** The number page slides in when the login screen opens. */
    fun getEnterEvent(): LiveData<Unit> = enterEvent

    /** Back from the code page: the number page slides in again. */
    fun getExitEvent(): LiveData<Unit> = exitVerifySmsAction

    /** A new account must choose its gender before going on. */
    fun getGenderEvent(): LiveData<Unit> = setGenderAction

    fun enter() = enterEvent.call()

    /** A number from the server's review list signs in without asking URS for an SMS. */
    fun verifyPhone(mobile: String) {
        mobileNumber = mobile
    }

    /** Warms the expert's profile a bind-mobile link pointed at, so it opens at once. */
    fun loadExpert(expertId: Long) {
        LiveDataUtils.observe(userRepository.loadUserDetail(expertId.toInt(), true))
    }

    /**
     * fetch() just runs the stored callback, and flowRequest uses it to fire verifyEvent.
     */
    class FlowRequest(private val action: () -> Unit) {
        fun fetch() = action()
    }

    fun clearData() {
        // Only the table wipe runs on the disk thread. The IM logout and the UserManager reset
        // happen right away, so the tables can still hold rows briefly after this returns.
        appExecutors.diskIO().execute {
            db.clearAllTables()
        }

        yunxinService.logout()

        UserManager.setUser(null)
        UserManager.setToken(null)
    }

    fun qqLogin() {
        qqLoginAction.call()
    }

    fun wechatLogin() {
        wechatLoginAction.call()
    }

    private fun loadServerConfig(): LiveData<Resource<ServerConfig>> {
        // Only a SUCCESS value is passed on, so observers see nothing while it loads or after an
        // error. The first success removes the source, and later repository updates are ignored.
        var result = MediatorLiveData<Resource<ServerConfig>>()

        var query = configRepository.getServerConfig()
        result.addSource(query) { data ->
            if (data != null && data.status == Status.SUCCESS) {
                result.removeSource(query)
                result.setValue(query.value)
            }
        }

        return result
    }

    fun startCountdown() {
        getSmsBtnEnabled.value = false
        // With 60000 ms and a 1000 ms interval, a tick at 42999 ms left shows "42" because the
        // division truncates. onFinish clears the text and enables the button again. requestSms
        // does not start this timer, so the caller must.
        object : CountDownTimer(60*1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished/1000
                getSmsHintText.value = seconds.toString()
            }

            override fun onFinish() {
                getSmsHintText.value = ""
                getSmsBtnEnabled.value = true
            }
        }.start()
    }

    fun requestSms(mobile: String): LiveData<Resource<SmsUnlockCode>> {
        // While the countdown runs, this returns an error whose message is the hint text, such as
        // "42", without calling URS. mobileNumber stays unchanged in that case.
        if (!getSmsBtnEnabled.value!!) {
            var data = MutableLiveData<Resource<SmsUnlockCode>>()
            data.value = Resource.error(getSmsHintText.value!!, null)
            return data
        }
        mobileNumber = mobile
        return ursService.getSmsCode(mobile)
    }

    /**
     * Pairs the code with the number stored by the last requestSms or verifyPhone, not with a
     * number passed in here.
     */
    fun verifySms(smsCode: String): LiveData<Resource<UrsLoginInfo>> {
        return ursService.verifySmsCode(mobileNumber, smsCode)
    }

    fun setGender(gender: Int): LiveData<Resource<Unit>> {
        var liveData = MediatorLiveData<Resource<Unit>>()
        // Loading is shown first. A response that is neither success nor error keeps the source
        // attached and leaves loading in place.
        liveData.value = Resource.loading(null)
        var apiResponse = apiService.setGender(gender)
        liveData.addSource(apiResponse) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    liveData.removeSource(apiResponse)
                    liveData.value = Resource.success(null)
                }
                is ApiErrorResponse -> {
                    liveData.removeSource(apiResponse)
                    liveData.value = Resource.error(response.error, null)
                }
                else -> {}
            }
        }

        return liveData
    }

    fun login(ursLoginInfo: UrsLoginInfo, accountType: Int): LiveData<Resource<LoginInfo>> {
        var liveData = MediatorLiveData<Resource<LoginInfo>>()
        liveData.value = Resource.loading(null)

        val deviceInfo = DeviceInfo().load(app)
        // A build with no Walle channel in the package reports "netease" as its channel.
        val appChannel = WalleChannelReader.getChannel(app.applicationContext) ?: "netease"

        // reset the API session before a new login
        ApiSession.reset()

        var apiResponse = apiService.login(ursLoginInfo.username, ursLoginInfo.token, "",
                deviceInfo.deviceId, appChannel,
                deviceInfo.deviceModel, deviceInfo.osVersion, deviceInfo.appVersion,
                deviceInfo.manufacturer, deviceInfo.screenSize,
                accountType, mobileNumber)

        liveData.addSource(apiResponse) { response ->
            liveData.removeSource(apiResponse)

            when (response) {
                is ApiSuccessResponse -> {
                    // The user and token are saved before the success value is set, so observers
                    // reacting to it already find them in UserManager. A null body still yields
                    // success with null data.
                    response.body.data?.let { saveLoginInfo(it) }
                    liveData.value = Resource.success(response.body.data)
                }
                is ApiErrorResponse -> {
                    liveData.value = Resource.error(response.error, null)
                }
                else -> {}
            }
        }

        return liveData
    }

    fun qqLogin(activity: Activity): LiveData<Resource<UrsLoginInfo>> {
        return ursService.qqLogin(activity)
    }

    fun wechatLogin(activity: Activity): LiveData<Resource<UrsLoginInfo>> {
        return ursService.wechatLogin(activity)
    }

    /** The QQ or WeChat profile of a third-party sign-in is not sent: binding needs only the number. */
    fun bindMobile(ursLoginInfo: UrsLoginInfo, qqUserInfo: QQUserInfo? = null, wechatUserInfo: WechatUserInfo? = null): LiveData<Resource<BindMobileInfo>> {
        var liveData = MediatorLiveData<Resource<BindMobileInfo>>()
        liveData.value = Resource.loading(null)

        // Only the URS username, the URS token and the stored mobileNumber are sent to the server.
        var apiResponse = apiService.bindMobile(ursLoginInfo.username, ursLoginInfo.token, mobileNumber)
        liveData.addSource(apiResponse) { response ->
            liveData.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> {
                    val user = response.body.data?.user
                    // The server reply carries only the user, so the session token comes from
                    // UserManager, set by an earlier login. If either the user or the token is
                    // missing, nothing is saved, yet success is still posted.
                    val token = UserManager.getToken()

                    if (user != null && token != null) {
                        saveLoginInfo(LoginInfo(user, token))
                        // The user's profile is loaded with its second argument set to true, the
                        // same as in loadExpert.
                        LiveDataUtils.observe(userRepository.loadUserDetail(user.id, true))
                    }
                    liveData.value = Resource.success(response.body.data)
                }
                is ApiErrorResponse -> {
                    liveData.value = Resource.error(response.error, null)
                }
                else -> {}
            }
        }

        return liveData
    }

    /**
     * The in-memory session in ApiSession and UserManager updates at once on the calling thread.
     * Only the database copy waits for the disk thread.
     */
    fun saveLoginInfo(loginInfo: LoginInfo) {
        ApiSession.updateUser(loginInfo.user)
        UserManager.setUser(loginInfo.user)
        UserManager.setToken(loginInfo.sid)

        appExecutors.diskIO().execute {
            val json = jsonDumps(loginInfo)
            // When jsonDumps returns null, no row is written, and the in-memory session stays set.
            if (json != null) {
                var configValue = Config("", ConfigValue(json))
                db.configDao().insert(configValue)
            }
        }
    }
}
