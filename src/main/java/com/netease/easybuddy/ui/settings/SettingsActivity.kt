/*
 * Builds the settings screen and wires its rows to a SettingsViewModel made from an injected
 * factory. Static rows open other screens or finish the activity, while the float-window and
 * auto-play switches mirror LiveData values from the view model and write user changes back
 * through its update methods. Logout first asks for confirmation, then follows the status of the
 * view model's logout stream to show progress, reach the login screen or report an error.
 */
package com.netease.easybuddy.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.test.TestSettingsActivity
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.isBetaVersion
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.onClick as onSingleClick
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

class SettingsActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreate before any listener or observer uses it, so it is never read before
     * that point.
     */
    lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)

        setContentView(R.layout.activity_settings)

        // Needs viewModelFactory to be injected already, since a lateinit read before injection
        // throws.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)

        findViewById<ImageButton>(R.id.actionBack).onSingleClick {
            finish()
        }

        findViewById<TextView>(R.id.bindAccount).onSingleClick {
            doWithMobileCheck {
                startActivity(Intent(this, BindAccountActivity::class.java))
            }
        }

        findViewById<TextView>(R.id.about).onSingleClick {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        findViewById<Button>(R.id.logout).onSingleClick {
            performLogout()
        }

        // The environment switch row is shown and clickable only in beta builds; otherwise it is
        // removed from layout.
        if (isBetaVersion()) {
            findViewById<TextView>(R.id.switchEnv).apply {
                visibility = View.VISIBLE

                onSingleClick {
                    TestSettingsActivity.start(this@SettingsActivity, true)
                }
            }
        } else {
            findViewById<TextView>(R.id.switchEnv).apply {
                visibility = View.GONE
            }
        }

        // Accounts of type 1 get no float view setting
        if (UserManager.currentUser()?.userType == 1) {
            findViewById<TextView>(R.id.floatViewSet).apply {
                    visibility = View.GONE
                }
            findViewById<SwitchCompat>(R.id.floatViewSwitch).apply {
                visibility = View.GONE
            }
            findViewById<View>(R.id.floatViewDivider).apply {
                visibility = View.GONE
            }
        }

        // Null values are skipped. The checked-change listener is attached only after the first
        // non-null value has set the switch, so that first assignment does not call
        // updateFloatWindowSet and echo the stored value back.
        viewModel.getFloatWindowSet(true).observe(this, Observer {
            if (it != null) {
                findViewById<SwitchCompat>(R.id.floatViewSwitch).isChecked = it
                findViewById<SwitchCompat>(R.id.floatViewSwitch).setOnCheckedChangeListener { _, isChecked ->
                    viewModel.updateFloatWindowSet(isChecked)
                }
            }
        })

        // A null value counts as off through the it == true check, so the switch never receives a
        // null state.
        LiveDataUtils.observe(viewModel.getAutoPlayVideoIfNotWifi(), Observer<Boolean> {
            findViewById<SwitchCompat>(R.id.autoPlayVideoSwitch).isChecked = it == true
            findViewById<SwitchCompat>(R.id.autoPlayVideoSwitch).setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateAutoPlayVideoIfNotWifi(isChecked)
            }
        })

        // Tapping the label flips the switch, and once the listener above is attached that flip
        // takes the same update path as touching the switch itself.
        findViewById<TextView>(R.id.autoPlayVideo).onSingleClick {
            findViewById<SwitchCompat>(R.id.autoPlayVideoSwitch).isChecked = !findViewById<SwitchCompat>(R.id.autoPlayVideoSwitch).isChecked
        }

        findViewById<TextView>(R.id.floatViewSet).onSingleClick {
            findViewById<SwitchCompat>(R.id.floatViewSwitch).isChecked = !findViewById<SwitchCompat>(R.id.floatViewSwitch).isChecked
        }
    }

    /**
     * Only the confirm action of the tip subscribes to logout, so cancelling starts no logout
     * call.
     */
    private fun performLogout() {
        showTip(getString(R.string.logout_alert), getString(R.string.confirm), {
                    viewModel.logout().observe(this@SettingsActivity, Observer {
                        // A null resource or any other status falls through to the empty branch
                        // and leaves the UI unchanged.
                        when (it?.status) {
                            Status.LOADING -> {
                                showInProgressDialog()
                            }
                            Status.SUCCESS -> {
                                dismissInProgressDialog()
                                Intent(this@SettingsActivity, LoginActivity::class.java).apply {
                                    // Clearing the task drops this screen and everything under it,
                                    // so Back from the login screen cannot return to a logged-out
                                    // session.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(this)
                                }
                            }
                            Status.ERROR -> {
                                dismissInProgressDialog()
                                // Shows the error and keeps the user on this screen.
                                alert(it?.message.toString())
                            }
                            else -> {}
                        }
                    })
        }, getString(R.string.cancel))
    }
}
