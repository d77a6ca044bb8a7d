package com.netease.easybuddy.api

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.netease.easybuddy.test.TestHelper
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.TimberLoggingInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit services against TestHelper's base URL and holds what every request
 * needs: the device headers and UserManager's session token.
 */
object ApiClient {
    lateinit var app: Application
        private set

    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("device-id", ApiConfig.getDeviceId())
                    .header("cv", ApiConfig.getClientVersion())
                    .header("channel", ApiConfig.channel())
                UserManager.getToken()?.let { request.header("token", it) }
                chain.proceed(request.build())
            }
            .addInterceptor(TimberLoggingInterceptor())
            .build()
    }

    fun init(app: Application) {
        this.app = app
        TestHelper.init(app)
        ApiConfig.DeviceInfo.load(app)
    }

    /** A service on the app's server, or on another one (QQ, WeChat) given its base URL. */
    fun <T> create(service: Class<T>, baseUrl: String = TestHelper.getBaseUrl()): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .addCallAdapterFactory(LiveDataCallAdapterFactory())
        .addCallAdapterFactory(DeferredCallAdapterFactory())
        .build()
        .create(service)

    fun isLogin() = UserManager.currentUser()?.isLogin() == true

    fun isAvailable(): Boolean {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun refreshSignal(): LiveData<Boolean> = ApiHelper.refreshSignal

    /** Ends the session the server refused and opens the login screen, telling why when it says. */
    fun logout(message: String? = null) {
        ApiSession.reset()
        message?.let { ApiHelper.showMessage(it) }
        app.startActivity(
            Intent().setClassName(app, "com.netease.easybuddy.ui.login.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
