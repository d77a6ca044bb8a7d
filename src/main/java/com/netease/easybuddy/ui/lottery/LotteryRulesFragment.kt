/*
 * Shows the lottery rules as HTML inside a WebView. After the activity is created, it wires the
 * back button, takes the LotteryViewModel from the activity and waits 300 ms. It then observes the
 * rules Resource with the view's lifecycle owner. On SUCCESS it hides the loading indicator, sets
 * up the WebView and loads the HTML; on ERROR it hides the indicator and shows the message as a
 * toast.
 */
package com.netease.easybuddy.ui.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LotteryRules
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.WebViewInitializer
import com.netease.easybuddy.util.onClick as clickWithDelay
import kotlinx.android.synthetic.main.fragment_lottery_rules.*

/**
 * Lottery Rules Fragment
 */
class LotteryRulesFragment : BaseFragment() {
    lateinit var viewModel: LotteryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_lottery_rules, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        actionBack.clickWithDelay {
            fragmentManager?.popBackStack()
        }

        // This is the same activity-scoped instance that LotteryRecordFragment uses.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[LotteryViewModel::class.java]

        // Captured before the posted block, so the observer is tied to this view's lifecycle and
        // removed when the view is destroyed.
        val owner = viewLifecycleOwner
        view?.postDelayed({
            viewModel.getWheelSurfLotteryRules()
                    .observe(owner, Observer<Resource<LotteryRules?>> {
                        // A LOADING status, or any other, falls to the empty branch and leaves the
                        // loading indicator visible.
                        when (it.status) {
                            Status.SUCCESS -> {
                                loading.visibility = View.GONE
                                // If the fragment has lost its activity by the time data arrives,
                                // the WebView setup and load are skipped.
                                activity?.let { act ->
                                    val initializer = WebViewInitializer(act, webView,
                                            WebChromeClient(), WebViewClient())
                                    // A new initializer runs on every SUCCESS emission, so
                                    // repeated emissions set the same WebView up again before
                                    // reloading.
                                    initializer.setDefaults()
                                    // The base and history URLs are null, and the HTML comes from
                                    // `it.data`, which may itself be null.
                                    webView.loadDataWithBaseURL(null,
                                            it.data?.html,
                                            "text/html", "UTF-8", null)
                                }
                            }
                            Status.ERROR -> {
                                loading.visibility = View.GONE
                                // This inner `it` shadows the Resource and refers to the message
                                // string.
                                it.message?.let {
                                    toast(it)
                                }
                            }
                            else -> {
                            }
                        }
                    })
        }, 300)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
