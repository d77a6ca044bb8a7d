/*
 * Shows the chat settings for one peer, whose account id comes from the "accid" extra set by
 * start, and lets the user shield or unshield that peer with a switch. The switch listener checks
 * the network and runs its work through doWithMobileCheck. It then calls the view model and
 * observes the returned resource, which locks the switch while loading and settles it on success
 * or error. A local isShielded flag holds the last confirmed state. The screen closes when
 * accountChanged emits.
 */
package com.netease.easybuddy.ui.msg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.onClick as onSingleClick
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

class ChatSettingsActivity : BaseActivity() {
    companion object {
        /**
         * Keep this key in step with the getStringExtra call in onCreate, or the screen finishes
         * at once.
         */
        fun start(from: Activity, accId: String) {
            from.startActivity(Intent(from, ChatSettingsActivity::class.java).apply {
                putExtra("accid", accId)
            })
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: ChatSettingsViewModel

    @Inject
    lateinit var yunxinService: YunxinService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_chat_settings)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChatSettingsViewModel::class.java)

        // finish returns Unit, so a missing extra closes the activity and returns from onCreate
        // before any view is wired.
        val accId = intent.getStringExtra("accid") ?: return finish()

        findViewById<ImageButton>(R.id.actionBack).onSingleClick { finish() }
        UserManager.currentUser()?.let {
            // Only user types 2 and 3 get this replacement tip; every other user keeps the
            // layout's text.
            if (it.userType == 3 || it.userType ==2) {
                findViewById<TextView>(R.id.shieldTip).text = "开启后将不再接收对方消息，若屏蔽期间接受对方订单将自动解除屏蔽。"
            }
        }

        // Tracks the state last confirmed by the view model, not the switch's visible state; the
        // listener compares against it to decide whether a request is needed.
        var isShielded = viewModel.isInBlacklist(accId)
        findViewById<SwitchCompat>(R.id.shieldSwitch).isChecked = isShielded
        findViewById<SwitchCompat>(R.id.shieldSwitch).setOnCheckedChangeListener { _view, isChecked ->

            if(!ApiHelper.isNetworkAvailable()){
                findViewById<SwitchCompat>(R.id.shieldSwitch).isChecked = !isChecked
                return@setOnCheckedChangeListener
            }

            doWithMobileCheck {
                // A request starts only when the switch moves away from the confirmed state. For
                // example, after an add fails, isChecked is set back to false while isShielded is
                // still false, so the listener fires but neither branch runs.
                if (isChecked && !isShielded) {
                    viewModel.addToBlacklist(accId).observe(this) { resource ->
                        when (resource?.status) {
                            // Disabling the switch while loading stops a second toggle
                            // mid-request.
                            Status.LOADING -> findViewById<SwitchCompat>(R.id.shieldSwitch).isEnabled = false
                            Status.SUCCESS -> {
                                isShielded = true
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isEnabled = true
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isChecked = true
                            }
                            Status.ERROR -> {
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isEnabled = true
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isChecked = false
                                toast(resource.message.toString())
                            }
                            else -> {
                            }
                        }

                    }
                } else if (!isChecked && isShielded) {
                    // Mirrors the add branch with the states swapped: success clears isShielded,
                    // and an error sets the switch back to checked.
                    viewModel.removeFromBlacklist(accId).observe(this) { resource ->
                        when (resource?.status) {
                            Status.LOADING -> findViewById<SwitchCompat>(R.id.shieldSwitch).isEnabled = false
                            Status.SUCCESS -> {
                                isShielded = false
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isEnabled = true
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isChecked = false
                            }
                            Status.ERROR -> {
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isEnabled = true
                                findViewById<SwitchCompat>(R.id.shieldSwitch).isChecked = true
                                toast(resource.message.toString())
                            }
                            else -> {
                            }
                        }
                    }

                }
            }
        }

        // Any emission from accountChanged closes the screen.
        yunxinService.accountChanged.observe(this){
            finish()
        }
    }
}
