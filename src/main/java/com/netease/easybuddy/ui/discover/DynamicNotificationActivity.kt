/*
 * Shows a two-tab screen, with comments on page 0 and likes on page 1, in a ViewPager whose
 * sliding indicator, tab text style and unseen-count badges follow the current page. Unseen counts
 * arrive as intent extras. They are cleared when the DiscoverViewModel fires its read events and
 * are handed back to the caller through setResult on back press. The indicator's geometry is
 * measured only in a pre-draw callback, after layout. Page-scroll callbacks then move the
 * indicator between the two measured positions.
 */
package com.netease.easybuddy.ui.discover

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.onPreDraw as doOnPreDraw
import com.netease.easybuddy.util.onClick as setOnSafeClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.widget.TabPagerAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import javax.inject.Inject

class DynamicNotificationActivity : BaseActivity() {
    companion object {
    }

    lateinit var viewModel: DiscoverViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var unSeenCommentCount = 0
    private var unSeenLikeCount = 0

    /**
     * Both stay at -1 until the pre-draw callback measures the tabs; indicatorInitX is the
     * indicator's offset on page 0, and indicatorMoveLength is the distance to its page-1
     * position.
     */
    var indicatorInitX = -1f
    var indicatorMoveLength = -1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 on a fresh start; after recreation this is the page saved in onSaveInstanceState, used
        // only to place the indicator once it is measured.
        val position = savedInstanceState?.getInt("position") ?: 0
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_dynamic_notification)
        findViewById<ImageView>(R.id.back).setOnSafeClickListener {
            onBackPressed()
        }

        //初始化指示器位置
        window.decorView.doOnPreDraw {
            if(findViewById<TextView>(R.id.like) != null && findViewById<TextView>(R.id.comment) != null){
                // Centres the indicator under the comment tab, e.g. tab width 100 and indicator
                // width 20 give 40.
                indicatorInitX = (findViewById<TextView>(R.id.comment).width -  findViewById<QMUIRoundLinearLayout>(R.id.indicator).width) / 2f
                // Centre of the like tab minus the start offset, e.g. like.left 200, width 100,
                // indicator 20 and start 40 give 200 + 40 - 40 = 200.
                indicatorMoveLength = findViewById<TextView>(R.id.like).left.toFloat() + (findViewById<TextView>(R.id.like).width -  findViewById<QMUIRoundLinearLayout>(R.id.indicator).width) / 2f - indicatorInitX
                if(position == 0){
                    findViewById<QMUIRoundLinearLayout>(R.id.indicator).translationX = indicatorInitX
                }else{
                    findViewById<QMUIRoundLinearLayout>(R.id.indicator).translationX = indicatorInitX + indicatorMoveLength
                }
            }
        }

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DiscoverViewModel::class.java)


        val pagerAdapter = TabPagerAdapter(this, supportFragmentManager).apply {
            addTab("comment", CommentFragment::class.java, null)
            addTab("like", LikeFragment::class.java, null)
        }
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        // Page 0 is shown first, so its tab starts bold before any page change is reported.
        findViewById<TextView>(R.id.comment).paint.isFakeBoldText = true
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Interpolates between the two tab positions, e.g. position 0 with offset 0.5
                // gives start 40 + 200 * 0.5 = 140; position 1 with offset 0 gives the like
                // position.
                findViewById<QMUIRoundLinearLayout>(R.id.indicator).translationX = indicatorInitX + indicatorMoveLength  * (position + positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // Tells the adapter which page became current before the tab colours and weights
                // are swapped below.
                pagerAdapter.onPageSelected(position)
                if(position == 0){
                    findViewById<TextView>(R.id.comment).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.like).setTextColor(Color.parseColor("#6d6d6d"))
                    findViewById<TextView>(R.id.comment).paint.isFakeBoldText = true
                    findViewById<TextView>(R.id.like).paint.isFakeBoldText = false
                }else{
                    findViewById<TextView>(R.id.like).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.comment).setTextColor(Color.parseColor("#6d6d6d"))
                    findViewById<TextView>(R.id.like).paint.isFakeBoldText = true
                    findViewById<TextView>(R.id.comment).paint.isFakeBoldText = false
                }
            }

        })
        // A listener added to the ViewPager is not called for the page already showing, so the
        // adapter is told about page 0 directly.
        pagerAdapter.onPageSelected(0)

        // A missing extra yields -1, which the checks below treat like zero: no badge is shown.
        unSeenCommentCount = intent.getIntExtra("unseen_comment_count", -1)
        unSeenLikeCount = intent.getIntExtra("unseen_like_count", -1)
        if(unSeenCommentCount > 0){
            findViewById<TextView>(R.id.unseen_comment_count).visibility = View.VISIBLE
            // Badges cap their text, so a count of 150 shows as "99+".
            if(unSeenCommentCount <= 99){
                findViewById<TextView>(R.id.unseen_comment_count).text = unSeenCommentCount.toString()
            }else{
                findViewById<TextView>(R.id.unseen_comment_count).text = "99+"
            }
        }
        if(unSeenLikeCount > 0){
            findViewById<TextView>(R.id.unseen_like_count).visibility = View.VISIBLE
            if(unSeenLikeCount <= 99){
                findViewById<TextView>(R.id.unseen_like_count).text = unSeenLikeCount.toString()
            }else{
                findViewById<TextView>(R.id.unseen_like_count).text = "99+"
            }
        }


        findViewById<TextView>(R.id.comment).setOnSafeClickListener {
            findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        }

        findViewById<TextView>(R.id.like).setOnSafeClickListener {
            findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        }

        // Once comments are read, the badge is hidden and the count zeroed, so onBackPressed
        // reports 0 to the caller.
        viewModel.commentsReadEvent().observe(this, Observer {
            findViewById<TextView>(R.id.unseen_comment_count).visibility = View.GONE
            unSeenCommentCount = 0
        })
        viewModel.likesReadEvent().observe(this, Observer {
            findViewById<TextView>(R.id.unseen_like_count).visibility = View.GONE
            unSeenLikeCount = 0
        })
    }
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // Saved so that a recreated activity places the indicator under the page that was
            // showing.
            putInt("position", findViewById<ViewPager>(R.id.viewpager).currentItem)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns the current unseen counts (possibly 0 after read events, or -1 if never supplied) so
     * the caller can refresh its own badges.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("unseen_comment_count", unSeenCommentCount)
        intent.putExtra("unseen_like_count", unSeenLikeCount)

        setResult(RESULT_OK, intent)

        super.onBackPressed()
    }
}
