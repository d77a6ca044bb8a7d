package com.netease.easybuddy.ui.settings

import android.os.Bundle
import android.widget.TextView
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.main.AppUpdateDialog
import com.netease.easybuddy.util.compareVersionNames
import com.netease.easybuddy.util.onClick as setDebounceClickListener
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class AboutActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_about)
        // viewModelFactory is lateinit, so it must already be injected by this point or this
        // access throws.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)
        updateCopyright()
        findViewById<ImageButton>(R.id.actionBack).setDebounceClickListener {
            finish()
        }
        findViewById<TextView>(R.id.agreement).setDebounceClickListener {
            WebViewActivity.start(this, AGREEMENT_URL, "用户服务协议")
        }
        findViewById<TextView>(R.id.privacy).setDebounceClickListener {
            WebViewActivity.start(this, PRIVACY_URL, "隐私政策")
        }
        findViewById<TextView>(R.id.currentVersion).text = "2.1.2"
        findViewById<TextView>(R.id.checkForUpdate).setDebounceClickListener {
            // Every tap fetches a new LiveData and attaches a new observer. Observers are removed
            // only on SUCCESS or ERROR, so a request still loading keeps its observer attached.
            val liveData = viewModel.serverConfig()
            liveData.observe(this, object : Observer<Resource<ServerConfig>> {
                override fun onChanged(resource: Resource<ServerConfig>?) {
                    when (resource?.status) {
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        Status.SUCCESS -> {
                            // Observers are detached before acting so that later emissions from
                            // the same LiveData cannot show the dialog or toast again.
                            liveData.removeObservers(this@AboutActivity)
                            dismissInProgressDialog()
                            checkForUpdate(resource.data)
                        }
                        Status.ERROR -> {
                            liveData.removeObservers(this@AboutActivity)
                            dismissInProgressDialog()
                            toast("${resource.message}")
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    private fun checkForUpdate(config: ServerConfig?) {
        // Returns without any message when the config, its version or its android section is null.
        val updateConfig = config?.version?.android ?: return
        // A negative result from compareVersionNames is taken to mean the installed version is
        // behind the server's latest, so the update dialog opens. Zero or positive gives the
        // up-to-date toast.
        if (compareVersionNames("2.1.2", updateConfig.latestVersion) < 0) {
            AppUpdateDialog(this).show(false, updateConfig)
        } else {
            toast("已经是最新版本了")
        }
    }

    private fun updateCopyright() {
        val calendar = Calendar.getInstance()
        // The end year comes from the server config timestamp, not from the device clock. A
        // timestamp of 0 would give 1970.
        calendar.time = Date(ConfigRepository.cachedConfig.timestamp)
        // The year is read through the device's default calendar and time zone, so a timestamp
        // near a year boundary can yield either year.
        findViewById<TextView>(R.id.copyright).text = "示例公司版权所有 © 1997-${calendar.get(Calendar.YEAR)}"
    }

    companion object {
        const val AGREEMENT_URL = "http://service.example/app/player/agreement/show"
        const val PRIVACY_URL = "http://legal.example/gb/legal.html"
    }
}
