/*
 * Shows a chat-room ranking screen: a tab strip over a pager of rank pages, configured by two
 * integer extras. The companion's startActivity packs a rank type and a duration type into the
 * launching intent. onCreate reads them back, hands both to RankPagerAdapter, links the
 * SlidingTabLayout to the ViewPager, and then opens the page whose index equals the rank type.
 */
package com.netease.easybuddy.ui.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.onClick as setClickListener
import com.netease.easybuddy.util.setStatusBarIconLight
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.supportTranslucent

class ChatRoomRankActivity : BaseActivity() {

    lateinit var viewModel: ChatRoomViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconLight(this)
        setContentView(R.layout.activity_chat_room_rank)

        // Extend the header background under the translucent status bar
        val statusBarHeight: Int = if (supportTranslucent()) getStatusBarHeight(this) else 0
        // The 340dp header is adjusted by the status bar's height beyond 24dp. If the status bar
        // measures exactly 24dp, it stays at 340dp; with no translucency (height 0), it shrinks to
        // 316dp.
        findViewById<ImageView>(R.id.realBg).layoutParams.height =
            (dp2px(this, 340) + (statusBarHeight - dp2px(this, 24)))

        viewModel = ViewModelProviders.of(this, modelFactory).get(ChatRoomViewModel::class.java)

        // The defaults 1 and 2 apply only when an extra is absent; startActivity always writes
        // both, using its own defaults of 0.
        val rankType = intent.getIntExtra(ARG_RANK_TYPE, 1)
        val durationType = intent.getIntExtra(ARG_DURATION_TYPE, 2)
        val pagerAdapter =
            RankPagerAdapter(supportFragmentManager, rankType, durationType)

        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter

        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<SlidingTabLayout>(R.id.tabLayout).onPageSelected(0)
        // The rank type doubles as the starting page index.
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(rankType)

        findViewById<ImageButton>(R.id.actionBack).setClickListener {
            finish()
        }
    }

    companion object {
        private const val ARG_RANK_TYPE = "rank_type"
        private const val ARG_DURATION_TYPE = "duration_type"

        fun startActivity(context: Context, rankType: Int = 0, durationType: Int = 0) {
            context.startActivity(Intent(context, ChatRoomRankActivity::class.java).apply {
                putExtra(ARG_RANK_TYPE, rankType)
                putExtra(ARG_DURATION_TYPE, durationType)
            })
        }
    }
}
