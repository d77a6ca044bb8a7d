/*
 * Opens the official account's chat for a session id. start puts the id in the intent, and
 * onCreate finishes at once if it is missing. onCreate sets up the status bar and the back and
 * service buttons, and takes the title from Yunxin user info when a name is known. It adds
 * SystemMsgFragment only on a fresh start, because on recreation the fragment manager restores it.
 */
package com.netease.easybuddy.ui.msg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

/**
 * The official account's chat: its notices, shown by SystemMsgFragment, and customer service (CustomServiceFragment).
 */
class SystemMsgActivity : BaseActivity() {
    companion object {
        private const val ARG_SESSION_ID = "session_id"

        fun start(from: Activity, sessionId: String) {
            from.startActivity(Intent(from, SystemMsgActivity::class.java).putExtra(ARG_SESSION_ID, sessionId))
        }
    }

    @Inject
    lateinit var yunxinService: YunxinService

    @Inject
    lateinit var apiService: ApiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_system_msg)
        // finish() returns Unit, so with no session id the activity finishes and onCreate stops
        // here.
        val sessionId = intent.getStringExtra(ARG_SESSION_ID) ?: return finish()

        findViewById<android.view.View>(R.id.actionBack).onClick { finish() }
        // customer service: the help page and feedback, over the notices until back
        findViewById<android.view.View>(R.id.actionService).onClick {
            // The transaction goes on the back stack, so each tap adds another entry.
            supportFragmentManager.beginTransaction().replace(R.id.container, CustomServiceFragment.newInstance()).addToBackStack(null).commit()
        }
        // When there is no user info or no name, the title from the layout stays.
        YunxinUserInfoProvider.getUserInfo(sessionId)?.name?.let {
            findViewById<TextView>(R.id.actionTitle).text = it
        }
        // Adding the fragment again after recreation would stack a second copy on top of the
        // restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SystemMsgFragment.newInstance(sessionId))
                .commit()
        }
    }
}
