/*
 * Shows the free-play zone rules as HTML in a WebView, with one button that either joins or exits
 * the zone depending on a boolean passed in the launching intent. On creation it gets
 * FreeOrderViewModel, reads that flag, styles the button and observes the detail info to load its
 * HTML. Button clicks call joinFreePlay or exitFreePlay. Each of these observes a ViewModel
 * LiveData whose LOADING, ERROR and SUCCESS states drive a progress dialog, a toast and finishing
 * the screen.
 */
package com.netease.easybuddy.ui.free

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.WebViewInitializer
import com.netease.easybuddy.util.onClick as setSafeClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import kotlinx.android.synthetic.main.activity_rules.*

class RulesActivity : BaseActivity() {

    // Set from the intent in initView and flipped on a successful join or exit. The click handler
    // reads it at click time to choose the action.
    private var isJoinFreePlay = false

    lateinit var viewModel: FreeOrderViewModel

    companion object {
        /**
         * Use this launcher when the caller must learn about an exit: exitFreePlay sets RESULT_OK
         * before finishing, while a join finishes without setting a result.
         */
        fun startActivityForResult(activity: Activity, isJoinFreePlay: Boolean, requestCode: Int) {
            val intent = Intent(activity, RulesActivity::class.java)
            intent.putExtra("is_join_free_play", isJoinFreePlay)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startActivity(context: Context, isJoinFreePlay: Boolean) {
            val intent = Intent(context, RulesActivity::class.java)
            intent.putExtra("is_join_free_play", isJoinFreePlay)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_rules)
        // Must run before initView, which observes ViewModel data at once.
        viewModel = ViewModelProviders.of(this, modelFactory).get(FreeOrderViewModel::class.java)
        initView()
    }

    private fun initView() {
        // Defaults to false when the extra is absent, so the screen then offers joining.
        isJoinFreePlay = intent.getBooleanExtra("is_join_free_play", false)
        if (isJoinFreePlay) {
            btn.text = "退出专区"
            btn.setBackgroundColor(Color.parseColor("#FF4A50"))
        } else {
            btn.text = "立即参与"
            btn.setBackgroundColor(Color.parseColor("#7531FF"))
        }
        btn.setSafeClickListener {
            if (isJoinFreePlay) {
                exitFreePlay()
            } else {
                joinFreePlay()
            }
        }

        actionBack.setSafeClickListener {
            finish()
        }

        // Only SUCCESS with non-null data is handled; loading, error and null emissions leave the
        // WebView untouched.
        viewModel.getFreePlayDetailInfo().observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    val detailInfo = it.data ?: return@Observer
                    val webViewInitializer =
                        WebViewInitializer(this, webView, WebChromeClient(), WebViewClient())
                    webViewInitializer.setDefaults()
                    webView.loadDataWithBaseURL(
                        null,
                        detailInfo.detailInfoHtml,
                        "text/html",
                        "UTF-8",
                        null
                    )
                }
            }
        })
    }

    // Each click calls viewModel.joinFreePlay() again and adds a new observer tied to this
    // activity's lifecycle. On success it opens FirstOrderFreeActivity and closes this screen.
    private fun joinFreePlay() = viewModel.joinFreePlay().observe(this, Observer {
        when (it?.status) {
            Status.LOADING -> showInProgressDialog()
            Status.ERROR -> {
                dismissInProgressDialog()
                it.message?.let { message -> toast(message) }
            }
            Status.SUCCESS -> {
                dismissInProgressDialog()
                isJoinFreePlay = true
                startActivity(Intent(this, FirstOrderFreeActivity::class.java))
                finish()
            }
        }
    })

    // On success it sets RESULT_OK and finishes, so a caller that launched with
    // startActivityForResult receives OK. Errors only dismiss the dialog and show the message if
    // one is present.
    private fun exitFreePlay() = viewModel.exitFreePlay().observe(this, Observer {
        when (it?.status) {
            Status.LOADING -> showInProgressDialog()
            Status.ERROR -> {
                dismissInProgressDialog()
                it.message?.let { message -> toast(message) }
            }
            Status.SUCCESS -> {
                toast("已成功退出首局免单专区")
                dismissInProgressDialog()
                isJoinFreePlay = false
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    })
}
