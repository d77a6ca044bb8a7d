/*
 * Shows a customer service help page in a web view, with a button that opens feedback. The layout
 * is inflated in onCreateView, and everything else is wired in onActivityCreated, after the view
 * exists, because each step finds its views through requireView. The FeedbackViewModel's server
 * config drives the screen: loading shows the progress bar, success hides it and loads the
 * config's qaUrl, and an error hides it and shows the message as a toast.
 */
package com.netease.easybuddy.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.WebViewInitializer
import com.netease.easybuddy.util.onClick as setOnClick

class CustomServiceFragment : BaseFragment() {

    companion object {
        fun newInstance() = CustomServiceFragment()
    }

    lateinit var viewModel: FeedbackViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_custom_service, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes while the fragment lives.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FeedbackViewModel::class.java)
        WebViewInitializer(activity!!, requireView().findViewById(R.id.webView))
            .setDefaults()

        val feedbackBtn = requireView().findViewById<Button>(R.id.feedback)
        feedbackBtn.setOnClick {
            // activity?.let skips the launch if the fragment is no longer attached when the click
            // is handled.
            doWithMobileCheck { activity?.let { FeedbackActivity.start(it) } }
        }

        // A null value, or any status not listed, falls into the else branch and leaves the screen
        // as it is.
        viewModel.getServerConfig().observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> {
                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE
                    val url = it.data?.qaUrl
                    // Without a qaUrl the web view stays blank and only the progress bar is
                    // hidden.
                    if (url != null)
                        requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
                }

                Status.ERROR -> {
                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE
                    toast(it.message.toString())
                }

                else -> {
                    // do nothing
                }
            }
        })
    }
}
