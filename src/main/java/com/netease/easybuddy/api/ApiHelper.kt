package com.netease.easybuddy.api

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.EasyBuddyApp
import com.netease.easybuddy.ui.base.BaseActivity

/** Session and network state for the screens, and the prompts the API layer raises. */
object ApiHelper {
    val apiClient = ApiClient
    val refreshSignal = MutableLiveData<Boolean>()
    val bindMobileResult = MutableLiveData<Boolean>()
    private val loginState = MutableLiveData<Boolean>()
    private var bindMobileShowing = false
    private var bindingMobile = false

    /** Called when the session changes: screens reload for the signed-in user. */
    internal fun onSessionChanged(loggedIn: Boolean) {
        loginState.postValue(loggedIn)
        if (loggedIn) refreshSignal.postValue(true)
    }

    fun getLoginState(): LiveData<Boolean> = loginState

    fun isLoggedIn() = ApiClient.isLogin()

    fun isLogin() = ApiClient.isLogin()

    fun isNetworkAvailable() = ApiClient.isAvailable()

    fun isNetworkConnected() = ApiClient.isAvailable()

    fun setBindMobileShowing(showing: Boolean) {
        bindMobileShowing = showing
    }

    fun setBindingMobile(binding: Boolean) {
        bindingMobile = binding
    }

    /** Opens the bind-mobile screen over the current one, once at a time. */
    fun showBindMobileDialog() {
        val activity = EasyBuddyApp.getTopActivity() ?: return
        if (bindMobileShowing || bindingMobile) return
        bindMobileShowing = true
        val intent = Intent().setClassName(activity, "com.netease.easybuddy.ui.login.BindMobileActivity")
        activity.startActivityForResult(intent, BaseActivity.ACTIVITY_BIND_MOBILE)
    }

    fun showMessage(msg: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(EasyBuddyApp.getTopActivity() ?: ApiClient.app, msg, Toast.LENGTH_LONG).show()
        }
    }
}
