/*
 * Starts the app's singletons when the process starts and serves as the Dagger injector for
 * Android components. onCreate runs a fixed sequence: API client state, field injection, crypto
 * keys, loading the signed-in user from the injected database, then activity tracking, logging,
 * the event log, IM and chat rooms.
 */
package com.netease.easybuddy

import android.app.Activity
import android.app.Application
import com.netease.easybuddy.api.ApiClient
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.db.CryptoUtil
import com.netease.easybuddy.di.ActivityTracker
import com.netease.easybuddy.di.AppComponent
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.isBetaVersion
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class EasyBuddyApp : Application(), HasAndroidInjector {
    companion object {
        fun getTopActivity(): Activity? = ActivityTracker.getForegroundActivity()
    }

    /** Injects activities and AVChatFloatViewService (AndroidInjection); BaseActivity injects fragments. */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var database: AppDatabase

    override fun onCreate() {
        super.onCreate()
        // Runs first, so ApiClient.app and the header values from ApiConfig exist before any
        // request is built.
        ApiClient.init(this)
        // Must come before UserManager.load, because database is lateinit and reading it before
        // injection throws.
        AppComponent.create(this).inject(this)
        // The config table is encrypted with keys from the app's signature; the signed-in user is read from it.
        CryptoUtil.initKeys(this, "")
        UserManager.load(database)
        registerActivityLifecycleCallbacks(ActivityTracker)
        Logging.init(isBetaVersion())
        EventLog.init(this)
        YunxinService.init(this)
        ChatRoomManager.init()
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
