/*
 * Hosts ChatRoomMusicFragment full screen under a translucent, light-mode status bar. start
 * launches it, and onCreate places the fragment in the shared single-fragment layout.
 */
package com.netease.easybuddy.ui.chatroom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar

class ChatRoomMusicActivity : BaseActivity() {

    companion object {
        fun start(from: Activity) {
            val intent = Intent(from, ChatRoomMusicActivity::class.java)
            from.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_single_fragment)
        // With the status bar made translucent, this pads the container so the fragment's content
        // starts below the status bar instead of under it.
        findViewById<View>(R.id.container).fitsSystemWindows = true

        // On recreation the fragment manager restores the fragment it already had, so the fragment
        // is added only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ChatRoomMusicFragment.newInstance())
                .commit()
        }
    }

}
