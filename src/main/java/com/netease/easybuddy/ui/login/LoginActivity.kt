/*
 * Hosts the sign-in pages and turns their events from the shared LoginViewModel into an app login.
 * QQ, WeChat and a verified SMS code each yield URS sign-in info, which appLogin exchanges through
 * viewModel.login. Each event goes through its WithPermissionCheck call first. afterLogin then
 * signs in to yunxinService and either answers the caller or opens the next screen.
 */
package com.netease.easybuddy.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.UrsLoginInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.SplashWebApiHandlerFactory
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.netease.easybuddy.widget.DynamicLoginWidget
import javax.inject.Inject

/**
 * Sign-in: LoginFragment takes the number (or QQ / WeChat), PhoneLoginFragment the SMS code, and
 * a new account chooses its gender in SetGenderFragment. Started for a result, it answers
 * RESULT_OK once signed in; otherwise it opens the main screen (and an ad link from the splash).
 */
class LoginActivity : BaseActivity() {
    @Inject
    lateinit var apiService: ApiService

    lateinit var viewModel: LoginViewModel

    /**
     * Holds the URS info from the last verified SMS code until smsLogin runs; while it is null,
     * smsLogin does nothing.
     */
    private var smsLoginInfo: UrsLoginInfo? = null

    /**
     * Returns false so that no chat-room float view is shown over the sign-in screen.
     */
    override fun showChatRoomFloatView() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_login)
        viewModel = ViewModelProviders.of(this, modelFactory).get(LoginViewModel::class.java)
        // Runs only on a fresh start. After recreation the fragment manager restores the pages,
        // and enter is not repeated.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, LoginFragment.newInstance())
                .commit()
            viewModel.enter()
        }
        // These observers are registered on every creation, so events keep reaching this instance
        // after it is recreated.
        viewModel.qqLoginAction.observe(this, Observer { qqLoginWithPermissionCheck() })
        viewModel.wechatLoginAction.observe(this, Observer { wechatLoginWithPermissionCheck() })
        viewModel.verifySmsSuccessAction.observe(this, Observer {
            smsLoginInfo = it
            smsLoginWithPermissionCheck()
        })
        viewModel.setGenderSuccessAction.observe(this, Observer { afterLogin() })
    }

    override fun onResume() {
        super.onResume()
        // The header animation starts in onResume and stops in onStop, so it keeps running while
        // the activity is paused but still visible.
        findViewById<DynamicLoginWidget>(R.id.header).start()
    }

    override fun onStop() {
        super.onStop()
        findViewById<DynamicLoginWidget>(R.id.header).stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results are also passed to the two-argument overload.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun qqLogin() = viewModel.qqLogin(this).observe(this, Observer { ursLogin(it, ACCOUNT_QQ) })

    fun wechatLogin() = viewModel.wechatLogin(this).observe(this, Observer { ursLogin(it, ACCOUNT_WECHAT) })

    fun smsLogin() {
        // An SMS sign-in is logged in as ACCOUNT_MOBILE.
        smsLoginInfo?.let { appLogin(it, ACCOUNT_MOBILE) }
    }

    fun onPermissionNeverAskAgain() {
        toast(getString(R.string.permission_never_ask))
        // The message is shown first, then the app settings page, where the permission can still
        // be granted.
        showAppSettings(this)
    }

    private fun ursLogin(resource: Resource<UrsLoginInfo>?, accountType: Int) {
        when (resource?.status) {
            // Only SUCCESS with data leads on to the app login; LOADING and a null resource are
            // ignored.
            Status.SUCCESS -> resource?.data?.let { appLogin(it, accountType) }
            Status.ERROR -> toast(resource?.message.toString())
            else -> {}
        }
    }

    private fun appLogin(ursLoginInfo: UrsLoginInfo, accountType: Int) {
        viewModel.login(ursLoginInfo, accountType).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // A new account has no profile yet: it chooses a gender first.
                    if (it?.data?.user?.isLogin() == false) {
                        viewModel.setGenderAction.call()
                    } else {
                        // A null result, data or user also comes here, because only an explicit
                        // false asks for a gender.
                        afterLogin()
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it?.message.toString())
                }
                else -> {}
            }
        })
    }

    private fun afterLogin() {
        // The messaging login runs on every path, before the code decides where to go next.
        viewModel.yunxinService.login()
        // When started for a result, callingActivity is set, so the caller gets RESULT_OK and no
        // other screen is opened.
        if (callingActivity != null) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // QQ and WeChat accounts may bind a number now; BindMobileActivity goes on to the main
        // screen.
        val target = if (UserManager.currentUser()?.isMobileBound() == false) BindMobileActivity::class.java else MainActivity::class.java
        // skip_to_home and the splash ad link are passed to whichever target was chosen.
        startActivity(Intent(this, target).apply {
            putExtra("skip_to_home", true)
            putExtra("ad_link", intent.getStringExtra("ad_link"))
        })
        finish()
        // finish only schedules closing, so the intent and this context can still be used to open
        // the link.
        val adLink = intent.getStringExtra("ad_link")
        // Only when going straight to the main screen; on the bind path the link travels on in the
        // extra instead.
        if (target == MainActivity::class.java && !TextUtils.isEmpty(adLink)) {
            // When a handler takes the link it deals with it itself; when none does, the link
            // opens in a web view.
            if (!SplashWebApiHandlerFactory().createWebApiHandler(apiService, this).handle(adLink)) {
                WebViewActivity.start(this, adLink)
            }
        }
    }

    companion object {
        /**
         * The account types passed to viewModel.login together with the URS info.
         */
        const val ACCOUNT_MOBILE = 0
        const val ACCOUNT_QQ = 1
        const val ACCOUNT_WECHAT = 2
    }
}
