/*
 * Shows a web page in a WebView and lets the page reach native features through one WebApiHandler
 * that holds a chain of registered APIs. onCreate sets up the WebView with the inner clients,
 * registers the APIs, and finishes at once if the handler consumes the start URL. Otherwise it
 * observes the ViewModel's API config, gives the handler a config on success or error, and only
 * then loads the home URL. Link loads, activity results and permission results all go back to the
 * same handler, so it must be assigned before any of them arrive.
 */
package com.netease.easybuddy.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WebApiConfig
import com.netease.easybuddy.model.defaultWebApiConfig
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.webapi.AppInfoApi
import com.netease.easybuddy.ui.common.webapi.CheckForUpdateApi
import com.netease.easybuddy.ui.common.webapi.ChatApi
import com.netease.easybuddy.ui.common.webapi.ChatRoomApi
import com.netease.easybuddy.ui.common.webapi.ClipboardApi
import com.netease.easybuddy.ui.common.webapi.FeedbackApi
import com.netease.easybuddy.ui.common.webapi.LocationApi
import com.netease.easybuddy.ui.common.webapi.LoginInfoApi
import com.netease.easybuddy.ui.common.webapi.NavigationApi
import com.netease.easybuddy.ui.common.webapi.OrderApi
import com.netease.easybuddy.ui.common.webapi.PaymentApi
import com.netease.easybuddy.ui.common.webapi.PickMediaApi
import com.netease.easybuddy.ui.common.webapi.RechargeApi
import com.netease.easybuddy.ui.common.webapi.ScreenApi
import com.netease.easybuddy.ui.common.webapi.SettingsApi
import com.netease.easybuddy.ui.common.webapi.ShareApi
import com.netease.easybuddy.ui.common.webapi.ToastApi
import com.netease.easybuddy.ui.common.webapi.UserInfoApi
import com.netease.easybuddy.ui.common.webapi.WebApiHandler
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.onClick as setThrottledClick
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.widget.LoadingView
import com.netease.filepicker.FilePickerClient
import java.lang.ref.WeakReference
import javax.inject.Inject

class WebViewActivity : BaseActivity() {
    @Inject
    lateinit var apiService: ApiService
    @Inject
    lateinit var appExecutors: AppExecutors
    @Inject
    lateinit var filePickerClient: FilePickerClient
    /**
     * Assigned in onCreate; the clients and the result callbacks read it, so it is used only after
     * onCreate has set it.
     */
    lateinit var webApiHandler: WebApiHandler
    lateinit var viewModel: WebViewViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object {
        /**
         * Both extras may be null and are stored as given; onCreate reads them back under the same
         * "home_url" and "title" keys.
         */
        fun start(from: Activity, homeUrl: String? = null, title: String? = null) {
            val intent = Intent(from, WebViewActivity::class.java)
            intent.putExtra("home_url", homeUrl)
            intent.putExtra("title", title)
            from.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarLightMode(this)
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_web_view)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(WebViewViewModel::class.java)
        val webView = findViewById<WebView>(R.id.webView)
        val webViewInitializer = WebViewInitializer(this, webView, MyWebChromeClient(), MyWebViewClient())
        webViewInitializer.setDefaults()

        webApiHandler = WebApiHandler(this)

        // registerApi returns the handler, so the calls chain; ShareApi holds the activity through
        // a WeakReference, which does not keep it alive on its own.
        webApiHandler.registerApi(NavigationApi())
            .registerApi(OrderApi())
            .registerApi(ChatApi(apiService))
            .registerApi(UserInfoApi())
            .registerApi(ScreenApi())
            .registerApi(ShareApi(WeakReference(this), imageLoader))
            .registerApi(AppInfoApi())
            .registerApi(LoginInfoApi(apiService))
            .registerApi(ClipboardApi())
            .registerApi(ToastApi())
            .registerApi(CheckForUpdateApi())
            .registerApi(SettingsApi())
            .registerApi(LocationApi())
            .registerApi(PaymentApi())
            .registerApi(RechargeApi())
            .registerApi(PickMediaApi(apiService, appExecutors, filePickerClient))
            .registerApi(ChatRoomApi())
            .registerApi(FeedbackApi())

        // an app page's link (easybuddy:///<path>) goes to its handler, not to the WebView
        if (webApiHandler.handle(intent.getStringExtra("home_url"))) {
            // Returning here skips the title, the config observer and the back button, so a
            // consumed link never shows the page.
            finish()
            return
        }

        val title = intent.getStringExtra("title")
        // With no title extra the TextView keeps its layout text, and onReceivedTitle can fill it
        // in later if that text is empty.
        if (title != null) {
            findViewById<TextView>(R.id.actionTitle).text = title
        }
        val homeUrl = intent.getStringExtra("home_url")
        Logging.d("home url:$homeUrl")

        // LOADING shows the loading view; a null Resource gives a null status and falls through to
        // the empty else branch.
        viewModel.apiConfig().observe(this, Observer<Resource<WebApiConfig>> {
            when (it?.status) {
                Status.LOADING -> {
                    findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
                }

                Status.SUCCESS -> {
                    val apiConfig = it.data
                    // Null data leaves the handler with whatever config it already had, but the
                    // page is still loaded below.
                    if (apiConfig != null) {
                        webApiHandler.setConfig(apiConfig)
                    }
                    // The url check means a second config emission does not reload: if the user
                    // has already navigated, the current page stays.
                    if (findViewById<WebView>(R.id.webView).url == null) {
                        findViewById<WebView>(R.id.webView).loadUrl(homeUrl)
                    }
                }

                Status.ERROR -> {
                    // Fall back to the built-in config so the page can still load
                    Logging.d("fetch api config failed, use default")
                    // Unlike the SUCCESS branch, the handler always gets a config here before the
                    // page loads.
                    webApiHandler.setConfig(defaultWebApiConfig())
                    if (findViewById<WebView>(R.id.webView).url == null) {
                        findViewById<WebView>(R.id.webView).loadUrl(homeUrl)
                    }
                }
                else -> {

                }
            }
        })

        val actionBack = findViewById<ImageButton>(R.id.actionBack)
        actionBack.setThrottledClick {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.webView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and replaces the current page with an empty one.
        findViewById<WebView>(R.id.webView).loadUrl("about:blank")
    }

    override fun onBackPressed() {
        // Back steps through the WebView's history first and closes the activity only when no page
        // is left to go back to.
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the registered APIs get the results of the activities they
        // started.
        webApiHandler.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission results go to the handler the same way, with the request code,
        // permissions and grants passed unchanged.
        webApiHandler.handlePermissionResult(requestCode, permissions, grantResults)
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A title passed in the intent takes precedence over the page title
            if (findViewById<TextView>(R.id.actionTitle).text.toString().isEmpty()) {
                findViewById<TextView>(R.id.actionTitle).text = title
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Only a finished load switches views, and only while the loading view is shown, so
            // this swap runs once per LOADING state.
            if (newProgress == 100) {
                if (findViewById<LoadingView>(R.id.loadingView)?.visibility == View.VISIBLE) {
                    findViewById<LoadingView>(R.id.loadingView)?.visibility = View.GONE
                    findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
                }
            }
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            Logging.d("url: $url")
            return when {
                // Returning true stops the WebView from loading the URL because the handler took
                // it; any other URL gets the default behaviour.
                webApiHandler.handle(view, url) -> true
                else -> super.shouldOverrideUrlLoading(view, url)
            }
        }
    }
}
