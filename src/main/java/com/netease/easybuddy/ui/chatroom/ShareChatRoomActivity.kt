/*
 * Shows tabbed pages of users to share a chat room with. When the view model's shareUser emits a
 * user, the activity sends a share request for the owner name and room id taken from its intent. A
 * progress dialog runs while the request loads, an error is shown as a toast, and success closes
 * the screen.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.adapter.ShareRoomPagerAdapter
import com.netease.easybuddy.util.px2dp
import com.netease.easybuddy.util.onClick as setDebounceClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar

class ShareChatRoomActivity : BaseActivity() {

    /**
     * Created in onCreate with the activity's modelFactory. shareToUser reads it, so it must be
     * set before shareUser emits.
     */
    lateinit var viewModel: ShareRoomViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_share_chat_room)
        findViewById<ImageButton>(R.id.actionBack).setDebounceClick {
            finish()
        }
        findViewById<ViewPager>(R.id.viewPager).apply {
            adapter = ShareRoomPagerAdapter(supportFragmentManager)
        }
        // Keeps up to three pages on each side alive, so swiping between tabs does not recreate
        // them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        // Each tab gets a third of the screen width. On a 1080-pixel screen, 360 goes through
        // px2dp and is then widened to Float.
        findViewById<SlidingTabLayout>(R.id.tab).setTabWidth(px2dp(this, resources.displayMetrics.widthPixels / 3) * 1.0f)
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(findViewById(R.id.viewPager))
        val ownerName = intent.getStringExtra(EXTRA_ROOM_OWNER_NAME)
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID)
        viewModel = ViewModelProviders.of(this, modelFactory).get(ShareRoomViewModel::class.java)
        // Each emitted user starts a new share request that carries the owner name and room id
        // read above.
        viewModel.shareUser.observe(this, Observer {
            shareToUser(it, ownerName, roomId)
        })
    }

    companion object {
        private const val EXTRA_ROOM_OWNER_NAME = "ownerName"
        private const val EXTRA_ROOM_ID = "roomId"

        /**
         * The extra keys are private, so callers supply the owner name and room id read in
         * onCreate through this method.
         */
        fun startActivity(context: Context, ownerName: String, roomId: String) {
            val intent = Intent(context, ShareChatRoomActivity::class.java)
            intent.putExtra(EXTRA_ROOM_OWNER_NAME, ownerName)
            intent.putExtra(EXTRA_ROOM_ID, roomId)
            context.startActivity(intent)
        }
    }

    private fun shareToUser(user: User, ownerName: String, roomId: String) {

        // Each call returns fresh LiveData that is observed for this activity's lifetime. LOADING
        // shows the progress dialog, ERROR hides it and toasts the message, and SUCCESS finishes
        // the activity.
        viewModel.shareRoomToUser(user, ownerName, roomId).observe(this, Observer {
            when (it.status) {
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    toast("")
                    finish()
                }
            }
        })
    }
}
