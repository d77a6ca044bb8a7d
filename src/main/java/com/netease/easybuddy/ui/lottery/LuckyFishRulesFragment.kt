/*
 * Shows the lucky fish rules, which arrive as HTML through the activity-scoped LotteryViewModel,
 * in a WebView. After a 300 ms delay it observes getLuckyFishRules(). SUCCESS hides the loading
 * view, configures the WebView and loads the HTML, while ERROR hides the loading view and toasts
 * the message.
 */
package com.netease.easybuddy.ui.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.WebViewInitializer
import com.netease.easybuddy.util.onClick as delegateClick
import com.netease.easybuddy.widget.LoadingView

class LuckyFishRulesFragment : BaseFragment() {

    lateinit var viewModel: LotteryViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky_fish_rules, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Shared with other fragments of the same activity that request LotteryViewModel through
        // this provider.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LotteryViewModel::class.java)

        val backBtn = requireView().findViewById<ImageButton>(R.id.actionBack)
        backBtn.delegateClick {
            fragmentManager?.popBackStack()
        }

        // This observer uses the fragment itself as lifecycle owner, so it stays registered until
        // the fragment is destroyed, not just its view.
        view?.postDelayed({
            viewModel.getLuckyFishRules().observe(this, Observer { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                        // If the fragment has detached, the callback stops here after the loading
                        // view is already hidden, and the page is never loaded.
                        val context = activity ?: return@Observer
                        val webView = requireView().findViewById<WebView>(R.id.webView)
                        // Settings are applied before content is loaded, so the page is rendered
                        // under the initializer's defaults.
                        WebViewInitializer(context, webView, WebChromeClient(), WebViewClient())
                                .setDefaults()
                        // With a null base URL, relative links in the HTML have nothing to resolve
                        // against. A null html results when the resource carries no data.
                        webView.loadDataWithBaseURL(null, resource.data?.html, "text/html", "UTF-8", null)
                    }
                    // ERROR clears the loading view and toasts only a non-null message. Any other
                    // status, such as loading, changes nothing.
                    Status.ERROR -> {
                        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                        val errorMsg = resource.message
                        if (errorMsg != null) {
                            toast(errorMsg)
                        }
                    }
                    else -> {}
                }
            })
        }, 300)
    }

}
