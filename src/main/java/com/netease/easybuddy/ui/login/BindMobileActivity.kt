/*
 * Runs the step that binds a mobile number to an account, using QQ or WeChat user info passed in
 * the launch intent. onCreate reads the launch flags and shows either a gender-setting fragment or
 * a binding fragment, then observes events on the activity-scoped LoginViewModel. A bind event
 * runs bindMobile. Its result either posts setGenderEvent or calls finishBind, and finished and
 * skipped events also lead to finishBind. finishBind either returns a result to a caller or opens
 * MainActivity.
 */
package com.netease.easybuddy.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.UrsLoginInfo
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.QQUserInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WechatUserInfo
import com.netease.easybuddy.ui.SplashWebApiHandlerFactory
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.widget.DynamicLoginWidget
import javax.inject.Inject

class BindMobileActivity : BaseActivity() {

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var yunxinService: YunxinService

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set in onCreate from a provider scoped to this activity, so it must not be read before
     * onCreate runs.
     */
    lateinit var viewModel: LoginViewModel

    @Inject
    lateinit var apiService: ApiService

    /**
     * Read from the launch intent in onCreate. It is used only in finishBind, and only when the
     * user skipped and a caller is waiting for a result.
     */
    private var skipToHome: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_bind_mobile)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)

        //是否允许跳过
        val canSkip = intent.getBooleanExtra("can_skip", true)
        //是否在跳过后直接进入首页
        skipToHome = intent.getBooleanExtra("skip_to_home", false)
        //是否要设置账户性别，如果是则跳到设置账户性别
        val toSetGender = intent.getBooleanExtra("to_set_gender", false)

        // Either value may be null. The bindMobileEvent observer captures both and passes them to
        // viewModel.bindMobile unchanged.
        val qqUserInfo = jsonLoads(intent.getStringExtra("qq_user_info"), QQUserInfo::class.java)

        val wechatUserInfo = jsonLoads(intent.getStringExtra("wechat_user_info"), WechatUserInfo::class.java)

        // This runs only on first creation. After recreation, the fragment manager restores the
        // existing fragment and back stack, so adding one again would stack a duplicate.
        if (savedInstanceState == null) {
            // toSetGender takes precedence, and canSkip only reaches BindMobileFragment.
            if (toSetGender) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, SetGenderFragment.newInstance(false))
                    .addToBackStack("setgender")
                    .commit()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, BindMobileFragment.newInstance(canSkip))
                    .addToBackStack("bindmobile")
                    .commit()
            }
        }

        // Null event values are ignored, so no bind request starts without login info.
        viewModel.bindMobileEvent.observe(this, Observer { data ->
            data?.let {
                bindMobile(it, qqUserInfo, wechatUserInfo)
            }
        })

        viewModel.bindFinishedEvent.observe(this, Observer {
            finishBind(false)
        })

        viewModel.bindSkippedEvent.observe(this, Observer {
            finishBind(true)
        })
    }

    override fun onResume() {
        super.onResume()
        // The header runs only while the activity is visible, because onStop stops it again.
        findViewById<DynamicLoginWidget>(R.id.header).start()
    }

    override fun onStop() {
        super.onStop()
        findViewById<DynamicLoginWidget>(R.id.header).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding flag kept in ApiHelper whenever this activity is destroyed, whatever
        // way binding ended.
        ApiHelper.setBindingMobile(false)
    }

    private fun bindMobile(
        ursLoginInfo: UrsLoginInfo,
        qqUserInfo: QQUserInfo?,
        wechatUserInfo: WechatUserInfo?
    ) {


        // Each bind event starts a new request and observes the returned LiveData with this
        // activity as owner.
        viewModel.bindMobile(
            ursLoginInfo,
            qqUserInfo,
            wechatUserInfo
        )
            .observe(this, Observer { resource ->
                when (resource?.status) {
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        // If data or user is null, the dialog closes and nothing else happens.
                        // Gender 0 sends the user id to setGenderEvent instead of finishing, while
                        // any other gender finishes with skipped = false.
                        resource?.data?.user?.let { user ->
                            if (user.gender == 0) {
                                viewModel.setGenderEvent.value = user.id
                            } else {
                                finishBind(false)
                            }
                        }
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        // A null message shows as the text "null", because toString is called on
                        // the nullable value.
                        toast(resource?.message.toString())
                    }
                    else -> {
                    }
                }
            })
    }


    /**
     * Finishes binding. When not skipped and the user is logged in, it starts the IM login, then
     * either returns to a waiting caller or restarts the main screen.
     */
    private fun finishBind(skipped: Boolean) {
        toast("")
        val user = UserManager.currentUser()
        // Log in to Yunxin IM unless binding was skipped
        if (user != null && user.isLogin() && !skipped) {
            yunxinService.login()
        }
        // This is non-null only when the activity was started for a result.
        if (callingActivity != null) {
            //退出登录页面
            setResult(if (!skipped) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            // For example, with skipped = true and skipToHome = true, the caller gets
            // RESULT_CANCELED. MainActivity is then brought forward with CLEAR_TOP|SINGLE_TOP,
            // which removes any activities above an existing instance.
            if (skipped && skipToHome) {
                val homeIntent = Intent(this, MainActivity::class.java).apply {
                    flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                startActivity(homeIntent)
                finish()
            } else {
                finish()
            }
        } else {
            //普通登录
            // 启动主页，然后finish.
            startActivity(Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
            // 判断是否有跳转url过来
            val adLink = intent.getStringExtra("ad_link")
            val expertId = intent.getIntExtra("", -1)
            if (!TextUtils.isEmpty(adLink)) {
                val handlerFactory = SplashWebApiHandlerFactory()
                // The web API handler gets the link first. Only a link it does not handle is
                // opened in WebViewActivity.
                if (!handlerFactory.createWebApiHandler(apiService, this).handle(adLink)) {
                    WebViewActivity.start(this, adLink);
                }
            }
            // -1 is the default for a missing extra, so only a supplied id loads an expert.
            if (expertId != -1) {
                viewModel.loadExpert(expertId.toLong())
            }
        }
    }

    companion object {

    }
}
