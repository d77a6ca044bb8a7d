/*
 * Decides which screen follows app launch and may show a startup ad first. onCreate drops repeated
 * launcher starts and sends beta builds without a test environment to test settings. Otherwise it
 * picks a default target (main screen if logged in, login screen if not) and calls loadSplashAd.
 * That method races a 3-second fallback timer against the ad-list response, using a shared local
 * flag so only one of them proceeds. A loaded ad image goes to bindSplashAd for countdown and
 * click handling, and all navigation in this class goes through toNextActivity, which starts a
 * screen and finishes this one.
 */
package com.netease.easybuddy.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.StartUpAd
import com.netease.easybuddy.model.StartUpAdList
import com.netease.easybuddy.test.TestHelper
import com.netease.easybuddy.test.TestSettingsActivity
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.common.webapi.WebApiHandler
import com.netease.easybuddy.ui.login.BindMobileActivity
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.isBetaVersion
import com.netease.easybuddy.util.onClick as setClickListener
import javax.inject.Inject

class SplashActivity : BaseActivity() {
    lateinit var viewModel: SplashViewModel
    private lateinit var webApiHandler: WebApiHandler
    @Inject
    lateinit var apiService: ApiService
    /**
     * Starts at 3 and drops by one per tick, with ticks 1 second apart from the first bind, so the
     * skip label shows 2s and then 1s, and navigation happens on the third tick, about 3 seconds
     * after the ad appears.
     */
    private var countDown = 3
    /**
     * Handles only messages with what == 1, whose obj carries the target constant as an Int.
     */
    private val countDownHandler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        countDown--
                        if (countDown == 0) {
                            // obj is the target set in bindSplashAd and copied onto each follow-up
                            // message.
                            toNextActivity(msg.obj as Int)
                        } else {
                            val skipView = findViewById<TextView>(R.id.skip)
                            skipView?.text = "跳过 ${countDown}s"
                            // A fresh Message is built for each tick because the one being handled
                            // is recycled by the looper after dispatch and cannot be re-sent.
                            val newMsg = Message()
                            newMsg.what = 1
                            newMsg.obj = msg.obj
                            sendMessageDelayed(newMsg, 1000L)
                        }
                    }
                }
            }
        }

    /**
     * Returns false, so onCreate calls injectActivity itself after its early exits; apiService and
     * modelFactory are only usable from that point on.
     */
    override fun isAutoInject(): Boolean {
        return false
    }

    override fun showChatRoomFloatView(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val intent = intent
        val action = intent.action
        // A launcher start while this task already has activities just closes the splash, which
        // brings the existing screen back instead of restarting the flow.
        if (action != null && !isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN) {
            //finish此Activity，直接显示出第一次打开的界面
            finish()
            return
        }
        if (isBetaVersion() && TestHelper.currentEnv() == null) {
            TestSettingsActivity.start(this)
            finish()
            return
        }
        injectActivity()
        viewModel = ViewModelProviders.of(this, modelFactory).get(SplashViewModel::class.java)
        webApiHandler = SplashWebApiHandlerFactory().createWebApiHandler(apiService, this)
        val user = UserManager.currentUser()
        // Only the login or main targets are chosen here; a user object that is not logged in
        // counts the same as no user.
        val defaultActivityTarget = if (user != null && user.isLogin()) ACTIVITY_MAIN else ACTIVITY_LAUNCH
        loadSplashAd(defaultActivityTarget)
    }

    private var skipRunnable: Runnable? = null

    private fun loadSplashAd(defaultActivityTarget: Int) {
        // null means nothing has decided yet. true means the fallback timer fired, so late ad
        // results are ignored. false means the ad path took over, so the timer does nothing when
        // it runs.
        var finished: Boolean? = null
        val skipRunnable = Runnable {
            if (finished == null) {
                finished = true
                toNextActivity(defaultActivityTarget)
            }
        }
        this.skipRunnable = skipRunnable
        // If no ad decision is made within 3 seconds, the runnable navigates to the default
        // target.
        window.decorView.postDelayed(
            skipRunnable,
            3000L
        )

        viewModel.getAdList()
            .observe(this, Observer<ApiResponse<JsonResponse<StartUpAdList>>> { response ->
                if (finished == true) {
                    return@Observer
                }
                when (response) {
                    is ApiSuccess -> {
                        val ad = response.body.data
                        if (ad != null) {
                            // index selects one entry from adList; a negative index means there is
                            // no ad. For example, index 0 shows the first ad, while -1 yields null
                            // and navigation happens at once.
                            val addata = if (ad.index >= 0) ad.adList[ad.index] else null
                            if (addata == null) {
                                finished = false
                                toNextActivity(defaultActivityTarget)
                            } else {
                                if (findViewById<ImageView>(R.id.adPic) == null) {
                                    finished = false
                                    return@Observer
                                }
                                // The image callback can arrive after the 3-second fallback, so
                                // the flag is checked again. Setting it to false first stops the
                                // timer from navigating over the shown ad.
                                imageLoader.load(addata.img, findViewById(R.id.adPic)) { bitmap ->
                                    if (finished == true) {
                                        return@load
                                    }
                                    finished = false
                                    if (findViewById<ImageView>(R.id.adPic) == null) {
                                        return@load
                                    }
                                    bindSplashAd(bitmap, defaultActivityTarget, addata)
                                }
                            }
                        }
                    }
                    is ApiError -> {
                        finished = false
                        toNextActivity(defaultActivityTarget)
                    }
                    else -> {}
                }
            })
    }


    private fun bindSplashAd(bitmap: Bitmap, defaultActivityTarget: Int, addata: StartUpAd) {
        val m = Matrix()
        // Both axes use view width divided by bitmap width, which fills the width and keeps the
        // aspect ratio. For example, a 1080-wide view and a 720x1280 bitmap give 1.5, drawn
        // 1080x1920 from the top-left, so any overflow falls off the bottom.
        m.setScale(findViewById<ImageView>(R.id.adPic).width * 1f / bitmap.width, findViewById<ImageView>(R.id.adPic).width * 1f / bitmap.width)
        findViewById<ImageView>(R.id.adPic).imageMatrix = m
        findViewById<ImageView>(R.id.adPic).scaleType = ImageView.ScaleType.MATRIX
        findViewById<ImageView>(R.id.adPic).setImageBitmap(bitmap)

        findViewById<TextView>(R.id.skip).visibility = View.VISIBLE
        val msg = Message()
        msg.what = 1
        msg.obj = defaultActivityTarget
        // The first countdown tick fires 1 second after the ad is shown.
        countDownHandler.sendMessageDelayed(msg, 1000L)

        findViewById<TextView>(R.id.skip).setClickListener {
            // Pending ticks are removed so the countdown cannot navigate a second time.
            countDownHandler.removeMessages(1)
            toNextActivity(defaultActivityTarget)
        }
        findViewById<ImageView>(R.id.adPic).setClickListener {
            EventLog.log("开机广告点击", mapOf("启动页URL" to addata.link))
            // The click is logged even when the link is empty, and nothing else happens in that
            // case.
            if (TextUtils.isEmpty(addata.link)) {
                return@setClickListener
            }
            countDownHandler.removeMessages(1)
            // Ads that require login send a logged-in user without a bound mobile to the bind
            // screen with the link and id. Otherwise the user goes to the default target with a
            // toast, and only when that target is main is the click recorded and the link opened
            // in-app or in a web view.
            if (addata.needLogin) {
                if (UserManager.currentUser()?.isLogin() == true && UserManager.currentUser()?.isMobileBound() == false) {
                    toNextActivity(ACTIVITY_BINDMOBILE, true, addata.link, addata.id)
                } else {
                    toNextActivity(defaultActivityTarget, true, addata.link, addata.id)
                    if (defaultActivityTarget == ACTIVITY_MAIN) {
                        viewModel.recordAdClick(addata.id)
                        if (!webApiHandler.handle(addata.link)) {
                            WebViewActivity.start(this, addata.link)
                        }
                    }
                }
            } else {
                if (defaultActivityTarget == ACTIVITY_BINDMOBILE || defaultActivityTarget == ACTIVITY_MAIN) {
                    viewModel.recordAdClick(addata.id)
                }
                // App-page links open through the handler on top of main when the target is main;
                // otherwise they travel as extras to the next screen. Other links open a web view
                // on top of the next screen.
                if (webApiHandler.isAppPageUrl(addata.link)) {
                    if (defaultActivityTarget == ACTIVITY_MAIN) {
                        toNextActivity(defaultActivityTarget)
                        webApiHandler.handle(addata.link)
                    } else {
                        toNextActivity(defaultActivityTarget, true, addata.link, addata.id)
                    }
                } else {
                    toNextActivity(defaultActivityTarget)
                    WebViewActivity.start(this, addata.link)
                }
            }
        }
    }

    /**
     * Clears the pending countdown and fallback so neither tries to navigate after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownHandler.removeMessages(1)
        window?.decorView?.removeCallbacks(skipRunnable)
    }
    /**
     * Maps the target constant to a screen. The login and bind targets attach ad_link when it is
     * not empty and ad_id when it is not -1. The gender target opens the bind screen with
     * to_set_gender set, and any other value starts main with no extras. The activity is finished
     * in every case.
     */
    fun toNextActivity(defaultActivityTarget: Int, isNeedShowToast:Boolean=false, adUrl: String? = null, adId: Int = -1) {
        if (defaultActivityTarget == ACTIVITY_LAUNCH) {
            val launchIntent = Intent(this, LoginActivity::class.java)
            if (!TextUtils.isEmpty(adUrl)) {
                launchIntent.putExtra("ad_link", adUrl)
            }
            if (adId != -1) {
                launchIntent.putExtra("ad_id", adId)
            }
            startActivity(launchIntent)
            // The toast appears only on ad-click navigation, which passes true.
            if (isNeedShowToast) {
                toast("请先进行登录，精彩内容马上到")
            }
        } else if (defaultActivityTarget == ACTIVITY_BINDMOBILE) {
            val launchIntent = Intent(this, BindMobileActivity::class.java)
            if (!TextUtils.isEmpty(adUrl)) {
                launchIntent.putExtra("ad_link", adUrl)
            }
            if (adId != -1) {
                launchIntent.putExtra("ad_id", adId)
            }
            startActivity(launchIntent)
            if (isNeedShowToast) {
                toast("请先进行绑定手机，精彩内容马上到")
            }
        } else if (defaultActivityTarget == ACTIVITY_GENDER) {
            val launchIntent = Intent(this, BindMobileActivity::class.java)
            if (!TextUtils.isEmpty(adUrl)) {
                launchIntent.putExtra("ad_link", adUrl)
            }
            if (adId != -1) {
                launchIntent.putExtra("ad_id", adId)
            }
            launchIntent.putExtra("to_set_gender", true)
            startActivity(launchIntent)
            if (isNeedShowToast) {
                toast("请先进行设置性别，精彩内容马上到")
            }
        } else {
            val launchIntent = Intent(this, MainActivity::class.java)
            startActivity(launchIntent)
        }
        finish()
    }

    /**
     * Target codes are passed through method parameters and through the countdown message's obj.
     */
    companion object {
        private const val ACTIVITY_LAUNCH = 1
        private const val ACTIVITY_BINDMOBILE = 2
        private const val ACTIVITY_GENDER = 3
        private const val ACTIVITY_MAIN = 4
    }
}
