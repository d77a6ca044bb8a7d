/*
 * Backs the settings screen: each network action (logout, binding, bind list) returns a fresh
 * LiveData that starts as loading, and a coroutine on uiScope then sets it to success or error.
 * SMS state lives in two shared LiveData fields that a one-minute countdown toggles, and
 * getSmsCode checks them before delegating to ursService. Two Boolean settings are stored as
 * Preference rows keyed 3 and 4 in the local database; they are written on the disk executor and
 * read back through mediators fed by PreferenceObserver or SourceSwitchObserver.
 */
package com.netease.easybuddy.ui.settings

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.example.github.AppExecutors
import com.netease.easybuddy.api.ApiService2
import com.netease.easybuddy.api.UrsLoginInfo
import com.netease.easybuddy.api.UrsService
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.BindList
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.loginapi.expose.vo.SmsUnlockCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    val context: Context,
    val apiService: ApiService2,
    val ursService: UrsService,
    val yunxinService: YunxinService,
    val db: AppDatabase,
    val appExecutors: AppExecutors,
    val configRepo: ConfigRepository
) : BaseViewModel() {

    /**
     * getSmsCode reads this as a gate, and it is false while the countdown runs. The init block
     * sets it to true so the !! read there always finds a value.
     */
    val getSmsBtnEnabled = MutableLiveData<Boolean>()
    /**
     * Holds the remaining seconds during the countdown, such as "42s", and is empty otherwise;
     * getSmsCode also reuses it as the error message when a code is requested too early.
     */
    val getSmsHintText = MutableLiveData<String>()
    var qqBound = false
    var wechatBound = false

    init {
        getSmsBtnEnabled.value = true
        getSmsHintText.value = ""
    }

    /**
     * The steps run in order and stop at the first exception, whose message becomes an error
     * Resource; the local user, token, tables and preferences are cleared only after the server
     * logout succeeds.
     */
    fun logout(): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                ChatRoomManager.exitRoom()
                apiService.logout().await()
                yunxinService.logout()
                UserManager.setUser(null)
                UserManager.setToken(null)
                withContext(Dispatchers.Main) {
                    db.clearAllTables()
                }
                PreferenceHelper.clear(context)
                result.value = Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error("${e.message}")
            }
        }
        return result
    }

    fun unbindAccount(accountType: Int): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                apiService.unbindAccount(accountType).await()
                result.value =
                    Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error("${e.message}")
            }
        }
        return result
    }

    fun bindAccount(ursLoginInfo: UrsLoginInfo): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        result.value = Resource.loading()
        uiScope.launch {
            try {
                apiService.bindAccount(ursLoginInfo.token, ursLoginInfo.userId).await()
                result.value =
                    Resource.success()
            } catch (e: Exception) {
                result.value = Resource.error("${e.message}")
            }
        }
        return result
    }

    fun bindAccountList(): LiveData<Resource<BindList>> {
        val result = MutableLiveData<Resource<BindList>>()
        result.value = Resource.loading(null)
        uiScope.launch {
            try {
                // A missing response body yields success with null data rather than an error.
                val data = apiService.bindAccountList().await().body()?.data
                result.value =
                    Resource.success(data)
            } catch (e: Exception) {
                result.value = Resource.error("${e.message}")
            }
        }
        return result
    }

    fun qqLogin(activity: Activity) = ursService.qqLogin(activity)

    fun wechatLogin(activity: Activity) = ursService.wechatLogin(activity)

    fun serverConfig(): LiveData<Resource<ServerConfig>> = configRepo.getServerConfig(true)

    /**
     * Disables requesting for 60 seconds and updates the hint each second; calling it again while
     * a timer runs starts a second, independent timer.
     */
    fun countDownSendSms() {
        getSmsBtnEnabled.value = false
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                getSmsHintText.value = ""
                getSmsBtnEnabled.value = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 42,700 ms remaining shows as "42s".
                getSmsHintText.value = "${millisUntilFinished / 1000}s"
            }
        }.start()
    }

    fun getSmsCode(mobile: String): LiveData<Resource<SmsUnlockCode>> {
        // While disabled, returns an error that is already set instead of calling the service,
        // using the current hint text as the message.
        if (!getSmsBtnEnabled.value!!) {
            return MutableLiveData<Resource<SmsUnlockCode>>().apply {
                value = Resource.error(getSmsHintText.value!!, null)
            }
        }
        return ursService.getSmsCode(mobile)
    }

    fun verifySms(mobileNumber: String, smsCode: String) =
        ursService.verifySmsCode(mobileNumber, smsCode)

    fun updateAutoPlayVideoIfNotWifi(enable: Boolean) {
        // Runs the write on the disk executor rather than the caller's thread, storing 1 for
        // enabled and 0 for disabled.
        appExecutors.diskIO().execute {
            // preference key 4: auto play video when not on wifi
            db.preferenceDao().setPreference(Preference(4, if (enable) 1 else 0))
        }
    }

    fun getAutoPlayVideoIfNotWifi(): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        // PreferenceObserver treats a missing row as false here.
        result.addSource(db.preferenceDao().getPreference(4), PreferenceObserver(result))
        return result
    }

    fun getFloatWindowSet(onlyOnce: Boolean): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        // preference key 3: float window switch
        val source = db.preferenceDao().getPreference(3)
        // With onlyOnce, the observer detaches after the first value, so later changes to key 3
        // are not forwarded; a missing row reads as enabled.
        result.addSource(source, SourceSwitchObserver(onlyOnce, result, source))
        return result
    }

    fun updateFloatWindowSet(isEnableFloatWindow: Boolean) {
        appExecutors.diskIO().execute {
            db.preferenceDao().setPreference(Preference(3, if (isEnableFloatWindow) 1 else 0))
        }
    }
}
