/*
 * Opens a comment list screen for one buddy. start() packs the buddy id, the name and an optional
 * comments payload into the launch intent, with the payload serialized to JSON. onCreate unpacks
 * these values into a UserInfoViewModel scoped to this activity, then hosts CommentListFragment in
 * the single container.
 */
package com.netease.easybuddy.ui.buddy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.di.EasyBuddyViewModelFactory
import com.netease.easybuddy.model.CommentsInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

class CommentListActivity : BaseActivity() {
    companion object {
        const val ARG_BUDDY_ID = "buddy_id"
        const val ARG_BUDDY_NAME = "buddy_name"
        const val ARG_COMMENT_INFO = "comment_info"

        /**
         * The id and name are always added, but the comments extra is written only when
         * commentsInfo is non-null.
         */
        fun start(activity: Activity, buddyId: Int, commentsInfo: CommentsInfo?, buddyName: String) {
            activity.startActivity(Intent(activity, CommentListActivity::class.java).apply {
                putExtra(ARG_BUDDY_ID, buddyId)
                putExtra(ARG_BUDDY_NAME, buddyName)
                commentsInfo?.let {
                    putExtra(ARG_COMMENT_INFO, jsonDumps(it))
                }
            })
        }
    }

    /**
     * This must be set before onCreate asks ViewModelProviders for the view model.
     */
    @Inject
    lateinit var viewModelFactory: EasyBuddyViewModelFactory

    lateinit var viewModel: UserInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)

        setContentView(R.layout.activity_single_fragment)
        // With the translucent status bar set above, this lets the container pad its content below
        // the status bar.
        findViewById<View>(R.id.container).fitsSystemWindows = true

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserInfoViewModel::class.java)
        // -1 is the default for a missing extra, so a launch without a buddy id finishes at once
        // and no fragment is added.
        val buddyId = intent.getIntExtra(ARG_BUDDY_ID, -1)
        if(buddyId == -1) {
            finish()
            return
        }

        //直接从Intent拿数据
        val buddy = jsonLoads(intent.getStringExtra(ARG_COMMENT_INFO), CommentsInfo::class.java)
        // The decoded comments, the id and the nickname are all set on the view model before the
        // fragment is added.
        viewModel.commentsInfo = buddy
        viewModel.setBuddyId(buddyId)

        val buddyName = intent.getStringExtra(ARG_BUDDY_NAME)
        viewModel.setNickname(buddyName)
        // On recreation the fragment manager restores the existing fragment, and replacing it
        // again would discard that restored instance.
        if(savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, CommentListFragment.newInstance())
                    .commit()
        }
    }
}
